/*
 * Builds the server lists the app shows from server data stored in preferences and hands them to
 * observers through LiveData and StateFlow holders. Country, streaming-category, per-country
 * group, recommended, favourite and recently connected lists are all derived by filtering on the
 * protocol title saved in preferences, compared ignoring case. Most builders clear the shared
 * global lists imported from the screens packages, refill them and then assign them to a holder.
 * Longer work runs as coroutine blocks on viewModelScope, several supplied by helper classes that
 * receive this view model. Favourite changes persist ids first and then rebuild the favourite list
 * from them.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.beans.ServerProtocol
import com.valtavo.fastestvpnservice.beans.ServerResponse
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import com.valtavo.fastestvpnservice.screens.isAlphabetList
import com.valtavo.fastestvpnservice.screens.recommendedListFinalGlobal
import com.valtavo.fastestvpnservice.screens.recommendedListGlobal
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serversGroupListGlobal
import com.valtavo.fastestvpnservice.screens.serversListAllGlobal
import com.valtavo.fastestvpnservice.screens.serversListFinalGlobal
import com.valtavo.fastestvpnservice.screens.serversListGlobal
import com.valtavo.fastestvpnservice.screens.smartLocationListGlobal
import com.valtavo.fastestvpnservice.screensTV.serversListGlobalTV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Takes a Context only to build the preference helper; every list method reads server data, the
 * selected protocol and saved ids through that helper rather than through constructor arguments.
 */
class ServerListViewModel(context: Context) : ViewModel() {

    /**
     * Assigned in the init block below, before any method of the instance can run, so methods use
     * it without a null check.
     */
    internal var preferencesHelper : BasePreferenceHelper
    init {
        preferencesHelper = BasePreferenceHelper(context)
    }
    val mutableLiveData = MutableLiveData<List<ServerData>>()
    val mutableLiveDataFavourite = MutableLiveData<List<Server>>()
    val mutableLiveDataFavUnFav = MutableLiveData<ServerResponse>()

    /**
     * Each underscore-prefixed holder is paired with a read-only view that refers to the same
     * object, so writes to the holder's value reach observers of the view; both are var, so
     * reassigning either one breaks the pairing, and updates should go through value instead.
     */
    var _mutableLiveDataTest: MutableLiveData<Int> = MutableLiveData(0)
    var liveDataTest: LiveData<Int> = _mutableLiveDataTest

    var _mutableLiveDataPing: MutableLiveData<Int> = MutableLiveData(0)
    var liveDataPing: LiveData<Int> = _mutableLiveDataPing


    var _mutableLiveDataPagerIndex: MutableLiveData<Int> = MutableLiveData(0)
    var liveDataPagerIndex: LiveData<Int> = _mutableLiveDataPagerIndex

    /**
     * Published by getFavList with a fresh ArrayList each time; updateFavServer refreshes it only
     * indirectly, by calling getFavList.
     */
    var _mutableLiveDataGetFavList: MutableStateFlow<ArrayList<Server>> = MutableStateFlow(
        ArrayList()
    )
    var liveDataGetFavList: StateFlow<ArrayList<Server>> = _mutableLiveDataGetFavList


    var _mutableLiveDataGetServers: MutableLiveData<ArrayList<Server>> = MutableLiveData()
    var liveDataGetServers: LiveData<ArrayList<Server>> = _mutableLiveDataGetServers

    /**
     * Set only by setRecommendedSmartServers, which fills it with at most three servers.
     */
    var _mutableLiveDataGetRecommendedServers: MutableLiveData<ArrayList<Server>> =
        MutableLiveData()
    var liveDataGetRecommendedServers: LiveData<ArrayList<Server>> =
        _mutableLiveDataGetRecommendedServers

    /**
     * Receives the country and category lists from setCountryData, setCountryDataTV and
     * updateFavServer; updateFavServer also reads it back to find entries to replace with the
     * toggled server.
     */
    var _mutableLiveDataGetServersGlobal: MutableStateFlow<ArrayList<ServerDataGlobal>> =
        MutableStateFlow(
            ArrayList()
        )
    var liveDataGetServersGlobal: StateFlow<ArrayList<ServerDataGlobal>> =
        _mutableLiveDataGetServersGlobal

