/*
 * Orders servers by their stored distance field in ascending order, so a sort puts the nearest
 * server first.
 */
package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server

class DistanceComparator : Comparator<Server> {
    override fun compare(e1: Server, e2: Server): Int {
        return e1.distance.compareTo(e2.distance)
    }
}
