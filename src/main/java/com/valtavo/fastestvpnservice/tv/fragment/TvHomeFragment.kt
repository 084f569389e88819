/*
 * Builds the TV home screen. It shows the selected server, the device IP and country, and the VPN
 * status, and it embeds the TV server list in server_container. onViewCreated creates the
 * VPNConnectionsUtil, registers this fragment as MainActivity.callBacks, wires the buttons
 * (including a nearest-server shortcut), starts the view-model observers and then shows the server
 * list. Server picks from anywhere arrive through onServerSelected, which stores the server via
 * setData and may stop the VPN and reconnect. VPNConnectionsUtil calls back into onVpnConnecting,
 * onVpnConnected and onVpnDisconnected to recolour the screen, and onResume revalidates the saved
 * credentials.
 */
package com.valtavo.fastestvpnservice.tv.fragment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.dialogs.DialogFactory
import com.valtavo.fastestvpnservice.fragments.LoginFragment
import com.valtavo.fastestvpnservice.fragments.ServerListFragment
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.utils.StaticMethods
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ProfileViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.wireguard.android.backend.GoBackend

import com.valtavo.fastestvpnservice.application.App

class TvHomeFragment : BaseFragment(), VPNConnectionCallBacks, CallBacks {

    /**
     * Assigned in onViewCreated. onResume, onPause, onStop and onServerSelected all depend on it,
     * so they must not run before the view exists.
     */
    lateinit var vpnConnectionsUtil: VPNConnectionsUtil
    /**
     * The three view models are created in viewModelObserver, not here, so onResume's
     * validatePassword call relies on that method having already run.
     */
    lateinit var homeViewModel: HomeViewModel
    lateinit var profileViewModel: ProfileViewModel
    lateinit var serverViewModel: ServerListViewModel
    /**
     * The server currently shown on screen. Only setData assigns it, and a connect press copies it
     * into prefHelper.serverObject before connecting.
     */
    var serverobj: Server? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this as the callback target routes the VPN state changes back to the on...
        // overrides below.
        vpnConnectionsUtil = VPNConnectionsUtil(requireActivity(), this)
        vpnConnectionsUtil.initUI()

        // On TV the buttons get state-list drawables so that focus from a remote is visible.
        if (StaticMethods.isTV(activity)) {
            requireView().findViewById<ImageView>(R.id.ivConnect)
                .background = resources.getDrawable(R.drawable.connect_btn_state)
            requireView().findViewById<TextView>(R.id.tv_logoutTv)
                ?.background = resources.getDrawable(R.drawable.button_selector_state)
            requireView().findViewById<TextView>(R.id.tv_nearest_server)
                .background = resources.getDrawable(R.drawable.button_selector_state_tv)

        }

