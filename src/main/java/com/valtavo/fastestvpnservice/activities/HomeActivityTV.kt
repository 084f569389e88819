/*
 * Runs the TV home screen: it shows the chosen VPN server, the current IP location and the
 * connection state. It wires the connect, logout and nearest-server buttons.
 * `VPNConnectionUtilsTV` drives the tunnel and reports back through the `onVpn*` callbacks, which
 * restyle the screen. `serverobj` holds the selected server and is mirrored into
 * `prefHelper.serverObject` and `connectedServer`, so the connect button and other screens read
 * the same choice. `onCreate` must build `prefHelper` and the view models before `clickListeners`
 * and `viewModelObserver` run, because both read them at once.
 */
package com.valtavo.fastestvpnservice.activities

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.databinding.ActivityHomeTvBinding
import com.valtavo.fastestvpnservice.dialogs.DialogFactory
import com.valtavo.fastestvpnservice.fragments.TvHomeFragment
import com.valtavo.fastestvpnservice.fragments.TvServerListFragment
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionUtilsTV
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ProfileViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.wireguard.android.backend.GoBackend

import com.valtavo.fastestvpnservice.application.App

import java.util.Locale

import kotlinx.coroutines.MainScope

/**
 * Acts as the VPN state listener for `vpnConnectionsUtil` and as the `CallBacks` target that
 * server-list screens reach through `MainActivity.callBacks`.
 */
class HomeActivityTV : AppCompatActivity(), VPNConnectionCallBacks, CallBacks {
    lateinit var profileViewModel: ProfileViewModel
    lateinit var homeViewModel: HomeViewModel
    lateinit var serverViewModel: ServerListViewModel
    lateinit var tvHomeBinding: ActivityHomeTvBinding
    lateinit var vpnConnectionsUtil: VPNConnectionUtilsTV
    lateinit var prefHelper: BasePreferenceHelper
    /**
     * Holds the selected server; it is null only until `viewModelObserver` assigns it during
     * `onCreate`.
     */
    var serverobj: Server? = null

    /**
     * These flags live in the companion object, so they are shared by every instance in the
     * process and outlive the activity.
     */
    companion object {
        var isTvHome = true

        var isFirstStepFragment: Boolean = false

        var isSecondStepFragment: Boolean = false

        var isThirdStepFragment: Boolean = false

        var isFourthStepFragment: Boolean = false

        fun newInstance() = TvHomeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The gradient is set on the window itself, so it stays behind the inflated layout.
        var colors = intArrayOf(resources.getColor(R.color.gradientblues),resources.getColor(R.color.gradientbluee))
        var gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        window.setBackgroundDrawable(gd)

        tvHomeBinding = ActivityHomeTvBinding.inflate(layoutInflater)
        setContentView(tvHomeBinding.root)
        // This main-thread coroutine scope is given to `HomeViewModel` for its background
        // requests.
        val scope = MainScope()
        prefHelper = BasePreferenceHelper(baseContext)
        // The view models are built directly rather than through a provider, so each activity
        // instance gets new ones.
        profileViewModel = ProfileViewModel()
        serverViewModel = ServerListViewModel(baseContext)
        homeViewModel = HomeViewModel(baseContext, scope)

        // The activity is passed for both constructor parameters; `initUI` runs before any click
        // can call `connectVpn`.
        vpnConnectionsUtil = VPNConnectionUtilsTV(this, this)
        vpnConnectionsUtil.initUI()

        // On TV devices, selector drawables are applied so that D-pad focus is visible on each
        // button.
        if (StaticMethods.isTV(this)) {
            tvHomeBinding.ivConnect.background =
                resources.getDrawable(R.drawable.connect_btn_state)
            tvHomeBinding.tvLogoutTv?.background =  resources.getDrawable(R.drawable.button_selector_state)
            tvHomeBinding.tvNearestServer.background = resources.getDrawable(R.drawable.button_selector_state_tv)
        }

        MainActivity.callBacks = this
        // `clickListeners` and `viewModelObserver` both index `serverData[0]`, so at least one
        // server group must already be stored.
        clickListeners()
        viewModelObserver()
        showServers()

    }

