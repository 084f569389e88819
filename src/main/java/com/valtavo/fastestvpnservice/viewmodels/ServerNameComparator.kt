/*
 * Orders Server objects by comparing their server_name values.
 */
package com.valtavo.fastestvpnservice.viewmodels

import com.valtavo.fastestvpnservice.beans.Server
import java.util.Comparator
import kotlin.comparisons.compareValues

class ServerNameComparator<T> : Comparator<Server>
{
    /**
     * compareValues sorts a null name before any non-null name.
     */
    override fun compare(a: Server, b: Server) = compareValues(a.server_name, b.server_name)
}
