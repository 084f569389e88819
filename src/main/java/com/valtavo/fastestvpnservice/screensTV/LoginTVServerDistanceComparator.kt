package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

/**
 * Comparator to compare servers based on distance.
 */
class LoginTVServerDistanceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Server).distance, (o2 as Server).distance)
    }
}
