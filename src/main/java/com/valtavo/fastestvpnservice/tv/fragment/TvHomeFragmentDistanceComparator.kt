package com.valtavo.fastestvpnservice.tv.fragment

import com.valtavo.fastestvpnservice.beans.Server

/**
 * To sort servers based on distance
 * The server with less distance should be at first place.
 */
class TvHomeFragmentDistanceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Server).distance,(o2 as Server).distance)
    }
}
