/*
 * Reads the bundled app-details and file-details JSON assets when constructed, encrypts them and
 * stores them through BasePreferenceHelper. serverDataApi then fetches the server list. A
 * successful response is saved: server groups, WireGuard details, product and protocols. If the
 * shared server-list view model already exists, it rebuilds its country data. The set methods here
 * then re-match the stored recommended, connected, selected and smart servers against the new
 * list. Observers read the parsed response through liveDataServerData. liveDataLanguageStatus is
 * only ever set to false here: on failure, on error, and after a refresh.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.openVpnUtils.EncryptData
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.utils.StaticMethods
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import retrofit2.Call

class SplashViewModel(context: Context) : ViewModel() {
    /**
     * Holds the parsed server response. It is set only when the body parses and its status flag is
     * true, so a failed call leaves the last value in place.
     */
    var mutableLiveDataServerData : MutableLiveData<DataResponseServers<ArrayList<ServerData>>> =MutableLiveData()
    var liveDataServerData : LiveData<DataResponseServers<ArrayList<ServerData>>> =mutableLiveDataServerData
    /**
     * Starts false and is only written false in this class, so any true value must be posted from
     * outside through this public mutable reference.
     */
    var mutableLiveDataLanguageStatus = MutableLiveData(false)
    var liveDataLanguageStatus: LiveData<Boolean> = mutableLiveDataLanguageStatus

    var context: Context
    var preferenceHelper: BasePreferenceHelper

    /**
     * Order matters here. context is assigned first because both asset getters read it, and the
     * helper must exist before the encrypted strings are saved.
     */
    init {
        this.context = context
        preferenceHelper = BasePreferenceHelper(context)
        // Each getter opens and reads its asset again on every access, so each is read once into a
        // local.
        val jsonAppDetails = this.jsonAppDetails
        val jsonFileDetails = this.jsonFileDetails
        if (jsonAppDetails != null) {
            // The asset text is saved in encrypted form rather than as the raw JSON.
            val data = EncryptData().encrypt(jsonAppDetails)
            preferenceHelper.saveAppDetails(data)
        }
        if (jsonFileDetails != null) {
            val data = EncryptData().encrypt(jsonFileDetails)
            preferenceHelper.saveFileDetails(data)
        }
    }

    fun serverDataApi() {
        Log.d("test_api_response_s", "serverDataApi called()")
        // enqueue returns at once, and results arrive later through the callbacks below.
        val call: Call<Any> = WebServiceFactory.getInstance().serverDataApi()
        call.enqueue(
            RetrofitNetworkHandling(
                object : RetrofitNetworkHandling.ResponseCallback<Any> {
                    override fun onSuccess(
                        call: Call<Any>,
                        response: Any?
                    ) {
                        try {
                            val gson = Gson()
                            // The body arrives untyped. It is serialized back to JSON and parsed
                            // again with ServerDataResponseType, which recovers the nested generic
                            // shape that a plain class literal cannot express.
                            val jsonText: String = gson.toJson(response)

                            val data = gson.fromJson<DataResponseServers<ArrayList<ServerData>>>(
                                jsonText,
                                ServerDataResponseType().type
                            )
                            // A null parse or a false status ends the callback with no state
                            // change, not even the language status reset.
                            if (data != null && data.status) {
                                Log.d("test_api_response_s", "response true")
                                mutableLiveDataServerData.value = data


                                if (data.data != null) {
                                    val arrayList = data.data as ArrayList<ServerData>
                                    // This save must happen before the set methods below run,
                                    // because each of them reads preferenceHelper.serverData back
                                    // to match against.
                                    preferenceHelper.saveServerData(arrayList)
                                }
                                val wg = data.wireguard
                                // WireGuard details are saved only when both ip and key are
                                // non-empty; otherwise the previously stored details are not
                                // overwritten.
                                if(wg!=null){
                                    if(!wg.ip.isNullOrEmpty()){
                                        if(!wg.key.isNullOrEmpty()){
                                            Log.d("test_wg_data", "WG isNotEmpty")
                                            preferenceHelper.saveWireGuard(wg)
                                        } else {
                                            Log.d("test_wg_data", "WG isEmpty")
                                        }
                                    }else {
                                        Log.d("test_wg_data", "WG isEmpty")
                                    }

                                }
                                if (data.product != null) {
                                    preferenceHelper.saveProduct(data.product!!)
                                }
                                // Both protocol lists are saved without a null check, unlike the
                                // product and the server list.
                                preferenceHelper.saveAvailableProtocols(data.available_protocols)
                                preferenceHelper.saveEnabledProtocols(data.enabled_protocols)
                                // The refresh runs only if the screen-level server list view model
                                // has been created. Otherwise the data is just persisted and the
                                // language status is left unchanged.
                                if (isServerModelInitialized()) {
                                    Log.d("test_api_response_s", "serverDataApi ${"isServerModelInitialized"}")
                                    // TV builds its country data with setCountryDataTV and skips
                                    // the smart-server recommendation. Phones build smart
                                    // recommendations before their country data. Both branches
                                    // then run the same four refreshes in the same order.
                                    if (StaticMethods.isTV(context)) {
                                        Log.d("test_api_response_s", "serverDataApi ${"TV"}")

                                        serverListViewModelSplash.setCountryDataTV()
                                        setRecommendedServer()
                                        setRecentlyServer()
                                        setServerObject()
                                        setSmartServerObject()
                                    } else {
                                        Log.d("test_api_response_s", "serverDataApi ${"Android"}")
                                        serverListViewModelSplash.setRecommendedSmartServers()
                                        serverListViewModelSplash.setCountryData()
                                        setRecommendedServer()
                                        setRecentlyServer()
                                        setServerObject()
                                        setSmartServerObject()
                                    }
                                    mutableLiveDataLanguageStatus.value = false
                                }
                            }

                        } catch (e: Exception) {
                            // Any exception while parsing or saving is only logged. Whatever was
                            // saved before it stays saved, and the language status is not reset.
                            Log.d("test_api_response_s", "server catch")
                        }
                    }


                    override fun onFail(
                        call: Call<Any>,
                        response: Any?
                    ) {
                        Log.d("test_api_response_s", "serverDataApi ${"onFail"}")
                        // Failure and error both clear the language status so observers receive
                        // false even though no data arrived.
                        mutableLiveDataLanguageStatus.value = false
                    }

                    override fun onError(
                        call: Call<Any>,
                        response: Any?
                    ) {
                        Log.d("test_api_response_s", "serverDataApi ${"onError"}")
                        mutableLiveDataLanguageStatus.value = false
                    }
                })
        )
    }

    /* picks the server of the first group that is nearest to the user's location */
    fun setRecommendedServer() {
        // Collects at most one server, the nearest, so the final loop saves at most once.
        val recommendedServersList: MutableList<Server> = ArrayList()
        // Works on a copy of the stored groups rather than the helper's own list.
        val list: List<ServerData> = ArrayList(preferenceHelper.serverData)
        if (list.size > 0) {
            // Only the first group is considered. If it has no server list, the method returns
            // without saving anything.
            val filterServerList: List<Server> = list[0].servers ?: return
            // Servers missing either coordinate are dropped. distinctBy then keeps only the first
            // server for each latitude; for example, two servers at lt 51.5 become one even if
            // their longitudes differ.
            val recommendedServerList: List<Server> =
                ArrayList(filterServerList.filter { !(it.lt == null || it.lg == null) })
                    .distinctBy { it.lt }
            // A one-element array used as the output buffer of Location.distanceBetween, which
            // writes the distance in metres to index 0.
            val results = FloatArray(1)
            val ipinfo = preferenceHelper.ipinfo
            for (l in recommendedServerList.indices) {
                var latitute: Double? = ipinfo?.latitute
                var longitude: Double? = ipinfo?.longitude

                val startLatitude = latitute
                val startLongitude = longitude
                val endLatitude = recommendedServerList[l].lt
                val endLongitude = recommendedServerList[l].lg
                if (startLatitude != null && endLatitude != null && startLongitude != null && endLongitude != null) {
                    Location.distanceBetween(
                        startLatitude,
                        startLongitude,
                        endLatitude,
                        endLongitude,
                        results
                    )
                }
                // The distance is stored on the Server object itself, which is the field
                // DistanceComparator reads when sorting.
                recommendedServerList[l].distance = results[0]
            }

            // Sorts ascending by distance: servers at 1200 m, 300 m and 800 m become 300, 800,
            // 1200, and the 300 m one is recommended. sortedWith is stable, so servers with equal
            // distances keep their list order.
            val sortedFilteredServerList  = recommendedServerList.sortedWith(DistanceComparator())
            if (sortedFilteredServerList.isNotEmpty()) {
                recommendedServersList.add(sortedFilteredServerList[0])
            }


            for (ob in recommendedServersList) {
                preferenceHelper.setRecommendedServerObject(ob)
            }
        }

    }

    /**
     * Replaces the stored connected server with the copy from the fresh list that has the same id,
     * so its other fields match the latest response. Every group is scanned and each match is
     * saved in turn; if nothing matches, the stored server is left as it was.
     */
    fun setRecentlyServer() {
        val list: List<ServerData> = ArrayList(preferenceHelper.serverData)
        val k = preferenceHelper.connectedServer

        if (k != null) {
            for (l in list.indices) {
                val filterServerList: List<Server> = list[l].servers ?: continue

                for (j in filterServerList.indices) {
                    if (filterServerList[j].id == k.id) {
                        preferenceHelper.setConnectedServer(filterServerList[j])
                    }
                }
            }
        }

    }

    /**
     * Same id-matching refresh as setRecentlyServer, applied to the stored server object.
     */
    fun setServerObject() {
        val list: List<ServerData> = ArrayList(preferenceHelper.serverData)
        val k = preferenceHelper.serverObject

        if (k != null) {
            for (l in list.indices) {
                val filterServerList: List<Server> = list[l].servers ?: continue

                for (j in filterServerList.indices) {
                    if (filterServerList[j].id == k.id) {
                        preferenceHelper.setServerObject(filterServerList[j])
                    }
                }
            }
        }

    }

    /**
     * Same id-matching refresh as setRecentlyServer, applied to the stored smart server object.
     */
    fun setSmartServerObject() {
        val list: List<ServerData> = ArrayList(preferenceHelper.serverData)
        val k = preferenceHelper.smartServerObject

        if (k != null) {
            for (l in list.indices) {
                val filterServerList: List<Server> = list[l].servers ?: continue

                for (j in filterServerList.indices) {
                    if (filterServerList[j].id == k.id) {
                        preferenceHelper.setSmartServerObject(filterServerList[j])
                    }
                }
            }
        }

    }


    /*get json from assets*/
    private val jsonFileDetails: String
        get() {
            val inputStream: InputStream? = try {
                if (AppEnum.UDP_PROTOCOL.key.equals(AppEnum.TCP_PROTOCOL.key, ignoreCase = true)) {
                    context.assets.open("fileDetails/fileDetails.json")
                } else {
                    context.assets.open("fileDetails/fileDetails.json")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // If opening the asset failed, inputStream is null. Building the reader from it then
            // throws, and control falls through to the empty-string return.
            var isr: InputStreamReader? = null
            try {
                isr = InputStreamReader(inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val reader = BufferedReader(isr)
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line).append("\n")
                }
                return sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after an exception. An empty asset also yields an empty string, through
            // the normal return, so callers cannot tell the two cases apart.
            return ""
        }


    /*get json from assets*/
    private val jsonAppDetails: String
        /**
         * Uses the same read-all-lines logic and failure handling as jsonFileDetails, but for the
         * app-details asset.
         */
        private get() {
            val inputStream: InputStream? = try {
                context.assets.open("appDetails/appDetails.json")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            var isr: InputStreamReader? = null
            try {
                isr = InputStreamReader(inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val reader = BufferedReader(isr)
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line).append("\n")
                }
                return sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
}