    fun clickListeners() {
        tvHomeBinding.ivConnect.setOnClickListener {
            // Re-saves the stored server as the connected server; `connectVpn` runs even when no
            // server is stored and `setData` is skipped.
            serverobj = prefHelper.serverObject
            prefHelper.serverObject = serverobj
            prefHelper.connectedServer = serverobj
            serverobj?.let { it1 -> setData(it1) }
            Log.d("test_tv_connection", "ivConnect click => "+ serverobj?.server_name)
            vpnConnectionsUtil.connectVpn()
        }

        tvHomeBinding.tvLogoutTv?.setOnClickListener {
            showExitPopup(this)
        }

        // One server per country, excluding the user's own country, ordered by distance from the current IP location
        val listOfCountry = prefHelper.serverData[0].servers?.filter {
            // `distinctBy` on `lt` keeps the first server at each latitude, and `distinctBy` on
            // `country` then keeps the first server per country.
            it.lt != null && it.lg != null }
            ?.distinctBy { it.lt }
            ?.distinctBy { it.country }
            ?.filter { !(prefHelper.ipinfo?.countryCode == it.iso || prefHelper.ipinfo?.country == it.country) }

        // The single-slot array receives the result of `distanceBetween`, in meters, in `dist[0]`,
        // and it is reused for every server.
        val dist = FloatArray(1)
        val ipinfo = prefHelper.ipinfo
        listOfCountry?.forEachIndexed { index, server ->
            val latitute = ipinfo?.latitute
            val longitude = ipinfo?.longitude
            val lt = server.lt
            val lg = server.lg
            if(latitute != null && lt != null && longitude != null && lg != null)
                Location.distanceBetween(latitute, longitude, lt, lg, dist)
            listOfCountry[index].distance = dist[0]
        }

        // Keeps up to three servers, closest first; `getOrNull` tolerates shorter lists. For
        // distances of 900, 300 and 1200 m, the order becomes 300, 900, 1200.
        val listOfCountrySort = listOfCountry?.sortedBy { it.distance }
        val finalcountry = ArrayList<Server>()
        for (i in 0..2) {
            listOfCountrySort?.getOrNull(i)?.let { finalcountry.add(it) }
        }

        // `finalcountry` is computed once, when the listener is set up, so later IP changes do not
        // change the nearest server.
        tvHomeBinding.tvNearestServer?.setOnClickListener{
            if (finalcountry.isEmpty()) return@setOnClickListener
            // For any status other than 0 or 6, the tap only acts if the nearest country differs
            // from the current server's country; otherwise it always selects.
            if (App.connection_status != 0 && App.connection_status != 6) {
                if (serverobj?.country != finalcountry[0].country){
                    val animation: Animation = AnimationUtils.loadAnimation(baseContext, R.anim.fade_in)
                    tvHomeBinding.tvNearestServer?.startAnimation(animation)
                    onServerSelected(finalcountry[0])
                }
            } else {
                val animation: Animation = AnimationUtils.loadAnimation(baseContext, R.anim.fade_in)
                tvHomeBinding.tvNearestServer?.startAnimation(animation)
                onServerSelected(finalcountry[0])
            }
        }
    }

