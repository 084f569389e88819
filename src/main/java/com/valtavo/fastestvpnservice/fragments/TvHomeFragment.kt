/*
 * Home screen for the TV layout. It shows the selected server, the device IP and country, and the
 * VPN status, and offers a one-press "nearest server" shortcut. onViewCreated runs clickListeners,
 * then viewModelObserver, then showServers. viewModelObserver creates the view models and
 * vpnConnectionsUtil, which onServerSelected and the lifecycle overrides use later. The VPN
 * callback overrides repaint the status text, the colours and the IP/country card as the
 * connection changes. The selected server is kept in serverobj and is copied into
 * prefHelper.serverObject only when the connect view is clicked.
 */
package com.valtavo.fastestvpnservice.fragments

import android.app.Activity
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.databinding.FragmentHomeBinding
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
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

    lateinit var tvHomeBinding: FragmentHomeBinding
    lateinit var homeViewModel: HomeViewModel
    lateinit var serverViewModel: ServerListViewModel
    lateinit var profileViewModel: ProfileViewModel
    /**
     * The current on-screen selection. Only setData assigns it; onServerSelected and the
     * nearest-server button compare against it.
     */
    var serverobj: Server? = null
    /**
     * Assigned in viewModelObserver. onResume, onPause, onStop and onServerSelected dereference
     * it, so they throw UninitializedPropertyAccessException if they run before onViewCreated.
     */
    lateinit var vpnConnectionsUtil: VPNConnectionsUtil


    companion object {
        /**
         * Companion vars are process-wide, shared by every instance of this fragment.
         */
        var isTvHome = true

        fun newInstance(): TvHomeFragment {
            return TvHomeFragment()
        }

        var isFirstStepFragment: Boolean = false
        var isSecondStepFragment: Boolean = false
        var isThirdStepFragment: Boolean = false
        var isFourthStepFragment: Boolean = false

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        tvHomeBinding = FragmentHomeBinding.inflate(inflater)
        return tvHomeBinding.root
    }

    override fun setTitleBar() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding views are nullable, so every access uses ?. and is skipped when the current
        // layout lacks that view.
        if (StaticMethods.isTV(activity as Activity)) {
            tvHomeBinding.ivConnect?.background = resources.getDrawable(R.drawable.connect_btn_state)
            tvHomeBinding.tvLogoutTv?.background =
                resources.getDrawable(R.drawable.button_selector_state)
            tvHomeBinding.tvNearestServer?.background =
                resources.getDrawable(R.drawable.button_selector_state_tv)

        }
        // clickListeners may run before viewModelObserver because its handlers touch
        // vpnConnectionsUtil only when clicked.
        clickListeners()
        viewModelObserver()
        showServers()

    }

    fun clickListeners() {
        tvHomeBinding.ivConnect?.setOnClickListener {
            // This is the only place the selection reaches preferences. onServerSelected triggers
            // it programmatically after a 500 ms delay.
            prefHelper.serverObject = serverobj
        }

        tvHomeBinding.tvLogoutTv?.setOnClickListener {
        }

        // Servers with coordinates, one per location and country, outside the device's own country
        val servers = prefHelper.serverData[0].servers
        val ipinfo = prefHelper.ipinfo
        val outdupServers = servers?.filter {
            it.lt != null && it.lg != null
        }?.distinctBy { it.lt }?.distinctBy { it.country }?.filterNot {
            // A server is dropped if either the ISO code or the country name matches the device's
            // IP info.
            ipinfo?.countryCode == it.iso || ipinfo?.country == it.country
        }
        // A single buffer is reused for every server and is never reset. If the device coordinates
        // are missing, no distance is computed, so every server gets 0.0 and keeps its list order
        // after sorting.
        val result = FloatArray(1)
        val deviceIPObj = prefHelper.ipinfo
        if (outdupServers != null) {
            for (index in outdupServers.indices) {
                val server = outdupServers[index]
                val latitute = deviceIPObj?.latitute
                val longitude = deviceIPObj?.longitude
                val lt = server.lt
                val lg = server.lg
                if (latitute != null && lt != null && longitude != null && lg != null) {
                    // Writes the distance in metres into result[0].
                    Location.distanceBetween(latitute, longitude, lt, lg, result)
                }
                outdupServers[index].distance = result[0]
            }
        }
        // Ascending sort, nearest first. sortedBy is stable, so equal distances keep their
        // filtered order.
        val sortConnectedServerList = outdupServers?.sortedBy { it.distance }
        val subList: MutableList<Server> = ArrayList()
        var index = 0;
        // Takes up to three nearest candidates. For example, 5 candidates give 3 entries and 1
        // candidate gives 1. The click handler reads only subList[0].
        while (index < 3 && index < (sortConnectedServerList?.size ?: 0)) {
            sortConnectedServerList?.let { subList.add(it[index]) };
            index++;
        }

        tvHomeBinding.tvNearestServer?.setOnClickListener {
            // With no candidate the press does nothing.
            if (subList.isEmpty()) return@setOnClickListener
            // When App.connection_status is 0 or 6, the nearest server is always selected. For any
            // other status it is selected only if its country differs from serverobj's, so a null
            // serverobj also passes.
            if (App.connection_status == 0 || App.connection_status == 6) {
                val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                tvHomeBinding.tvNearestServer?.startAnimation(slideAnimation)
                onServerSelected(subList[0])
            } else if (serverobj?.country != subList[0].country) {
                val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                tvHomeBinding.tvNearestServer?.startAnimation(slideAnimation)
                onServerSelected(subList[0])
            }
        }

    }


    fun viewModelObserver() {
        // The view models are built with their constructors, so each onViewCreated creates fresh
        // instances.
        serverViewModel = ServerListViewModel(requireActivity())
        profileViewModel = ProfileViewModel()
        homeViewModel = HomeViewModel(requireContext(), lifecycleScope)
        vpnConnectionsUtil = VPNConnectionsUtil(requireContext(), requireActivity(), homeViewModel)
        var serverObjectFromPref = Server()
        if (prefHelper.serverObject != null) {
            serverObjectFromPref = prefHelper.serverObject!!
        } else {
            // The !! on servers throws if the first server group has no list.
            serverViewModel.filterServerByConnectionCount(prefHelper.serverData[0].servers!!)
        }

        // The activity is the LifecycleOwner, so this observer stays registered for the activity's
        // lifetime rather than the fragment view's.
        homeViewModel.mutableLiveDataIpInfo.observe(mainActivity as LifecycleOwner) {
            if (it != null) {
                tvHomeBinding.tvIp?.text = "IP: " + it.query
                if (it.country != null) {
                    tvHomeBinding.tvCountry?.text = "" + it.country
                } else if (it.city != null) {
                    tvHomeBinding.tvCountry?.text = "" + it.city + ", " + it.country
                }
                tvHomeBinding.cardCountryImg?.visibility = View.VISIBLE
                tvHomeBinding.ivCountry?.setImageDrawable(
                    Utils.getCountryFlag(
                        mainActivity,
                        it.countryCode?.lowercase().toString()
                    )
                )

            }
        }
        profileViewModel.mutableLiveDataLogoutTv.observe(requireActivity() as LifecycleOwner) {
            // The logout result is acted on only while the fragment is visible. Success clears all
            // stored data and replaces this screen with LoginFragment; failure shows a snackbar.
            if (isVisible) {
                if (it) {
                    prefHelper.clearAllData()
                    fragmentNavigator.replaceFragment(LoginFragment.newInstance())
                } else {
                    SnackBarUtils.showSnackBar(view, getString(R.string.something_went_wrong), -1)
                }
            }

        }
    }

    fun showServers() {

        try {
            tvHomeBinding.serverContainer?.visibility = View.VISIBLE

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChangeProtocol(protocol: Protocol) {
        prefHelper.saveProtocol(protocol)
    }

    override fun onServerSelected(server: Server) {
        // With no prior selection, the new server is just displayed. While connected, only a
        // server with the same id is applied, so switching servers is ignored. While disconnected,
        // the server is applied and, if this fragment is on top, the VPN is stopped and connect is
        // clicked after 500 ms.
        if (serverobj != null) {
            if (vpnConnectionsUtil.isVPNConnected()) {
                if (serverobj?.id == server.id) {
                    setData(server)
                }
            } else {
                setData(server)
                if (fragmentNavigator.topFragment is TvHomeFragment) {
                    vpnConnectionsUtil.stopVpn()
                    // Handler() binds to the calling thread's looper, which is the UI thread when
                    // reached from a click.
                    val handler = Handler()
                    handler.postDelayed(Runnable {
                        tvHomeBinding.ivConnect?.performClick()
                    }, 500)
                }
            }
        } else {
            setData(server)
        }
    }

    fun setData(server: Server) {
        // Updates only the screen and serverobj; preferences are untouched until ivConnect is
        // clicked.
        serverobj = server
        // Falls back to name when server_name is null.
        tvHomeBinding.tvServer?.text = server.server_name ?: server.name
        tvHomeBinding.ivCountry?.setImageDrawable(
            Utils.getCountryFlag(
                mainActivity, server.iso?.lowercase().toString()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Free-plan accounts get a subscription snackbar on every resume.
        if (prefHelper.product?.identifier == AppEnum.FREE.key) {
            SnackBarUtils.showSnackBar(view, getString(R.string.account_not_subscribed), 0)
        }
        try {
            // Probes the backend; a failure means it has to be recreated
            App.backend?.runningTunnelNames
        } catch (e: Exception) {
            // The backend is rebuilt and then read back through App.getBackend so that App.backend
            // holds the new instance.
            App.setBackend(GoBackend(requireContext()))
            App.backend = App.getBackend()
        }
        vpnConnectionsUtil.onResumeCallBack()
        // toString turns a missing email or password into the text "null" before it is sent.
        homeViewModel.validatePassword(
            prefHelper?.user?.userinfo?.email.toString(),
            prefHelper?.password.toString(),
            "tv",
            Build.VERSION.RELEASE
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
        tvHomeBinding.tvConnectStatus?.text = resources.getString(R.string.connecting_new)
    }

    override fun onVpnConnected() {
        tvHomeBinding.tvConnectStatus?.let {
            it.text = resources.getString(R.string.connected)
            it.setTextColor(Color.parseColor("#fdb900"))
            tvHomeBinding.ivConnect?.setImageResource(R.drawable.ic_connect_y_new)
            tvHomeBinding.root.background = resources.getDrawable(R.drawable.gradient_list_button)
        }
        // Uses the server stored in preferences, not serverobj, so the card shows what was last
        // saved by the connect click.
        val connectedServerObj: Server? = prefHelper.serverObject
        tvHomeBinding.tvIp?.let {
            it.text = "IP: " + connectedServerObj?.ip.toString()
            // The !! throws if nothing is stored. With a null city only the country is shown;
            // otherwise the text reads "city, country".
            if (connectedServerObj!!.city == null) {
                tvHomeBinding.tvCountry?.text = "" + connectedServerObj.country
            } else {
                tvHomeBinding.tvCountry?.text =
                    "" + connectedServerObj.city + ", " + connectedServerObj.country
            }
            tvHomeBinding.cardCountryImg?.visibility = View.VISIBLE
            tvHomeBinding.ivCountry?.setImageDrawable(
                Utils.getCountryFlag(
                    mainActivity,
                    connectedServerObj.iso?.lowercase().toString()
                )
            )
        }

    }

    override fun onVpnDisconnected() {
        tvHomeBinding.tvConnectStatus?.let {
            it.text = resources.getString(R.string.disconnected)
            it.setTextColor(resources.getColor(R.color.white_half))
            // Restores the plain background that onVpnConnected replaced with a gradient.
            tvHomeBinding.root.setBackgroundColor(resources.getColor(R.color.connect_button_color))
            tvHomeBinding.ivConnect?.setImageResource(R.drawable.ic_connect_n_new)
        }
    }

    override fun onGetIp() {
        // The IP lookup is skipped when App.connection_status is 2.
        if (App.connection_status != 2) {
            homeViewModel.getIp()
        }

    }

    override fun onServerNotResponding() {
        // With protocol index 0 the connection util is asked to retry through startTcpUDP. Any
        // other protocol just shows a toast.
        if (prefHelper.protocol.index == 0)
            vpnConnectionsUtil.startTcpUDP()
        else
            Toast.makeText(
                requireActivity(),
                getString(R.string.server_not_responding),
                Toast.LENGTH_SHORT
            ).show()
    }

}
