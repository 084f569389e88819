package com.valtavo.fastestvpnservice.fragments

import com.valtavo.fastestvpnservice.beans.Server

// Orders servers by distance, nearest first
class HomeFragmentDistanceComparator<T> : Comparator<Any> {
    override fun compare(o: Any, o1: Any): Int {
        return compareValues((o as Server).distance, (o1 as Server).distance)
    }
}