    fun viewModelObserver() {

        // Replaces the instances made in `onCreate`. The logout observer below attaches to this
        // `ProfileViewModel`, and it is the same one `showExitPopup` calls `logout` on.
        serverViewModel = ServerListViewModel(baseContext)
        profileViewModel = ProfileViewModel()

        // Uses the saved server when there is one. Otherwise it asks `serverViewModel` to pick
        // from the first group; `!!` throws if that group has no server list.
        var serverData = Server()
        if (prefHelper.serverObject != null) {
            prefHelper.serverObject?.let { serverData = it }
        } else {
            serverData = serverViewModel.filterServerByConnectionCount(
                prefHelper.serverData[0].servers!!
            )
        }
        // Stores the choice without calling `setData`, so the server label is not refreshed here.
        serverobj = serverData
        prefHelper.serverObject = serverData

        // The country label prefers the country name over the city. The flag uses the lowercased
        // country code, and a null code reaches `getCountryFlag` as the text "null".
        homeViewModel.mutableLiveDataIpInfo.observe(this) {
            it?.let { info ->
                tvHomeBinding.tvIp?.text = "IP: ${info.query}"

                if (info.country != null) {
                    tvHomeBinding.tvCountry?.text = info.country.toString()
                } else if (info.city != null) {
                    tvHomeBinding.tvCountry?.text = info.city + ", " + info.country
                }
                tvHomeBinding.cardCountryImg?.visibility = View.VISIBLE
                tvHomeBinding.ivCountryImg?.setImageDrawable(
                    Utils.getCountryFlag(
                        baseContext,
                        info.countryCode?.lowercase(Locale.getDefault()).toString()
                    )
                )


            }
        }

        // The spinner is hidden on every result. A true result clears the stored data and opens
        // the TV login screen; `finish` removes this screen from the back stack.
        profileViewModel.mutableLiveDataLogoutTv.observe(this) {
            tvHomeBinding.progressBar?.visibility = View.GONE
            if (it) {
                prefHelper.clearAllData()
                startActivity(Intent(this, LoginActivityTV::class.java))
                finish()

            }
        }


    }

