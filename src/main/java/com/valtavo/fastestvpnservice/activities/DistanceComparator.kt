/*
 * Orders servers by ascending distance, for sorting server lists nearest first.
 */
package com.valtavo.fastestvpnservice.activities

import com.valtavo.fastestvpnservice.beans.Server

class DistanceComparator<T> : Comparator<Server> {
    override fun compare(o: Server, o1: Server): Int {
        return compareValues(o.distance,o1.distance)
    }
}
