package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server
import kotlin.comparisons.compareValues

// Orders servers by their name.
class ServerListFavouriteByNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as Server).server_name,
        (b as Server).server_name)
}
