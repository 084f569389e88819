/*
 * Builds the list of Wi-Fi networks shown for auto-connect and reports which network the device is
 * on. getConnectedWifi checks location permission, Wi-Fi state, the active network and the
 * supplicant state in turn. Only when all of them pass does it merge the current SSID into the
 * list saved through BasePreferenceHelper. The result goes out through two LiveData pairs, each a
 * mutable field with a read-only view over the same object. If any check fails nothing is
 * published, and observers keep their last value.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtavo.fastestvpnservice.beans.AutoConnectModel
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

class SettingsViewModel(context: Context) : ViewModel() {

    /**
     * Holds the merged list; liveDataConnectedWifi points at this same object, so observers of
     * either see every update.
     */
    var mutableLiveDataConnectedWifi = MutableLiveData<java.util.ArrayList<AutoConnectModel>>()
    var liveDataConnectedWifi: LiveData<java.util.ArrayList<AutoConnectModel>> = mutableLiveDataConnectedWifi

    /**
     * Holds the SSID with quotes stripped; it is set in the same step as the list, so the two
     * change together.
     */
    var mutableLiveDataConnectedSsid = MutableLiveData<String>()
    var liveDataConnectedSsid: LiveData<String> = mutableLiveDataConnectedSsid

    var context : Context
     var basePreferenceHelper: BasePreferenceHelper

    init {
        this.context = context
        // The preference helper is built once from the constructor context and reused for every
        // lookup of the saved list.
        basePreferenceHelper = BasePreferenceHelper(context)
    }

    fun getConnectedWifi(){
        var wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager;

        // Both fine and coarse location must be granted; if either is missing, the method returns
        // and publishes nothing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val scanResultsWithSameSsidInMultipleFrequencies = wifiManager!!.scanResults
            Log.d("getConnectedWifi","Job scanResults + "+scanResultsWithSameSsidInMultipleFrequencies.size)
            val scanResults: ArrayList<ScanResult> = ArrayList()

            if (!scanResultsWithSameSsidInMultipleFrequencies.isNullOrEmpty()) {
                Log.d("getConnectedWifi 1", ""+scanResultsWithSameSsidInMultipleFrequencies.size)
                scanResults.addAll(scanResultsWithSameSsidInMultipleFrequencies)
            } else Log.d("getConnectedWifi 2", "else - nonZeroList")

            if (wifiManager!!.isWifiEnabled){
                Log.d("getConnectedWifi","isWifiEnabled")
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: NetworkInfo? = manager.activeNetworkInfo
                // Only a connected network of Wi-Fi type counts; with no active network or a
                // non-Wi-Fi one, nothing is published.
                if (null!=activeNetwork && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    val wifiInfo = wifiManager.connectionInfo
                    Log.d("getConnectedWifi","activeNetwork = "+activeNetwork)
                    // COMPLETED means association and authentication are done, so the SSID read
                    // next belongs to a finished connection.
                    if (null!=wifiInfo && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                        // The platform can return the SSID wrapped in double quotes, so "Home"
                        // becomes Home and can be compared with saved names.
                        val connectedWifiSsid = wifiInfo.ssid.replace("\"", "")
                        Log.d("getConnectedWifi cssid", connectedWifiSsid)

                        var autoConnectWifiList : ArrayList<AutoConnectModel>? =  basePreferenceHelper.getAutoConnectList()
                        val wifiList:ArrayList<AutoConnectModel> = arrayListOf()
                        Log.d("getConnectedWifi", "connectedWifiSsid = "+connectedWifiSsid)
                        Log.d("getConnectedWifi", "Before autoConnectWifiList = "+autoConnectWifiList?.size)

                        // Example: saved Home and Office, connected to Cafe, gives Cafe (isAdded
                        // false), Home, Office; connected to Home gives a copy of the saved list
                        // unchanged, because any() finds a match.
                        if (autoConnectWifiList != null && autoConnectWifiList.size >0) {
                            wifiList.addAll(autoConnectWifiList!!)
                            if (!(wifiList.any { it.wifiName == connectedWifiSsid  }) && connectedWifiSsid.isNotEmpty()) {
                            wifiList.add(0, AutoConnectModel(connectedWifiSsid!!, false))
                        }
                        }else if (connectedWifiSsid.isNotEmpty()){
                            wifiList.add(AutoConnectModel(wifiName =  connectedWifiSsid, isAdded = false))
                        }

                        Log.d("getConnectedWifi", "wifiList = "+wifiList.size)
                        Log.d("getConnectedWifi", "wifiList = "+wifiList)

                        // LiveData.setValue must run on the main thread; the SSID is published
                        // even when empty, together with the list.
                        mutableLiveDataConnectedWifi.value = wifiList
                        mutableLiveDataConnectedSsid.value = connectedWifiSsid

                    }
                }
            }


        }
    }




}
