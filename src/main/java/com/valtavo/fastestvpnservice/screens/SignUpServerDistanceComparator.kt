package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server

class SignUpServerDistanceComparator<T> : Comparator<Server> {

    override fun compare(o1: Server, o2: Server): Int = compareValues(o1.distance, o2.distance)
}
