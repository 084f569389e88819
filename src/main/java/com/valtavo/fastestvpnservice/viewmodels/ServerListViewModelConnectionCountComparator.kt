package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server
import java.util.Comparator
import kotlin.comparisons.compareValues

class ServerListViewModelConnectionCountComparator<T> : Comparator<Server> {
    override fun compare(a: Server, b: Server) = compareValues(a.connection_count, b.connection_count)
}