    /**
     * Replaces anything already in `server_container`. An exception is printed and swallowed, and
     * the container visibility is then left unchanged.
     */
    fun showServers() {
        try {
            supportFragmentManager.beginTransaction()
                .replace(R.id.server_container, TvServerListFragment.newInstance(), "TvServerListFragment")
                .commit()
            tvHomeBinding.serverContainer?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The transparent window background lets the dialog layout draw its own shape. The dialog can
     * be dismissed with Back.
     */
    fun showExitPopup(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogs_exit)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()

        val tvYes: TextView = dialog.findViewById(R.id.tvYes)
        val tvNo: TextView = dialog.findViewById(R.id.tvNo)

        tvYes.setOnClickListener {
            dialog.dismiss()
            tvHomeBinding.progressBar?.visibility = View.VISIBLE
            // For statuses 2, 3 and 5, a click on the connect button is posted 500 ms later,
            // reusing its handler. `logout` is called immediately, without waiting for that click.
            if (App.connection_status == 2
                || App.connection_status == 3
                || App.connection_status == 5
            ) {
                Handler(Looper.getMainLooper()).postDelayed({
                    tvHomeBinding.ivConnect?.performClick()
                }, 500)
            }
            profileViewModel.logout()
        }
        tvNo.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun onChangeProtocol(protocol: Protocol) {
        // Protocol changes are only persisted here; they are not applied to a running tunnel.
        prefHelper.saveProtocol(protocol)
    }

    /**
     * If no server is selected yet, this only stores the choice. If disconnected, it stores and
     * connects. If connected to the same id, it just refreshes the display. If connected
     * elsewhere, it asks for confirmation first.
     */
    override fun onServerSelected(server: Server) {
        if (serverobj != null) {
            if (vpnConnectionsUtil.isVPNConnected()) {
                if (serverobj?.id != server.id) {
                    DialogFactory.createDialog(
                        this,
                        serverobj?.server_name, server.server_name,
                        { _, _ ->
                            setData(
                                server
                            )
                            // On confirmation, the new server is stored, the tunnel is stopped,
                            // and `connectVpn` is retried after 500 ms, so it reads the server
                            // stored by `setData`.
                            vpnConnectionsUtil.stopVpn()

                            Handler().postDelayed ({
                                vpnConnectionsUtil.connectVpn()
                            }, 500)
                        },
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                } else {
                    setData(server)
                }
            } else {
                setData(server)
                vpnConnectionsUtil.connectVpn()
            }
        } else {
            setData(server)
        }
    }

    /**
     * Updates the in-memory choice, both stored copies and the labels together. The name shown
     * prefers `server_name` and falls back to `name` when that is null.
     */
    fun setData(server: Server) {
        serverobj = server
        prefHelper.serverObject = server
        prefHelper.connectedServer = server
        tvHomeBinding.tvServer.text = server.server_name?:server.name
        Log.d("HomeActivityTV_Log", server.server_name + " " + server.iso)
        tvHomeBinding.ivCountryServer.setImageDrawable(
            Utils.getCountryFlag(
                baseContext,
                server.iso?.lowercase(Locale.getDefault()).toString()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        Log.d("HomeActivityTV_Log", "onResume")
        // Only a product whose identifier matches the `FREE` key triggers the not-subscribed
        // snackbar.
        val product = prefHelper.product
        if (product != null && product.identifier != null &&
            product.identifier == AppEnum.FREE.key
        ) {
            SnackBarUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.account_not_subscribed), Snackbar.LENGTH_LONG)
        }

        try {
            // Reading `runningTunnelNames` probes the backend. If it throws, a new `GoBackend` is
            // created and stored on `App`.
            App.backend?.runningTunnelNames
        } catch (e: Exception) {
            App.setBackend(GoBackend(baseContext))
            App.backend = App.getBackend()
        }

        vpnConnectionsUtil.onResumeCallBack()
        // A missing email or password becomes the text "null" through `toString` before
        // validation.
        val email =  prefHelper.user?.userinfo?.email.toString()
        val password = prefHelper.password.toString()
        homeViewModel.validatePassword(email, password, "tv", Build.VERSION.RELEASE)
    }

    fun setTitleBar() {
    }

    /**
     * `onPause` and `onStop` forward the lifecycle so `vpnConnectionsUtil` can manage its own
     * listeners.
     */
    override fun onPause() {
        super.onPause()
        vpnConnectionsUtil.onPauseCallBack()
    }

    override fun onStop() {
        super.onStop()
        vpnConnectionsUtil.onStopCallBack()
    }

    override fun onVpnConnecting() {
        tvHomeBinding.tvConnectStatus?.text = resources.getString(R.string.connecting_new)
    }

    /**
     * The status text takes a fixed highlight color, and the background switches to the connected
     * gradient.
     */
    override fun onVpnConnected() {
        tvHomeBinding.tvConnectStatus?.let {
            it.text = resources.getString(R.string.connected)
            it.setTextColor(Color.parseColor("#fdb900"))
            tvHomeBinding.ivConnect.setImageResource(R.drawable.ic_connect_y_new)
            tvHomeBinding.rootHome.background = resources.getDrawable(R.drawable.gradient_list_button)
        }

        // The IP and location shown come from the stored server rather than a fresh lookup, and
        // they are updated only when the layout has `tvIp`.
        val server = prefHelper.serverObject
        Log.d("HomeActivityTV_Log",
            "server: conn: " + server?.server_name + " " + server?.iso)
        tvHomeBinding.tvIp?.let {
            it.text = "IP: ${server?.ip}"
            if (server?.city == null) {
                tvHomeBinding.tvCountry.text = "${server?.country}"
            } else {
                tvHomeBinding.tvCountry.text = "${server?.city}, ${server?.country}"

            }
            tvHomeBinding.cardCountryImg.visibility = View.VISIBLE
            tvHomeBinding.ivCountryImg?.setImageDrawable(
                Utils.getCountryFlag(
                    baseContext,
                    server?.iso?.lowercase(Locale.getDefault()).toString()
                )
            )
        }
    }

    /**
     * This restores the idle colors and connect icon, but it leaves the IP labels as they were.
     */
    override fun onVpnDisconnected() {
        tvHomeBinding.tvConnectStatus?.let {
            it.text = resources.getString(R.string.disconnected)
            it.setTextColor(resources.getColor(R.color.white_half))
            tvHomeBinding.rootHome.setBackgroundColor(resources.getColor(R.color.connect_button_color))
            tvHomeBinding.ivConnect.setImageResource(R.drawable.ic_connect_n_new)
        }
    }

    override fun onGetIp() {
        // No IP lookup is requested while the status is 2.
        if (App.connection_status != 2) {
            homeViewModel.getIp()
        }
    }

    override fun onServerNotResponding() {
        // With the first protocol (index 0), `startTcpUDP` is called. Any other protocol just
        // shows a toast.
        if (prefHelper.protocol.index == 0) {
            vpnConnectionsUtil.startTcpUDP()
        } else {
            Toast.makeText(this, getString(R.string.server_not_responding), Toast.LENGTH_SHORT)
                .show()
        }
    }
}
