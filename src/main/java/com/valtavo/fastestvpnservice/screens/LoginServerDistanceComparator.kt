package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server

// Orders servers by ascending distance.
class LoginServerDistanceComparator<T> : Comparator<T> {
    override fun compare(o0: T, o1: T): Int {
        return compareValues((o0 as Server).distance, (o1 as Server).distance)

    }
}
