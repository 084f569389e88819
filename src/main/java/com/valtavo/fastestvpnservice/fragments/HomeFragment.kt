/*
 * Drives the home screen of a VPN client: it shows the chosen server, starts or stops the tunnel
 * from one button, offers the nearest server and reflects connection state, IP details and account
 * validity. onViewCreated registers the fragment as MainActivity's static callbacks, builds the
 * view models and the VPN helper, then wires clicks and observers. The VPN helper reports state
 * back through the VPNConnectionCallBacks methods, while server and protocol choices arrive
 * through onServerSelected and onChangeProtocol. The serverobj field and the server object kept in
 * prefHelper both hold the current pick, and most state changes broadcast to SimpleAppWidget so
 * the home-screen widget stays in step.
 */
package com.valtavo.fastestvpnservice.fragments

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.beans.IpInfo
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.dialogs.DialogFactory
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.ServerConnectDisconnect
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.interfaces.onLogoutDisconnectCallBack
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionUtilsTV
import com.valtavo.fastestvpnservice.utils.WireGuardService
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Peer

import com.valtavo.fastestvpnservice.application.App

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

import wireguard.WgTunnel

/**
 * Fragment for the main connect screen; it also serves as the target for several callback
 * interfaces that MainActivity holds statically.
 */
class HomeFragment : BaseFragment(), VPNConnectionCallBacks, CallBacks, onLogoutDisconnectCallBack,
    ServerConnectDisconnect {
    lateinit var homeViewModel: HomeViewModel
    /**
     * Server currently shown on screen; in this class only setData assigns it, and it stays null
     * until the first selection.
     */
    var serverobj: Server? = null
    /**
     * Created in onViewCreated; every click handler and lifecycle hook below uses it, so none of
     * them may run before that point.
     */
    lateinit var vpnConnectionsUtil: VPNConnectionUtilsTV
    var isPressedBtn: Boolean = true
    lateinit var serverViewModel: ServerListViewModel
    lateinit var splashViewModel: SplashViewModel
    val scope = CoroutineScope(CoroutineName("MyScope"))


    companion object {
        var backend: Backend? = null
        // Lives in the companion, so it outlives any one fragment; newInstance writes it and
        // onActivityCreated reads it to decide whether to connect at once.
        var toConnect = false
        var peerBuilder: Peer.Builder = Peer.Builder()
        var tunnel: Tunnel = WgTunnel()
        fun newInstance(toConnect :Boolean): HomeFragment {
            this.toConnect = toConnect
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These assignments must come before viewModelObserver, which reaches this fragment
        // through MainActivity.callBacks to show the first server.
        MainActivity.callBacks = this
        MainActivity.logoutDisconnectCallBack = this
        MainActivity.serverConnectDisconnect = this

        homeViewModel = HomeViewModel(requireContext(), lifecycleScope)
        serverViewModel = ServerListViewModel(requireActivity())
        Log.d("App.connection Home","${App.connection_status}")

        // Probes the shared backend; if listing tunnels throws, a fresh GoBackend replaces it.
        // When App.backend is null the safe call skips the probe and nothing is replaced here.
        try {
            App.backend?.getRunningTunnelNames()
            Log.d("App.backend try", "try ${App.backend}")

        } catch (e: Exception) {
            App.setBackend(GoBackend(requireContext()))
            App.backend = App.getBackend()
            Log.d("App.backend catch", "catch ${App.backend}")

        }



        // The helper gets this fragment as its callback target, so its state reports land in
        // onVpnConnecting, onVpnConnected and the other overrides below.
        vpnConnectionsUtil = VPNConnectionUtilsTV(requireActivity(), this)
        vpnConnectionsUtil.initUI()
        setAdapters()
        clickListeners()
        viewModelObserver()

    }

    fun setAdapters() {

    }

    /**
     * Runs after onViewCreated, so viewModelObserver has usually already set serverobj by the time
     * the auto-connect path below calls onServerSelected.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if(fragmentNavigator.getTopFragment() is HomeFragment){
            mainActivity.bottomBar
                .findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.ivHome

        }
        // Auto-connect path: when serverobj is set and no tunnel is up, onServerSelected stops the
        // VPN and clicks the connect button 500 ms later, which starts a connection.
        if (toConnect){
            var serverObj :Server?=prefHelper.getServerObject()
            if (serverObj!=null){
                Log.d("server home","${serverObj.server_name}")

                onServerSelected(serverObj)
            }
        }
        // Picks the server to store. A saved server wins; otherwise the first server-data group is
        // read, and if any server there matches the current protocol title (case ignored),
        // filterServerByConnectionCount picks from that group's whole list. If nothing matches, an
        // empty Server() is stored.
        var serverObj = Server()
        if (prefHelper.getServerObject() != null) {
            serverObj = prefHelper.getServerObject() ?: serverObj
        } else {
            val serverDatas: ArrayList<Server>? = prefHelper.getServerData()[0].servers
            if (serverDatas != null) {
                val servers = serverDatas.filter {
                    it.protocol.equals(prefHelper.getProtocol().title,true)
                }

                if (servers.isNotEmpty()) {
                    serverObj = serverViewModel.filterServerByConnectionCount(serverDatas)
                }
            }
        }

        prefHelper.setServerObject(serverObj)
        // Tells the widget to refresh its server display after the stored server may have changed.
        val intent = Intent(mainActivity, SimpleAppWidget::class.java)
        intent.action = "ACTION_CHANGE_SERVER"
        mainActivity?.sendBroadcast(intent)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d("onAttach home", "onAttach")
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Sets up the connect button, the server row and the nearest-server shortcut; the shortcut is
     * computed once, here, from the stored IP location.
     */
    fun clickListeners() {
        requireView().findViewById<ImageView>(R.id.ivConnect).setOnClickListener {
            Log.d("App.connection ivC o","${App.connection_status}")

            val identifier = prefHelper.getProduct()?.identifier
            Log.d("identifier test", "$identifier")
            // Free-plan users never connect from here; they are sent to the upgrade screen with a
            // server chosen the same way as in onActivityCreated.
            if (identifier == AppEnum.FREE.key) {
                var serverObj = Server()
                if (prefHelper.getServerObject() != null) {
                    serverObj = prefHelper?.getServerObject() ?: serverObj
                } else {
                    val serverDatas: ArrayList<Server>? = prefHelper.getServerData()[0].servers
                    if (serverDatas != null) {
                        serverObj = serverViewModel.filterServerByConnectionCount(serverDatas)
                    }
                }
                fragmentNavigator.replaceFragment(
                    UpgradePriceFragment.newInstance(
                        serverObj, 1, 1
                    )
                )
            } else {
                Log.d("App.connection ivC in","${App.connection_status}")
                // The button works as a toggle keyed on whether WireGuardService runs in the
                // foreground, not on isVPNConnected: a running service means stop, anything else
                // means connect.
                val service = isForegroundServiceRunning(
                    requireContext(), WireGuardService::class.java)
                Log.d("App.connection ivC in","$service")

                // Stores the on-screen server before connecting, so the helper and the widget read
                // the same pick; a null serverobj is stored as is.
                prefHelper.setServerObject(serverobj)
                if(service){
                    val intent = Intent(mainActivity, SimpleAppWidget::class.java)
                    intent.action = "ACTION_STOP_SERVICE"
                    mainActivity?.sendBroadcast(intent)
                    vpnConnectionsUtil.stopVpn()

                }else{
                    vpnConnectionsUtil.connectVpn()
                }

                // Sent on both the stop and the connect branch so the widget redraws either way.
                val intent = Intent(mainActivity, SimpleAppWidget::class.java)
                intent.action = "ACTION_CHANGE_SERVER"
                mainActivity?.sendBroadcast(intent)


            }
        }
        requireView().findViewById<LinearLayout>(R.id.llServer).setOnClickListener {
            // Pops one screen when something sits above Home, so the server list opens directly
            // over Home in the usual one-level case.
            if (fragmentNavigator.getTopFragment() !is HomeFragment) {
                fragmentNavigator.popBackStack()
            }
            fragmentNavigator.addFragment(ServerListFragment.newInstance())

        }
        val serverdata = prefHelper.getServerData()[0].servers
        if (serverdata != null) {
            Log.d("test data get", "${serverdata.size}")
            val ipInfo:IpInfo? = prefHelper.getIpinfo()

            // Keeps only servers with both coordinates, then drops any server whose latitude
            // repeats one already seen, keeping the first in list order.
            var server_list = serverdata.filter { server -> (server.lt != null && server.lg != null) }.distinctBy { server -> server.lt }
            // One-slot output buffer for Location.distanceBetween, which writes the distance in
            // metres into slot 0; it starts at 0f, so a first server without a known location gets
            // distance 0.
            val result = FloatArray(1)
            var i = 0
            server_list.forEach {
                val latitute = ipInfo?.latitute
                val longitude = ipInfo?.longitude
                val lt = it.lt
                val lg = it.lg
                // Without a known location the previous distance is reused
                if (latitute != null && lt != null && longitude != null && lg != null) {
                    Location.distanceBetween(
                        latitute,
                        longitude,
                        lt,
                        lg,
                        result
                    )
                }

                // Writes the distance straight onto the Server objects from the stored list, so
                // the same objects carry it afterwards.
                server_list[i].distance = result[0]
                i++
            }

            // After sorting with HomeFragmentDistanceComparator, the first entry is offered as the
            // nearest server.
            server_list = server_list.sortedWith(HomeFragmentDistanceComparator<Server>())
            val newServerList = ArrayList<Server>()
            if (server_list.isNotEmpty()) {
                newServerList.add(server_list[0])
                requireView().findViewById<TextView?>(R.id.tv_nearest_server)?.setOnClickListener {
                    // With connection status other than 0 or 6, a tap switches only if the nearest
                    // server differs from serverobj by country or by server name; a tap on the
                    // same country and name does nothing. With status 0 or 6 every tap selects it.
                    if (App.connection_status != 0 && App.connection_status != 6){
                        if (serverobj?.country !=newServerList[0].country){
                            val animation: android.view.animation.Animation =
                                android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_in)
                            requireView().findViewById<TextView?>(R.id.tv_nearest_server)?.startAnimation(animation)
                            onServerSelected(newServerList[0])
                        }else{
                            if (serverobj?.server_name!=newServerList[0].server_name){
                                val animation: android.view.animation.Animation =
                                    android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_in)
                                requireView().findViewById<TextView?>(R.id.tv_nearest_server)?.startAnimation(animation)
                                onServerSelected(newServerList[0])
                            }
                        }
                    }else{
                        val animation: android.view.animation.Animation =
                            android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_in)
                        requireView().findViewById<TextView?>(R.id.tv_nearest_server)?.startAnimation(animation)
                        onServerSelected(newServerList[0])
                    }
                }
            }


        }



    }


