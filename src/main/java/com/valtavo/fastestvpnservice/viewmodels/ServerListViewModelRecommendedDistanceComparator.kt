package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server

class ServerListViewModelRecommendedDistanceComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int = compareValues((o1 as Server).distance, (o2 as Server).distance)

}