    /**
     * Written by getServerGroupList after each country group is inserted, by
     * setGroupServersGlobalFlow and by updateFavServer; it starts as an empty list.
     */
    var mutableLiveDataGroupServers: MutableStateFlow<ArrayList<ServerDataGlobal>> =
        MutableStateFlow(
            ArrayList()
        )
    var liveDataGroupServers: StateFlow<ArrayList<ServerDataGlobal>> =
        mutableLiveDataGroupServers

    /**
     * Filled only by setCountryDataTV with the flattened TV country, category and group servers;
     * getFavList uses it as its source whenever it is non-empty.
     */
    var mutableLiveDataAllServers: MutableStateFlow<ArrayList<Server>> = MutableStateFlow(
        ArrayList()
    )
    var liveDataAllServers: StateFlow<ArrayList<Server>> = mutableLiveDataAllServers


    var _mutableLiveDataDownServers: MutableLiveData<Boolean> = MutableLiveData(false)
    var liveDataDownServers: LiveData<Boolean> = _mutableLiveDataDownServers

    val _isDownServers = MutableStateFlow<Boolean>(false)
    val isDownServers: StateFlow<Boolean> = _isDownServers


    /**
     * Update the MutableStateFlow with a new list of groupServers
     * @param groupServers List of ServerDataGlobal objects to be set
     */
    fun setGroupServersGlobalFlow(groupServers: ArrayList<ServerDataGlobal>) {
        mutableLiveDataGroupServers.value = groupServers
    }

    fun setPagerIndex(index: Int) {
        _mutableLiveDataPagerIndex.value = index
    }

    /**
     * Picks recommended and smart-location servers from the first ServerData entry only. It keeps
     * servers for the current protocol that have both lt and lg set, stores on each a distance
     * from the saved ipinfo position, and orders them with
     * ServerListViewModelRecommendedDistanceComparator. Both global lists are cleared first, so
     * each call replaces earlier picks.
     */
    fun setRecommendedSmartServers() {
        viewModelScope.launch {
            Log.d("test_api_response_s", "setRecommendedSmartServers")
            recommendedListGlobal.clear()
            smartLocationListGlobal.clear()
            val serverData = preferencesHelper.serverData //api response
            // With no stored server data, or null servers in the first entry, both global lists
            // stay cleared and the holder, the final global and the saved preference are left
            // untouched.
            if (serverData.size > 0) {
                val servers = serverData[0].servers
                if (servers != null) {
                    var filteredList = servers.filter {
                        // distinctBy keeps the first server for each lt value in list order, so
                        // later servers sharing that value are dropped before any distance is
                        // computed.
                        it.lt != null && it.lg != null && it.protocol.equals(preferencesHelper.getProtocol().title, true)
                    }.distinctBy { it.lt }

                    // One FloatArray is reused for every item; Location.distanceBetween writes its
                    // result in metres into index 0, and that value is then copied onto the item.
                    val distance = FloatArray(1)
                    val ipinfo = preferencesHelper.ipinfo
                    for (item in filteredList) {
                        val myLat = ipinfo?.latitute
                        val myLng = ipinfo?.longitude
                        val lat = item.lt
                        val lng = item.lg
                        if (myLat != null && lat != null && myLng != null && lng != null) {
                            Location.distanceBetween(myLat, myLng, lat, lng, distance)
                        }
                        item.distance = distance[0]

                    }
                    filteredList = filteredList.sortedWith(
                        ServerListViewModelRecommendedDistanceComparator<Server>()
                    )

                    if (filteredList.isNotEmpty()) {
                        // Caps the picks at three: for example 5 candidates give 0..2 and three
                        // servers, 2 candidates give 0..1, and 1 candidate gives just index 0.
                        val range = when (filteredList.size) {
                            1 -> 0..0  // Only first item
                            2 -> 0..1  // First two items
                            else -> 0..2  // First three items
                        }
                        for (i in range) {
                            // calculatePing only launches a coroutine, so this loop adds the
                            // server without joining it; the ping field is set whenever the
                            // callback runs.
                            calculatePing(filteredList[i]) { ping ->
                                filteredList[i].ping = ping
                            }
                            recommendedListGlobal.add(filteredList[i])
                        }
                    }
                    // The final global, the holder and the saved preference all receive
                    // recommendedListGlobal once the loop has filled it.
                    recommendedListFinalGlobal = recommendedListGlobal
                    _mutableLiveDataGetRecommendedServers.value = recommendedListGlobal
                    preferencesHelper.recommendedList = recommendedListGlobal

                    // The smart location is the first-ranked candidate, the same server that heads
                    // the recommended list.
                    if (filteredList.isNotEmpty()) {
                        calculatePing(filteredList[0]) { ping ->
                            filteredList[0].ping = ping
                        }
                        smartLocationListGlobal.add(filteredList[0])
                    }

                }

            }
        }
    }