        // This must happen before viewModelObserver, because that method reaches onServerSelected
        // through MainActivity.callBacks; otherwise the initial server would never be displayed.
        MainActivity.callBacks = this@TvHomeFragment
        clickListeners()
        viewModelObserver()
        showServers()
    }

    fun clickListeners() {
        requireView().findViewById<ImageView>(R.id.ivConnect).setOnClickListener {
            prefHelper.serverObject = serverobj
            vpnConnectionsUtil.connectVpn()
        }

        requireView().findViewById<TextView>(R.id.tv_logoutTv)?.setOnClickListener {
            showExitPopup(requireActivity())
        }
        // Only the first server group is read, so this expects getServerData to be non-empty.
        val serverList = prefHelper.getServerData().get(0).servers
        val ipInfo = prefHelper.ipinfo

        // The candidates are servers with coordinates, deduplicated first by latitude and then by
        // country. Servers are dropped when either their iso or their country name matches the
        // device's IP country, so a server survives only if both differ.
        val filterServerList = serverList?.filter { it?.lt != null && it.lg != null }
        val distintctServerList = filterServerList?.distinctBy { it?.lt }
        val distintctServerList2 = distintctServerList?.distinctBy { it?.country }
        val lastServerList = distintctServerList2?.filter {
            ipInfo?.countryCode != it?.iso && ipInfo?.country != it?.country
        }
        // Location.distanceBetween writes the distance in metres into results[0], which is then
        // stored on each server as its distance.
        val results = FloatArray(1)
        lastServerList?.forEach {
            val deviceLatitude = ipInfo?.latitute
            val deviceLongitude = ipInfo?.longitude
            val serverLatitude = it?.lt
            val serverLongitude = it?.lg
            if (deviceLatitude != null && serverLatitude != null && deviceLongitude != null && serverLongitude != null)
                Location.distanceBetween(
                    deviceLatitude, deviceLongitude,
                    serverLatitude, serverLongitude,
                    results
                )
            it?.distance = results[0]

        }
        // nearest servers first
        val sortSelectedServerList = lastServerList?.sortedWith(TvHomeFragmentDistanceComparator())
        // At most three entries are collected, fewer if the filtered list is shorter. Only index 0
        // is used below.
        val topThreeServers = mutableListOf<Server?>()
        for (i in 0..2) {
            if (sortSelectedServerList != null && i < sortSelectedServerList.size)
                topThreeServers.add(sortSelectedServerList.get(i))
        }
        requireView().findViewById<TextView>(R.id.tv_nearest_server)?.setOnClickListener {

            // When App.connection_status is neither 0 nor 6, the nearest server is applied only if
            // its country differs from the current server's. In every other case it is applied
            // unconditionally.
            if (App.connection_status != 0 && App.connection_status != 6) {
                if (serverobj?.country != topThreeServers[0]!!.country) {


                    val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                    requireView().findViewById<TextView>(R.id.tv_nearest_server)?.startAnimation(anim)
                    onServerSelected(topThreeServers[0]!!)
                }
            } else {
                val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                requireView().findViewById<TextView>(R.id.tv_nearest_server)
                    ?.startAnimation(anim)
                onServerSelected(topThreeServers[0]!!)


            }

        }
    }

    fun viewModelObserver() {
        serverViewModel = ServerListViewModel(requireActivity())
        profileViewModel = ProfileViewModel()
        homeViewModel = HomeViewModel()
        // The saved server object takes precedence. Otherwise the server list goes through
        // filterServerByConnectionCount and the result is cast to Server.
        var homeScreenServer: Server = Server()
        if (prefHelper.getServerObject() != null) {
            homeScreenServer = prefHelper.getServerObject()!!
        } else {
            val server = prefHelper.getServerData().get(0).servers!!
            var serverObj =
                serverViewModel.filterServerByConnectionCount(server) as Server
            homeScreenServer = serverObj

        }
        // At this point serverobj is still null, so onServerSelected just calls setData without
        // touching the VPN.
        MainActivity.callBacks?.onServerSelected(homeScreenServer)
        // The city is used only when the country is null. The flag comes from the lower-cased
        // country code.
        homeViewModel.mutableLiveDataIpInfo.observe(mainActivity) { ipInfo ->
            ipInfo?.also { it ->
                requireView().findViewById<TextView>(R.id.tvIp)?.text = "IP: ${it.query}"
                it.country?.let {
                    requireView().findViewById<TextView>(R.id.tvCountry)?.text = it.toString()
                } ?: run {
                    it.city?.let { city ->
                        requireView().findViewById<TextView>(R.id.tvCountry)?.text =
                            "${city}, ${it.country}"
                    }
                }
                requireView().findViewById<CardView>(R.id.card_country_img)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_country)?.setImageDrawable(
                    Utils.getCountryFlag(
                        mainActivity,
                        it.countryCode?.toLowerCase().toString()
                    )
                )
            }
        }
        // A true logout result wipes all preferences and returns to login. A false result only
        // shows a snackbar.
        profileViewModel.mutableLiveData.observe(requireActivity()) { status ->
            if (isVisible) mainActivity.hideLoading()
            if (status) {
                prefHelper.clearAllData()
                fragmentNavigator.replaceFragment(LoginFragment.newInstance())
            } else SnackBarUtils.showSnackBar(
                view,
                getString(R.string.something_went_wrong),
                Snackbar.LENGTH_SHORT
            )
        }
        // A failed credential check forces the same wipe-and-login path as a logout.
        homeViewModel.mutableLiveDataValidate.observe(mainActivity) {
            it?.also {
                if (!it.status) {
                    prefHelper.clearAllData()
                    fragmentNavigator.replaceFragment(LoginFragment.newInstance())
                }
            }
        }
    }

    /**
     * The list is added under the tag "TvServerListFragment". Any exception during the transaction
     * is printed and the container stays as it was.
     */
    fun showServers() {
        try {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.server_container, TvServerListFragment.newInstance(), "TvServerListFragment")
                .commit()
            requireView().findViewById<FrameLayout>(R.id.server_container)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Confirming shows the loading indicator and calls logout, and the profile observer then
     * handles the result.
     */
    fun showExitPopup(activity: Activity) {
        val dialog: Dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogs_exit)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()
        val tvYes = dialog.findViewById(R.id.tvYes) as TextView
        val tvNo = dialog.findViewById(R.id.tvNo) as TextView
        tvYes.setOnClickListener {
            dialog.dismiss()
            if (isVisible) mainActivity.showLoading()
            // For statuses 2, 3 or 5 the connect button is pressed programmatically after 500 ms,
            // alongside the logout request.
            if (App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5)
                Handler(Looper.getMainLooper()).postDelayed({
                    requireView().findViewById<ImageView>(R.id.ivConnect)?.performClick()
                }, 500)
            profileViewModel.logout()
        }
        tvNo.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun onChangeProtocol(protocol: Protocol) {
        prefHelper.saveProtocol(protocol)
    }

    /**
     * A ServerListFragment on top of the stack is popped first, so the choice lands back on this
     * screen.
     */
    override fun onServerSelected(server: Server) {
        (fragmentNavigator?.getTopFragment() as? ServerListFragment)?.let {
            fragmentNavigator.popBackStack()
        }
        serverobj?.let {
            // While connected, picking a different server id asks for confirmation. Confirming
            // stores the server, stops the VPN and presses connect 500 ms later. Picking the same
            // id only refreshes the display.
            if (vpnConnectionsUtil.isVPNConnected) {
                if (serverobj?.id != server.id) {
                    DialogFactory.createDialog(requireActivity(), serverobj?.let { it.server_name },
                        server.server_name, { dialog, which ->
                            setData(server)
                            vpnConnectionsUtil.stopVpn()
                            val handler = Handler()
                            handler.postDelayed({
                                requireView().findViewById<ImageView>(R.id.ivConnect)?.performClick()
                            }, 500)
                        }, TvHomeFragmentSwitchServerCancelled())
                } else
                    setData(server)
            } else {
                // While not connected, the server is stored and, if this fragment is on top, the
                // VPN is stopped and connect is pressed after 500 ms. Selecting a server therefore
                // starts a connection.
                setData(server)
                if (fragmentNavigator.getTopFragment() is TvHomeFragment) {
                    vpnConnectionsUtil.stopVpn()
                    val handler = Handler()
                    handler.postDelayed({

                        requireView().findViewById<ImageView>(R.id.ivConnect)
                            ?.performClick()
                    }, 500)

                }

            }
        } ?: run { setData(server) }
    }

    /**
     * The displayed name uses server_name and falls back to name. The flag uses the lower-cased
     * iso.
     */
    fun setData(server: Server) {
        serverobj = server
        requireView().findViewById<TextView>(R.id.tvServer)?.text =
            server.server_name ?: server.name
        requireView().findViewById<ImageView>(R.id.ivCountry)?.setImageDrawable(
            Utils.getCountryFlag(
                mainActivity, server.iso?.toLowerCase().toString()
            )
        )


    }

    override fun setTitleBar() {
        /*Hide title and bottom bar*/
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.hideBottomBar()

    }

    /**
     * A FREE product identifier triggers a subscription snackbar on every resume.
     */
    override fun onResume() {
        super.onResume()
        prefHelper.getProduct()?.also {
            it.identifier?.takeIf { it == AppEnum.FREE.key }?.also {
                SnackBarUtils.showSnackBar(
                    view,
                    getString(R.string.account_not_subscribed),
                    Snackbar.LENGTH_LONG
                )
            }
        }
        // Reading runningTunnelNames acts as a probe: if it throws, a fresh GoBackend is installed
        // and read back into App.backend.
        try {
            App.backend?.runningTunnelNames
        } catch (e: Exception) {
            App.setBackend(GoBackend(requireContext()))
            App.backend = App.getBackend()
        }
        vpnConnectionsUtil.onResumeCallBack()
        val email: String = prefHelper?.getUser()?.userinfo?.email.toString()
        val password: String = prefHelper?.getPassword().toString()
        val osVersion: String = Build.VERSION.RELEASE
        // The stored email and password are revalidated with the platform "tv". The result arrives
        // in the mutableLiveDataValidate observer.
        homeViewModel.validatePassword(
            email,
            password,
            "tv",
            osVersion
        )
    }

    override fun onPause() {
        super.onPause()
        vpnConnectionsUtil.onPauseCallBack()
    }

    override fun onStop() {
        super.onStop()
        vpnConnectionsUtil.onStopCallBack()
    }

    override fun onVpnConnecting() {
        requireView().findViewById<TextView>(R.id.tv_connect_status)?.let {
            it.text = resources.getString(R.string.connecting_new)
        }
    }

    /**
     * The status text turns yellow, and the connect icon and background change to their connected
     * versions.
     */
    override fun onVpnConnected() {
        requireView().findViewById<TextView>(R.id.tv_connect_status)?.let {
            it.text = resources.getString(R.string.connected)
            it.setTextColor(Color.parseColor("#fdb900"))
            requireView().findViewById<ImageView>(R.id.ivConnect)
                .setImageResource(R.drawable.ic_connect_y_new)
            requireView().findViewById<ConstraintLayout>(R.id.root)
                .setBackground(resources.getDrawable(R.drawable.gradient_list_button))
        }
        // After connecting, the IP and location shown come from the saved server object rather
        // than an IP lookup. The text reads "city, country" when a city exists and the country
        // alone otherwise.
        val serverObj = prefHelper.getServerObject()
        requireView().findViewById<TextView>(R.id.tvIp)?.let {
            requireView().findViewById<TextView>(R.id.tvIp)?.text = "IP: ${serverObj?.ip}"

            serverObj!!.let {
                it.city?.let { city ->
                    requireView().findViewById<TextView>(R.id.tvCountry).text =
                        "${city}, ${it.country}"
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tvCountry).text =
                        it.country.toString()
                }
                requireView().findViewById<CardView>(R.id.card_country_img).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_country).setImageDrawable(
                    Utils.getCountryFlag(
                        mainActivity, it.iso?.toLowerCase().toString()
                    )
                )
            }
        }
    }

    /**
     * Restores the half-white status text, the plain background colour and the disconnected icon.
     */
    override fun onVpnDisconnected() {
        requireView().findViewById<TextView>(R.id.tv_connect_status)?.let {
            it.text = resources.getString(R.string.disconnected)
            it.setTextColor(resources.getColor(R.color.white_half))
            requireView().findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundColor(resources.getColor(R.color.connect_button_color))
            requireView().findViewById<ImageView>(R.id.ivConnect)
                .setImageResource(R.drawable.ic_connect_n_new)
        }

    }

    /**
     * No IP lookup is made while App.connection_status is 2.
     */
    override fun onGetIp() {
        if (App.connection_status != 2)
            homeViewModel.getIp()
    }

    override fun onServerNotResponding() {
        // With protocol index 0, VPNConnectionsUtil.startTcpUDP is called. Any other protocol only
        // shows a toast.
        if (prefHelper.getProtocol().index == 0) {
            vpnConnectionsUtil.startTcpUDP()
        } else {
            Toast.makeText(
                requireActivity(), getString(R.string.server_not_responding), Toast.LENGTH_SHORT
            ).show()

        }
    }


    companion object {
        fun newInstance(): TvHomeFragment {
            return TvHomeFragment()
        }

        /**
         * These flags are in the companion, so every instance and every reader shares a single
         * value.
         */
        var isTvHome: Boolean = true
        var isFirstStepFragment: Boolean = false
        var isSecondStepFragment: Boolean = false
        var isThirdStepFragment: Boolean = false
        var isFourthStepFragment: Boolean = false
    }
}
