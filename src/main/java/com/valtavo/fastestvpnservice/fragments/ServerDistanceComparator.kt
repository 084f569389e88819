/*
 * Orders servers by their distance field, smallest first, using compareValues.
 */
package com.valtavo.fastestvpnservice.fragments

import com.valtavo.fastestvpnservice.beans.Server

class ServerDistanceComparator : Comparator<Server> {
        override fun compare(a: Server, b: Server): Int = compareValues(a.distance, b.distance)

    }