    /**
     * Rebuilds the phone country and category lists from stored server data. The entry named
     * "servers", in any letter case, becomes a country list plus one group per country; every
     * other entry becomes a streaming-style list. Servers whose ids are saved are then flagged as
     * favourites, the result is published, and the protocol-and-ping filter is launched over the
     * raw data.
     */
    fun setCountryData() {
        viewModelScope.launch {
            Log.d("test_api_response_s", "setCountryData")

            // Fetch data from preferences (API response)
            val serverData = preferencesHelper.serverData
            // Saved favourite ids; when this is null, no server gets flagged in the loop further
            // down.
            val serversId = preferencesHelper.serversId

            // Clear the global lists
            serversListGlobal.clear()
            serversListAllGlobal.clear()
            serversGroupListGlobal.clear()

            serverData.forEachIndexed { index, serverDataItem ->
                val serverName = serverData[index].name?.lowercase()

                if (serverName == "servers") {
                    // Filter servers using filterServersByISO and group them
                    serverData[index].servers?.let { servers ->
                        val filteredServers =
                            serverListViewModelSplash.filterServersByISO(
                                servers,
                                isAlphabetList.value
                            )
                        // add(index, ...) inserts at the ServerData position, which only works
                        // while the list already holds index entries, so each earlier entry must
                        // also have added one.
                        serversListGlobal.add(
                            index,
                            ServerDataGlobal(serverDataItem.name, filteredServers)
                        )

                        // Each country representative gets a group built from the full unfiltered
                        // server list, inserted into serversGroupListGlobal at groupIndex.
                        filteredServers.forEachIndexed { groupIndex, filteredServer ->
                            this@ServerListViewModel.getServerGroupList(filteredServer, servers, groupIndex)
                        }
                    }
                } else {
                    val servers = serverData[index].servers
                    if (servers != null) {
                       val filteredServers =
                            serverListViewModelSplash.filterServersByStreamingServers(
                                servers,
                                    isAlphabetList.value
                            )
                        Log.i("test_filter_ser", "servers:" + filteredServers.size)
                        serversListGlobal.add(
                            index,
                            ServerDataGlobal(serverDataItem.name, filteredServers)
                        )
                    }
                }
            }
            serversListFinalGlobal = serversListGlobal
            // Flags are only ever set to true here; a server whose id is absent keeps whatever
            // flag it already carried.
            serversListGlobal.forEach {
                it?.servers?.forEach { server ->
                    if (serversId?.contains(server.id) == true) {
                        server.isFavourited = true
                    }
                }
            }
            // Published before filterServersByProtocolAndPing is started on the next line.
            _mutableLiveDataGetServersGlobal.value = serversListGlobal
            filterServersByProtocolAndPing(serverData) { filteredList ->
            }
        }
    }

    /**
     * Starts ServerListViewModelFilterByProtocolAndPing as a coroutine block, giving it the data
     * and this view model.
     */
    fun filterServersByProtocolAndPing(
        data: ArrayList<ServerData>,
        onFilteredList: (ArrayList<Server>) -> Unit
    ) {
        viewModelScope.launch(block = ServerListViewModelFilterByProtocolAndPing(data, this))
    }