/**
 * Looks for a running service whose fully qualified class name equals serviceClass's and whose
 * foreground flag is set; a match only in the background counts as not running.
 */
fun isForegroundServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Int.MAX_VALUE asks for as many entries as the system will return, so no running service is
    // cut off by the limit.
    val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)


    for (serviceInfo in runningServices) {
        if (serviceClass.name.equals(serviceInfo.service.className) && serviceInfo.foreground) {
            return true
        }
    }

    return false
}


/**
 * Exact, case-sensitive membership test of a protocol title in the enabled list stored in
 * preferences.
 */
private fun getEnableProtocols(protocol_name: String): Boolean {
    return prefHelper.getEnabledProtocols().contains(protocol_name)
}

/**
 * Handles a protocol pick. An enabled protocol with a new index is saved at once when no tunnel is
 * up, or after the user confirms a dialog when one is up. A protocol that is not enabled opens the
 * upgrade screen. Picking the index already in use does nothing.
 */
override fun onChangeProtocol(protocol: Protocol) {
    if (getEnableProtocols(protocol.title)) {
        if (prefHelper.getProtocol().index != protocol.index) {
            if (vpnConnectionsUtil.isVPNConnected()) {
                // Closes the screen the pick came from and reselects the Home tab so the dialog
                // shows over Home.
                fragmentNavigator.popBackStack()
                if (fragmentNavigator.getTopFragment() is HomeFragment) {
                    mainActivity.bottomBar
                        .findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId =
                        R.id.ivHome

                }
                // Index 0 is shown under the AUTO_PROTOCOL label instead of its title, for both
                // the old and the new protocol.
                DialogFactory.createDialog(
                    requireActivity(), if (prefHelper.getProtocol().index == 0) AppEnum.AUTO_PROTOCOL.key else prefHelper.getProtocol().title, if (protocol.index == 0) AppEnum.AUTO_PROTOCOL.key else protocol.title,
                    DialogInterface.OnClickListener { _, _ ->
                        setData(serverobj!!)
                        // Saved before stopping, so the delayed click that follows reconnects with
                        // the new protocol.
                        prefHelper.saveProtocol(protocol)
                        vpnConnectionsUtil.stopVpn()
                        // The 500 ms delay gives stopVpn time to act before the click, which then
                        // takes the connect branch of the toggle.
                        Handler().postDelayed({
                            requireView().findViewById<ImageView>(R.id.ivConnect).performClick()
                        }, 500)
                    },
                    HomeFragmentChangeProtocolCancelled()
                )
            } else {
                prefHelper.saveProtocol(protocol)
            }
        }
    } else {
        // This local serverobj shadows the field; it only feeds the upgrade screen and leaves the
        // on-screen server unchanged.
        val serverobj = if (prefHelper.getServerObject() != null) {
            prefHelper.getServerObject()!!
        } else {
            val serverDatas: ArrayList<Server>? = prefHelper.getServerData()[0].servers
            if (serverDatas != null) {
                serverViewModel.filterServerByConnectionCount(serverDatas)
            } else {
                Server()
            }
        }
        fragmentNavigator.replaceFragmentWithBackStack(UpgradePriceFragment.newInstance(serverobj, 0, 7))
    }
}

    /**
     * Decides how a new server choice takes effect. With no current server it is just shown. With
     * a tunnel up, a different id asks for confirmation before reconnecting, and the same id only
     * refreshes the display. With no tunnel, it is shown and, when Home is on top, stop plus a
     * delayed click connects to it.
     */
    override fun onServerSelected(server: Server) {
        Log.d("server test home","${server.server_name}")

        if (serverobj != null) {
            if (vpnConnectionsUtil.isVPNConnected()) {
                if (serverobj?.id != server.id) {
                    // On confirm, setData runs before stopVpn, so the delayed click saves and
                    // connects to the new server through the connect button.
                    DialogFactory.createDialog(requireActivity(),
                        serverobj?.let { it.server_name }, server.server_name,
                        DialogInterface.OnClickListener { _, _ ->
                            setData(server)
                            vpnConnectionsUtil.stopVpn()
                            Handler().postDelayed({
                                requireView().findViewById<ImageView?>(R.id.ivConnect)?.performClick()
                            }, 500)
                        },
                        HomeFragmentSwitchServerCancelled()
                    )
                } else {
                    setData(server)
                }
            } else {
                setData(server)
                // The Home-on-top check keeps this from connecting while another screen, such as
                // the server list, is still open above Home.
                if (fragmentNavigator.getTopFragment() is HomeFragment) {
                    vpnConnectionsUtil.stopVpn()
                    Handler().postDelayed({
                        requireView().findViewById<ImageView?>(R.id.ivConnect)?.performClick()
                    }, 500)
                }
            }
        } else {
            setData(server)
        }
    }

    /**
     * Updates serverobj and the server name and flag. The name falls back to server.name when
     * server_name is null. A null iso reaches getCountryFlag as the text "null", because toString
     * on a null value gives that string.
     */
    fun setData(server: Server) {
        this.serverobj = server
        requireView().findViewById<TextView?>(R.id.tvServer)?.text =
            server.server_name?:server.name

        requireView().findViewById<ImageView?>(R.id.ivCountry)?.apply {
            setImageDrawable(
                Utils.getCountryFlag(
                    mainActivity,
                    server.iso?.lowercase(Locale.getDefault()).toString()
                )
            )
        }
    }

    /**
     * Compresses the bitmap into memory in the given format and quality, then Base64-encodes it
     * with the DEFAULT flag, which adds line breaks into the output.
     */
    fun encodeToBase64(
        image: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int
    ): String {
        val byteArrayOS = ByteArrayOutputStream()
        image.compress(compressFormat, quality, byteArrayOS)
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Decodes a raw resource into a bitmap and re-encodes it as JPEG at quality 0, the smallest
     * and lowest-quality setting, before Base64-encoding it with line breaks.
     */
    fun drawableToBase64(context: Context, drawableResId: Int): String {
        val inputStream: InputStream = context.resources.openRawResource(drawableResId)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Shows an initial server through the callback path chosen the same way as in
     * onActivityCreated, then subscribes to account validation and IP lookup results for the life
     * of the view.
     */
    fun viewModelObserver() {
        if (prefHelper.getServerObject() != null) {
            val serverobj = prefHelper.getServerObject() ?: Server()
            MainActivity.callBacks?.onServerSelected(serverobj)
        } else {
            val serverDatas: ArrayList<Server>? = prefHelper.getServerData()[0].servers
            if (serverDatas != null) {
                val servers = serverDatas.filter {
                    it.protocol.equals(prefHelper.getProtocol().title,true)
                }

                if (servers.isNotEmpty()) {
                    val serverobj = serverViewModel.filterServerByConnectionCount(serverDatas)
                    MainActivity.callBacks?.onServerSelected(serverobj)
                }
            }
        }
        homeViewModel.liveDataValidate.observe(viewLifecycleOwner, Observer {
            Log.d("api_validate", "" + it.status + " " + it.message)
            if (it != null) {
                val status: Boolean = it.status
                Log.d("test api valid", "$status")
                // A failed validation ends the session: the widget is told to log out, stored data
                // is cleared and the login screen replaces the current one.
                if (!status) {
                    Log.d("test api valid", "Handler")

                    val intent =
                        Intent(context, SimpleAppWidget::class.java)
                    intent.action = "ACTION_LOGOUT"
                    context?.sendBroadcast(intent)

                    prefHelper.clearAllData()
                    fragmentNavigator.replaceFragment(LoginFragment.newInstance())

                }
            }
        })

        homeViewModel.mutableLiveDataValidateError.observe(viewLifecycleOwner, Observer {

        })
        homeViewModel.mutableLiveDataIpInfo.observe(viewLifecycleOwner, Observer {
            // The looked-up IP is shown only for connection status 0 or 6; other states keep what
            // onVpnConnected put there, showing the server's details.
            if (App.connection_status ==0||App.connection_status ==6){
                if(it != null){
                    requireView().findViewById<TextView?>(R.id.tvIp)?.text = "IP: ${it.query}"
                    // Shows "city, country" when a city is known and the country alone otherwise.
                    if (it?.city == null){
                        requireView().findViewById<TextView?>(R.id.tvCountry)?.text = "${it.country}"
                    }else{
                        requireView().findViewById<TextView?>(R.id.tvCountry)?.text = "${it.city}, ${it.country}"
                    }
                    requireView().findViewById<CardView?>(R.id.card_country_img)?.visibility =ViewGroup.VISIBLE
                    requireView().findViewById<ImageView?>(R.id.iv_country)?.setImageDrawable( Utils.getCountryFlag(mainActivity, it.countryCode?.lowercase(Locale.getDefault()).toString()))

                }
            }

        })
    }


    override fun setTitleBar() {
        setupUI(
            mainActivity.titleBar,
            mainActivity.bottomBar
        )
    }

    /**
     * Hides the title bar, shows the bottom bar and routes its tabs. Each tab first unwinds the
     * stack back toward Home and then adds its own screen. The listener always returns true, so
     * the tapped item is marked selected.
     */
    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.showBottomBar()
        bottomBar.bottomNavigation(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.ivHome -> {
                        if (fragmentNavigator.getTopFragment() !is HomeFragment) {
                            fragmentNavigator.popBackStack()

                        }

                    }
                    R.id.ivProfile -> {

                        // Profile and Settings pop a ServerGroupFragment first and then one more
                        // screen if Home is still not on top, so up to two levels are removed
                        // before adding.
                        if (fragmentNavigator.getTopFragment() is ServerGroupFragment) {
                            fragmentNavigator.popBackStack()
                        }
                        if (fragmentNavigator.getTopFragment() !is HomeFragment) {
                            fragmentNavigator.popBackStack()
                        }

                        fragmentNavigator.addFragment(ProfileFragment.newInstance())
                    }
                    R.id.ivSettings -> {
                        if (fragmentNavigator.getTopFragment() is ServerGroupFragment) {
                            fragmentNavigator.popBackStack()
                        }
                        if (fragmentNavigator.getTopFragment() !is HomeFragment) {
                            fragmentNavigator.popBackStack()

                        }

                        fragmentNavigator.addFragment(SettingFragment.newInstance())
                    }
                }
                return true
            }
        })
    }


    /**
     * Each resume refreshes the widget and checks the stored credentials again; a failure arrives
     * in the liveDataValidate observer. A missing email or password is sent as the text "null".
     */
    override fun onResume() {
        super.onResume()
        vpnConnectionsUtil.onResumeCallBack()
        val intent = Intent(mainActivity, SimpleAppWidget::class.java)
        intent.action = "ACTION_CHANGE_SERVER"
        mainActivity?.sendBroadcast(intent)
        homeViewModel.validatePassword(
            prefHelper?.getUser()?.userinfo?.email.toString(),
            prefHelper?.getPassword().toString(),
            "android",
            android.os.Build.VERSION.RELEASE
        )
    }

    /**
     * Lets the VPN helper pause its own work, then keeps the widget's server display current while
     * the screen is away.
     */
    override fun onPause() {
        Log.d("onWidgetCallback test", "onPause Connect")

        super.onPause()
        vpnConnectionsUtil.onPauseCallBack()
        val intent = Intent(mainActivity, SimpleAppWidget::class.java)
        intent.action = "ACTION_CHANGE_SERVER"
        mainActivity?.sendBroadcast(intent)

    }

    override fun onStop() {
        Log.d("onWidgetCallback test", "onStop Connect")

        super.onStop()
        vpnConnectionsUtil.onStopCallBack()

    }

    override fun onVpnConnecting() {
        requireView().findViewById<TextView?>(R.id.tv_connect_status)?.text = resources.getString(R.string.connecting_new)
    }

    /**
     * Acts only if the helper still reports a connection. The screen is then styled as connected
     * and shows the stored server's IP, location and flag in place of the device's own.
     */
    override fun onVpnConnected() {
        if (vpnConnectionsUtil.isVPNConnected()) {
            requireView().findViewById<TextView?>(R.id.tv_connect_status)?.apply {
                text = this@HomeFragment.resources.getString(R.string.connected)
                setTextColor(Color.parseColor("#fdb900"))
                requireView().findViewById<ImageView>(R.id.ivConnect).setImageResource(R.drawable.ic_connect_y_new)

                requireView().findViewById<ConstraintLayout>(R.id.root)
                    .setBackground(this@HomeFragment.context?.getDrawable(R.drawable.gradient_list_button))
            }
            val serverObc = prefHelper.getServerObject()
            requireView().findViewById<TextView?>(R.id.tvIp)?.apply {
                text = "IP: ${serverObc?.ip}"
                if (serverObc?.city == null){
                    requireView().findViewById<TextView>(R.id.tvCountry).text = "${serverObc?.country}"
                }else{
                    requireView().findViewById<TextView>(R.id.tvCountry).text = "${serverObc?.city}, ${serverObc?.country}"
                }

                requireView().findViewById<CardView>(R.id.card_country_img).visibility =ViewGroup.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_country).setImageDrawable( Utils.getCountryFlag(mainActivity, serverObc?.iso?.lowercase(Locale.getDefault()).toString()))
            }
        }
    }

    /**
     * Restores the disconnected colours and button image; the IP text is left for the next IP
     * lookup to replace.
     */
    override fun onVpnDisconnected() {
        requireView().findViewById<TextView?>(R.id.tv_connect_status)?.apply {
            text = this@HomeFragment.resources.getString(R.string.disconnected)
            setTextColor(this@HomeFragment.resources.getColor(R.color.white_half))
            requireView().findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundColor(this@HomeFragment.resources.getColor(R.color.connect_button_color))

            requireView().findViewById<ImageView>(R.id.ivConnect).setImageResource(R.drawable.ic_connect_n_new)
        }

    }

    /**
     * Skips the IP lookup for connection status 2, 3 or 5, so the lookup does not overwrite the
     * details shown for those states.
     */
    override fun onGetIp() {
        if(App.connection_status != 2 && App.connection_status != 3 && App.connection_status != 5){
            homeViewModel.getIp()
        }
    }

    /**
     * Under protocol index 0 a non-responding server triggers startTcpUDP inside the helper; for
     * any other protocol the user only sees a short message.
     */
    override fun onServerNotResponding() {
        if (prefHelper.getProtocol().index == 0){
            vpnConnectionsUtil.startTcpUDP()
        }else{
            Toast.makeText(requireActivity(), getString(R.string.server_not_responding), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLogoutDisconnect() {
        Log.d("test api valid", "onLogoutDisconnect")

        vpnConnectionsUtil.stopVpn()
    }

    /**
     * For request code 552 the connect button is clicked again once the result returns, re-running
     * the connect toggle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("requestCode Home 1", "$requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("requestCode Home 1", "$requestCode")
        when (requestCode) {
            552 -> {
                requireView().findViewById<ImageView>(R.id.ivConnect).performClick()

            }

        }
    }

    /**
     * These two are driven through MainActivity.serverConnectDisconnect; connect goes through the
     * button click so the free-plan and service checks still apply.
     */
    override fun onServerDisconnect() {
        vpnConnectionsUtil.stopVpn()
    }

    override fun onServerConnect() {
        requireView().findViewById<ImageView>(R.id.ivConnect).performClick()
    }



}
