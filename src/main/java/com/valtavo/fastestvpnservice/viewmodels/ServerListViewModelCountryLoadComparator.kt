package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server

class ServerListViewModelCountryLoadComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as Server).connection_count, (o2 as Server).connection_count)

}