    /**
     * TV counterpart of setCountryData. Countries come from filterServersWithTvCountries and
     * categories from filterServersByStreamingServersTV, with no alphabetical option. In addition
     * it fills serversListAllGlobal and the all-servers holder.
     */
    fun setCountryDataTV() {
        viewModelScope.launch {
            // Fetch data from preferences (API response)
            val serverData = preferencesHelper.serverData
            val serversId = preferencesHelper.serversId

            // Clear the global lists
            serversListGlobalTV.clear()
            serversListAllGlobal.clear()
            serversGroupListGlobal.clear()
            serverData.forEachIndexed { index, serverDataItem ->
                val serverName = serverData[index].name?.lowercase()

                if (serverName == "servers") {
                    // Filter servers using filterServersWithTvCountries and group them
                    serverData[index].servers?.let { servers ->
                        val filteredServers =
                            serverListViewModelSplash.filterServersWithTvCountries(servers)
                        serversListGlobalTV.add(
                            index,
                            ServerDataGlobal(serverDataItem.name, filteredServers)
                        )

                        filteredServers.forEachIndexed { groupIndex, filteredServer ->
                            this@ServerListViewModel.getServerGroupList(filteredServer, servers, groupIndex)
                        }
                    }
                } else {
                    val servers = serverData[index].servers
                    if (servers != null) {
                        val filteredServers =
                            serverListViewModelSplash.filterServersByStreamingServersTV(
                                servers
                            )
                        serversListGlobalTV.add(
                            index,
                            ServerDataGlobal(serverDataItem.name, filteredServers)
                        )
                    }
                }
            }

            // Regular for loop over the collections
            for (serverData1 in serversListGlobalTV) {
                val servers = serverData1?.servers
                if (servers != null) {
                    serversListAllGlobal.addAll(servers)
                }
            }
            // Group lists are filled by getServerGroupList during the loop above, so they are
            // complete before this concatenation; a country representative can appear twice, once
            // from its country list and once from its group.
            for (serverData1 in serversGroupListGlobal) {
                val servers = serverData1?.servers
                if (servers != null) {
                    serversListAllGlobal.addAll(servers)
                }
            }

            // Mark favorite servers
            serversListGlobalTV.forEach { serverDataItem ->
                serverDataItem?.servers?.forEach { server ->
                    if (serversId?.contains(server.id) == true) {
                        server.isFavourited = true
                    }
                }
            }

            // Runs as a separate coroutine block, given the same serversListGlobalTV object that
            // is published on the next line.
            setCountriesDataTV(serversListGlobalTV)
            _mutableLiveDataGetServersGlobal.value = serversListGlobalTV
            mutableLiveDataAllServers.value = serversListAllGlobal
        }
    }


    fun setCountriesDataTV(countries: ArrayList<ServerDataGlobal>) {
        viewModelScope.launch(block = ServerListViewModelSetCountriesDataTV(countries))
    }

    /**
     * Returns as soon as ServerListViewModelPing has been launched; callers in this class
     * therefore write the value inside onPingResult rather than reading it after the call.
     */
    fun calculatePing(server: Server, onPingResult: (Int) -> Unit) {
        viewModelScope.launch(block = ServerListViewModelPing(server, onPingResult))
    }

    /**
     * Reduces a list to one representative per iso for the current protocol, in country_sort
     * order, and rewrites each representative's totals. Example: two servers of the same country
     * with totalServers 3 and 2 and enable 0 and 1 give a representative with totalServers 5 and
     * enableServers 1. The caller's list is sorted in place.
     */
    fun filterServersByISO(
        serverlist: ArrayList<Server>,
        isAlphabetList: Boolean = false
    ): ArrayList<Server> {
        serverlist.sortBy { it.country_sort }
        val protocolList = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.getProtocol().title,
                true
            )
        }
        val list = protocolList.distinctBy { it.iso }.toCollection(ArrayList())
        list.forEach { server ->
            val country = server.country
            // Totals are gathered by country name while representatives are chosen by iso, so the
            // two fields must agree for the sums to cover the intended servers.
            val matchingCountries = protocolList.filter { it.country == country }
            server.totalServers = matchingCountries.sumOf { it.totalServers }
            server.enableServers = if ((matchingCountries.sumOf { it.enable }) >= 1) 1 else 0
        }

        // Reordered with ServerListViewModelCountryComparator only on request and only for two or
        // more entries; otherwise country_sort order stays.
        if (isAlphabetList) {
            if (list.size > 1) {
                list.sortWith(ServerListViewModelCountryComparator<Server>())
            }
        }

        return list
    }

    /**
     * Same reduction as filterServersByISO without the optional reorder; it also prints each
     * country's match count and enable total to standard output.
     */
    fun filterServersByISOTV(serverlist: ArrayList<Server>): ArrayList<Server> {
        serverlist.sortBy { it.country_sort }
        val protocolList = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.getProtocol().title,
                true
            )
        }
        val list = protocolList.distinctBy { it.iso }.toCollection(ArrayList())
        list.forEach { server ->
            val country = server.country
            val matchingCountries = protocolList.filter { it.country == country }
            server.totalServers = matchingCountries.sumOf { it.totalServers }
            val totalEnable = matchingCountries.sumOf { it.enable }
            println("--testing ${matchingCountries.size} : ${totalEnable} : ${server.country}")
            server.enableServers = if ((totalEnable) >= 1) 1 else 0
        }

        val finalList = list

        return finalList
    }


    /**
     * filter ServersByAllList
     */
    fun filterServersAllCategory(serverlist: ArrayList<Server>, allServers: ArrayList<Server>) {
        viewModelScope.launch(block = ServerListViewModelFilterAllCategory(serverlist, allServers, this))
    }

    /**
     * Sorts the caller's list in place by country_sort, keeps servers of the current protocol and
     * returns one per distinct server_name.
     */
    fun filterServersWithTvCountries(serverlist: ArrayList<Server>): ArrayList<Server> {
        serverlist.sortBy { it.country_sort }

        val protocolList = serverlist.filter {
            it.protocol.equals(preferencesHelper.getProtocol().title, true)
        }
        val list = protocolList
            .distinctBy { it.server_name }
            .toCollection(ArrayList())

        val map = protocolList.groupBy { it.country }

        map.forEach { (key, value) ->
            list.forEach { server ->
            }
        }


        val finalList = list
        return finalList
    }

    /**
     * Used for non-country categories: one server per server_name for the current protocol, in
     * country_sort order unless isAlphabet asks for ServerListViewModelStreamingNameComparator. A
     * ping is launched for each kept server, and its callback stores the ping and sets
     * totalServers to 1.
     */
    fun filterServersByStreamingServers(
        serverlist: ArrayList<Server>,
        isAlphabet: Boolean
    ): ArrayList<Server> {
        serverlist.sortBy { it.country_sort }

        val list = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.getProtocol().title,
                true
            )
        }
            .distinctBy { it.server_name }
            .toCollection(ArrayList())

        val list2: ArrayList<Server> = ArrayList()
        val list3: List<Server> = list
        for (i in list3.indices) {
            kotlin.run {
                val server = list3[i]
                calculatePing(server) { ping ->
                    server.ping = ping
                    if (ping >= 5) {
                        server.totalServers = 1
                        list2.add(server)
                    } else {
                        server.totalServers = 1
                        list2.add(server)
                    }
                }
            }
        }
        if (isAlphabet) {
            list.sortWith(ServerListViewModelStreamingNameComparator<Server>())
        }
        return list
    }

    /**
     * TV variant with no ordering option: returns a new list holding the deduplicated servers in
     * the same order, with a ping launched for each one.
     */
    fun filterServersByStreamingServersTV(
        serverlist: ArrayList<Server>
    ): ArrayList<Server> {
        serverlist.sortBy { it.country_sort }

        val list = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.getProtocol().title,
                true
            )
        }
            .distinctBy { it.server_name }
            .toCollection(ArrayList())

        val list2: ArrayList<Server> = ArrayList()

        val list3: List<Server> = list
        for (i in list3.indices) {
            kotlin.run {
                calculatePing(list3[i]) { ping ->
                    list3[i].ping = ping
                }
                list2.add(list3[i])
            }
        }
        return list2
    }

    /**
     * Returns the first server of the current protocol after sorting with
     * ServerListViewModelConnectionCountComparator and keeping one per iso; if no server has that
     * protocol, list[0] throws IndexOutOfBoundsException.
     */
    fun filterServerByConnectionCount(serverlist: ArrayList<Server>): Server {
        serverlist.sortBy { it.country_sort }

        val list = serverlist.filter {
            it.protocol.equals(
                preferencesHelper.getProtocol().title,
                true
            )
        }.sortedWith(ServerListViewModelConnectionCountComparator<Server>())
            .distinctBy { it.iso }

        return list[0]
    }

    /**
     * Chooses a concrete server inside serverObj's country: same iso and current protocol, then
     * enabled ones when serverObj.enableServers is 1 and disabled ones otherwise, ordered by
     * ServerListViewModelCountryLoadComparator when there are two or more. Throws
     * IndexOutOfBoundsException when nothing matches, for instance a country marked enableServers
     * 1 with no enabled server of the selected protocol.
     */
    fun getFilteredServerListByConnectionCount(serverList: ArrayList<Server>, serverObj: Server): Server {
            val protocol = preferencesHelper.getProtocol().title
            val serverListTemp: ArrayList<Server> = ArrayList()
            val serverListTemp2: ArrayList<Server> = ArrayList()
            for (i in serverList.indices) {
                if (serverList[i].iso == serverObj.iso && serverList[i].protocol.equals(protocol, true)) {
                    serverListTemp.add(serverList[i])
                }
            }
            for (i in serverListTemp.indices) {
                if (serverObj.enableServers == 1) {
                    if (serverListTemp[i].enable == 1) {
                        serverListTemp2.add(serverListTemp[i])
                    }
                } else {
                    if (serverListTemp[i].enable == 0) {
                        serverListTemp2.add(serverListTemp[i])
                    }
                }
            }
            if (serverListTemp2.size > 1) {
                serverListTemp2.sortWith(ServerListViewModelCountryLoadComparator<Server>())
            }
            return serverListTemp2[0]
    }

    /**
     * Looks for the server with the same server_name under the given protocol across all
     * categories. The loop does not stop at a match, so the last match wins; with no match a new
     * Server() is returned with isDifferentProtocol false.
     */
    fun getFilteredServerByProtocolChanged(
        serverList: ArrayList<ServerData>,
        serverObj: Server,
        protocol: Protocol
    ): ServerProtocol {
        val serverListTemp: ArrayList<Server> = ArrayList()
        var isDifferentProtocol = false
        for (serverData in serverList) {
            serverData.servers?.forEach { server ->
                serverListTemp.add(server)
            }
        }
        var protocolServer: Server = Server()
        for (i in serverListTemp.indices) {
            if (serverListTemp[i].server_name == serverObj.server_name && protocol.title.equals(
                    serverListTemp[i].protocol,
                    true
                )
            ) {
                protocolServer = serverListTemp[i]
                isDifferentProtocol = true
            }
        }
        Log.d(
            "test_search_Servers",
            "server = ${protocolServer}, ${isDifferentProtocol}"
        )

        return ServerProtocol(protocolServer, isDifferentProtocol)

    }

    /**
     * Runs updateFavServer on the calling thread, unlike the TV variants, which run as coroutine
     * blocks.
     */
    fun favAndUnFav(server: Server) {
        // Update server data
        updateFavServer(server)
    }


    fun favAndUnFavTV(server: Server) {
        viewModelScope.launch(block = ServerListViewModelToggleFavTV(server, this))
    }

    fun unFavServerTV(server: Server) {
        viewModelScope.launch(block = ServerListViewModelUnFavServerTV(server, this))
    }


    /**
     * Matches saved favourite ids against every known server: the all-servers holder when it holds
     * anything, otherwise the flattened stored server data. Matches are optionally name-sorted,
     * flagged as favourites, pinged and deduplicated by id, keeping the first copy; the result is
     * then published and returned as separate ArrayList copies.
     */
    fun getFavList(toReturn: Boolean = false): ArrayList<Server> {
        val serversFavListObj = ArrayList<Server>()
        val serversId = preferencesHelper.getServersId()

        val listObj: ArrayList<Server> = ArrayList()
        if (liveDataAllServers.value.isNotEmpty()) {
            listObj.addAll(liveDataAllServers.value)
        } else {
            // This local name shadows the imported global serversListGlobal; this branch reads
            // stored server data only.
            val serversListGlobal = preferencesHelper.serverData
            for (i in serversListGlobal.indices) {
                serversListGlobal[i].servers?.let { listObj.addAll(it) }
            }
        }
        // A server whose id is null is never a favourite, and a missing saved id list yields an
        // empty result.
        serversFavListObj.addAll(listObj.filter { myListObj ->
            myListObj.id != null
                    && serversId?.contains(myListObj.id) == true
        })
        if (isAlphabetList.value) {
                if (serversFavListObj.size > 1) {
                    serversFavListObj.sortWith(ServerListViewModelFavNameComparator<Server>())
                }
        }
        serversFavListObj.forEach { server ->
            server.isFavourited = true // very important
            calculatePing(server) { ping ->
                server.ping = ping
            }
        }
        // Deduplication runs after sorting, so the kept copy is the first in the final order; the
        // same id can occur in several categories.
        val distinctFavList = serversFavListObj.distinctBy { it.id }
        _mutableLiveDataGetFavList.value = ArrayList(distinctFavList)

        return ArrayList(distinctFavList)

    }

    fun getServerData(): ArrayList<ServerData> {
        return preferencesHelper.serverData
    }


    /**
     * Builds one country group: servers with the same iso as server and the current protocol,
     * sorted by ServerListViewModelGroupNameComparator, pinged, then resorted by
     * ServerListViewModelGroupResortComparator. The group is inserted at index into
     * serversGroupListGlobal with the country name and country_sort, and the whole group list is
     * republished. add(index, ...) needs index to be no larger than the list's current size.
     */
    fun getServerGroupList(
        server: Server,
        serverList: ArrayList<Server>,
        index: Int
    ): ArrayList<Server> {
        val serverListTemp: ArrayList<Server> = ArrayList()
        for (i in serverList.indices) {
            if (serverList[i].iso == server.iso && preferencesHelper.getProtocol().title.equals(
                    serverList[i].protocol,
                    true
                )
            ) {
                serverListTemp.add(serverList[i])
            }
        }
        if (serverListTemp.size > 1) {
            serverListTemp.sortWith(ServerListViewModelGroupNameComparator<Server>())
        }

        val list2: ArrayList<Server> = ArrayList()
        val serverListTemp2: List<Server> = serverListTemp
        for (i in serverListTemp2.indices) {
            kotlin.run {
                val groupServer = serverListTemp2[i]
                calculatePing(groupServer) { ping ->
                    groupServer.ping = ping
                    if (ping >= 5) {
                        list2.add(groupServer)
                    }
                }
            }
        }
        if (serverListTemp.size > 1) {
            serverListTemp.sortWith(ServerListViewModelGroupResortComparator<Server>())
        }
        serversGroupListGlobal.add(
            index,
            ServerDataGlobal(server.country, serverListTemp, server.country_sort)
        )
        mutableLiveDataGroupServers.value = serversGroupListGlobal
        return serverListTemp
    }

    /**
     * Toggles a favourite by saved id membership, and the final flag follows that membership
     * rather than the flag the server came in with. Example: saved ids [4, 9] and server 9 give
     * [4] and isFavourited false; server 7 gives [4, 9, 7] and true.
     */
    fun updateFavServer(server: Server) {
        server.isFavourited = server.isFavourited != true
        val serverData = preferencesHelper.serverData
        val serversListGlobal = liveDataGetServersGlobal.value
        val groupServers = liveDataGroupServers.value
        val serversId = preferencesHelper.serversId
        val mutableSpList = ArrayList<Int>()
        serversId?.let {
            mutableSpList.addAll(serversId)
        }
        if (server.id in mutableSpList) {
            server.isFavourited = false
            mutableSpList.remove(server.id)

        } else {
            server.isFavourited = true
            server.id?.let {
                mutableSpList.add(it)
            }
        }
        // Ids are saved before getFavList runs at the end, because getFavList reads them back from
        // preferences.
        preferencesHelper.setServersId(mutableSpList)

        // Every entry with the same id in stored data, published country lists and published
        // groups is replaced by this same object, so all of them share its new flag.
        for (i in serverData.indices) {
            val listServer = serverData[i].servers
            if (listServer != null) {
                for (j in listServer.indices) {
                    if (listServer[j].id == server.id) {
                        listServer[j] = server
                    }
                }
            }
        }

        for (i in serversListGlobal.indices) {
            val listServer = serversListGlobal[i]
            val listServerServers = listServer?.servers
            if (listServerServers != null) {
                for (j in listServerServers.indices) {
                    val serverId = listServerServers[j].id
                    if (serverId == server.id) {
                        listServerServers[j] = server
                    }
                }
            }
        }


        for (i in groupServers.indices) {
            val listServer = groupServers[i]
            val listServerServers = listServer?.servers
            if (listServerServers != null) {
                for (j in listServerServers.indices) {
                    if (listServerServers[j].id == server.id) {
                        listServerServers[j] = server
                    }
                }
            }
        }

        // Only the stored server data is persisted here; the published lists are handed back to
        // their holders below.
        preferencesHelper.saveServerData(serverData)

        getFavList()
        _mutableLiveDataGetServersGlobal.value = serversListGlobal
        mutableLiveDataGroupServers.value = groupServers
    }


    /**
     * Keeps up to five recently connected Server objects, newest first. A server already present
     * leaves the list unchanged, and once five are stored a new server is not added: five saved
     * entries plus a new id still save the same five.
     */
    fun setRecentlyConnectedServer1(server: Server) {
        val recentlyList = preferencesHelper.getRecentlyList()
        val temp = ArrayList<Server>()
        if (recentlyList != null) {
            temp.addAll(recentlyList)
        }
        if (temp.size == 0) {
            temp.add(server)
        } else {
            if (temp.any { it.id == server.id }) {
                preferencesHelper.setRecentlyList(temp)
                return
            } else {
                if (temp.size < 5) {
                    temp.add(0, server)
                }
            }


        }
        preferencesHelper.setRecentlyList(temp)
    }

    /**
     * Returns stored servers whose id is in the recent id list, in stored data order rather than
     * recency order, with a ping launched for each. servers!! throws if any stored ServerData has
     * null servers, and an id present in several categories yields one entry per match.
     */
    fun getRecentlyConnectedServer(): ArrayList<Server> {
        val Temp1 = preferencesHelper.getRecentlyListId()
        val recentServerObjList = ArrayList<Server>()
        val listObj = ArrayList<ServerData>()
        val listObj2 = preferencesHelper.serverData //api data
        listObj.addAll(listObj2)

        listObj.forEach { serverData ->
            recentServerObjList.addAll(serverData.servers!!.filter { myServerObj ->
                Temp1?.any { it == myServerObj.id } == true
            })
        }

        recentServerObjList.forEach { server ->
            calculatePing(server) { ping ->
                server.ping = ping
            }
        }

        // Sorting with ServerListViewModelRecentNameComparator happens only for two or more
        // servers and only when the alphabetical option is on.
        if (recentServerObjList.size > 1) {
            if (isAlphabetList.value) {
                recentServerObjList.sortWith(ServerListViewModelRecentNameComparator<Server>())
            }
        }
        return recentServerObjList
    }

    /**
     * Id-based form of setRecentlyConnectedServer1 run in a coroutine, with the same five-entry
     * limit, newest first, and duplicates leaving the list as it was. A null id is never added,
     * but the list is still saved.
     */
    fun setRecentlyConnectedServer(server: Server) {
        viewModelScope.launch {
            val recentlyList = preferencesHelper.getRecentlyListId()
            val temp = ArrayList<Int>()
            if (recentlyList != null) {
                temp.addAll(recentlyList)
            }
            // Check if the list is empty
            if (temp.isEmpty()) {
                server.id?.let { temp.add(it) } // Add the server ID to the list
            } else {
                // Check if the server ID is already in the list
                if (temp.any { it == server.id }) {
                    // Server ID is already in the list, only save the list as it is
                    preferencesHelper.setRecentlyListId(temp)
                    return@launch
                } else {
                    // Server ID is not in the list, add it at the beginning if the list size is less than 5
                    if (temp.size < 5) {
                        server.id?.let { temp.add(0, it) }
                    }
                }
            }
            // Update preferences with the modified list
            preferencesHelper.setRecentlyListId(temp)
        }
    }

    /**
     * Sends dns and protocol through the serversAlert web call; enqueue makes the request
     * asynchronous, and the response is handled by RetrofitNetworkHandling wrapping
     * ServerListViewModelServersAlertCallback.
     */
    fun serversAlert(dns: String, protocol: String) {
        val webService = WebServiceFactory.getInstance().serversAlert(dns, protocol)
        webService.enqueue(RetrofitNetworkHandling(ServerListViewModelServersAlertCallback()))
    }
}
