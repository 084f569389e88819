/*
 * Builds a TV screen of horizontal rows: one row per server category found in
 * prefHelper.serverData, a favourites row and a two-item settings row. onViewCreated creates the
 * view model, registers the fragment as MainActivity.updateServersOnProtocol, and then calls
 * setAdaptersCallBack, setAdapters and clickListeners in that order. The order matters because
 * setAdaptersCallBack sets the enabled flags that clickListeners reads to decide which category
 * adapters get a click listener, and the filters need the view model first. Server picks leave
 * through MainActivity.callBacks, and updateServersOnCallback rebuilds the category rows and
 * rewires the listeners. showProtocolPopup maps five radio buttons to protocol indexes 0 to 4.
 */
package com.valtavo.fastestvpnservice.tv.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioButton
import android.widget.TextView
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.GuidedActivity
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.adapters.FavouritesAdapter
import com.valtavo.fastestvpnservice.adapters.ServerAdapter
import com.valtavo.fastestvpnservice.adapters.SettingsAdapter
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.SettingsData
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.interfaces.UpdateServersOnProtocol
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

/**
 * Implements UpdateServersOnProtocol so MainActivity can reach this instance through its static
 * field and call updateServersOnCallback.
 */
class TvServerListFragment : BaseFragment(), UpdateServersOnProtocol {
    /**
     * Each flag becomes true only when its category's filtered list is non-empty. clickListeners
     * checks it before touching the matching lateinit adapter. If a category is absent from
     * serverData or its servers are null, the flag keeps its previous value, which starts as
     * false.
     */
    var isServersEnabled = false
    var isDedicatedEnabled = false
    var isStreamingEnabled = false
    var isDvpnEnabled = false
    var isP2PEnabled = false
    /**
     * Assigned only in setAdaptersCallBack when the category's name matches and its servers are
     * non-null. Reading one before that throws UninitializedPropertyAccessException, which is why
     * clickListeners guards each one with its enabled flag.
     */
    lateinit var serverAdapter: ServerAdapter
    lateinit var dedicatedServerAdapter: ServerAdapter
    lateinit var streamingServerAdapter: ServerAdapter
    lateinit var dvpnServerAdapter: ServerAdapter
    lateinit var p2pServerAdapter: ServerAdapter
    lateinit var settingsAdapter: SettingsAdapter
    /**
     * Filled in setAdapters. Its insertion order fixes the positions 0 (Protocol) and 1 (Split
     * Tunneling) that the settings click handler switches on.
     */
    var settingsList = ArrayList<SettingsData>()
    lateinit var favouritesAdapter: FavouritesAdapter
    lateinit var serverListViewModel: ServerListViewModel
    companion object {

        /**
         * Plain factory that returns a new instance with no arguments.
         */
        fun newInstance() = TvServerListFragment()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToRoot leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.fragment_server_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setAdaptersCallBack and setAdapters, because both call filters and
        // getFavList on this view model.
        serverListViewModel = ServerListViewModel(getMainActivity())
        // Static registration, so a protocol change handled elsewhere can call
        // updateServersOnCallback on this fragment.
        MainActivity.updateServersOnProtocol = this
        setAdaptersCallBack()
        setAdapters()
        clickListeners()
    }

    fun setAdaptersCallBack(){
        // Categories are matched by exact name, and names not listed in the when are ignored. If
        // two entries share a name, the later one overwrites the adapter, heading and flag set by
        // the earlier one.
        prefHelper.serverData.forEachIndexed { index, serverData ->
            when (serverData.name) {
                "Servers" -> {
                    if (prefHelper.serverData[index].servers != null) {
                        // The let yields null only when servers is null, which the check above has
                        // already excluded, so the adapter always receives the filtered list here.
                        serverAdapter = ServerAdapter(
                                getMainActivity(),
                                R.layout.item_server,
                                prefHelper.serverData[index].servers?.let {
                                    serverListViewModel.filterServersWithTvCountries(
                                            it
                                    )
                                }
                        )
                        // The same filter runs a second time only to decide the heading and flag.
                        // An empty result blanks the heading and leaves the row's clicks unwired.
                        if (serverListViewModel.filterServersWithTvCountries(
                                prefHelper.serverData[index].servers!!
                            ).size > 0
                        ) {
                            // This category gets a fixed heading, while the other categories show
                            // serverData.name.
                            requireView().findViewById<TextView>(R.id.tvcountries)?.text = "Top Locations"
                            isServersEnabled = true
                        } else {
                            requireView().findViewById<TextView>(R.id.tvcountries)?.text = ""
                            isServersEnabled = false
                        }
                        // The same fixed selected position is given to all five category adapters.
                        serverAdapter?.setSelectedPosition(55)
                        // The safe calls on findViewById mean that a layout without this id skips
                        // the step instead of failing, although requireView still throws if there
                        // is no view.
                        requireView().findViewById<RecyclerView>(R.id.rv_servers)?.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rv_servers)?.adapter = serverAdapter
                    }
                }
                "Dedicated IP" -> {
                    if (prefHelper.serverData[index].servers != null) {
                        // Dedicated IP, D-VPN and P2P all go through filterServersByISOTV, while
                        // Streaming and Servers use their own filters.
                        dedicatedServerAdapter = ServerAdapter(
                            getMainActivity(),
                            R.layout.item_server,
                            prefHelper.serverData[index].servers?.let {
                                serverListViewModel.filterServersByISOTV(it)
                            }
                        )
                        if (serverListViewModel.filterServersByISOTV(prefHelper.serverData[index].servers!!).size > 0) {
                            requireView().findViewById<TextView>(R.id.tv_dedicatedip_servers_tv)?.text = serverData.name
                            isDedicatedEnabled = true
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_dedicatedip_servers_tv)?.text = ""
                            isDedicatedEnabled = false
                        }
                        dedicatedServerAdapter?.setSelectedPosition(55)
                        requireView().findViewById<RecyclerView>(R.id.rv_dedicatedip_servers_tv)?.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rv_dedicatedip_servers_tv)?.adapter =
                            dedicatedServerAdapter
                    }
                }
                "Streaming" -> {
                    if (prefHelper.serverData[index].servers != null) {
                        // The Streaming filter is applied twice as well, once for the adapter and
                        // once for the heading and flag test.
                        streamingServerAdapter = ServerAdapter(
                            getMainActivity(),
                            R.layout.item_server,
                            prefHelper.serverData[index].servers?.let {
                                serverListViewModel.filterServersByStreamingServersTV(it)
                            }
                        )
                        if (serverListViewModel.filterServersByStreamingServersTV(
                                prefHelper.serverData[index].servers!!
                            ).size > 0
                        ) {
                            requireView().findViewById<TextView>(R.id.tvstreaming)?.text = serverData.name
                            isStreamingEnabled = true
                        } else {
                            requireView().findViewById<TextView>(R.id.tvstreaming)?.text = ""
                            isStreamingEnabled = false
                        }
                        streamingServerAdapter?.setSelectedPosition(55)
                        requireView().findViewById<RecyclerView>(R.id.rv_streaming)?.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rv_streaming)?.adapter =
                            streamingServerAdapter
                    }
                }
                "D-VPN" -> {
                    if (prefHelper.serverData[index].servers != null) {
                        dvpnServerAdapter = ServerAdapter(
                            getMainActivity(),
                            R.layout.item_server,
                            prefHelper.serverData[index].servers?.let {
                                serverListViewModel.filterServersByISOTV(it)
                            }
                        )
                        if (serverListViewModel.filterServersByISOTV(prefHelper.serverData[index].servers!!).size > 0) {
                            requireView().findViewById<TextView>(R.id.tvdvpn)?.text = serverData.name
                            isDvpnEnabled = true
                        } else {
                            requireView().findViewById<TextView>(R.id.tvdvpn)?.text = ""
                            isDvpnEnabled = false
                        }
                        dvpnServerAdapter?.setSelectedPosition(55)
                        requireView().findViewById<RecyclerView>(R.id.rv_dvpn)?.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rv_dvpn)?.adapter = dvpnServerAdapter
                    }
                }
                "P2P" -> {
                    if (prefHelper.serverData[index].servers != null) {
                        p2pServerAdapter = ServerAdapter(
                            getMainActivity(),
                            R.layout.item_server,
                            prefHelper.serverData[index].servers?.let {
                                serverListViewModel.filterServersByISOTV(it)
                            }
                        )
                        if (serverListViewModel.filterServersByISOTV(prefHelper.serverData[index].servers!!).size > 0) {
                            requireView().findViewById<TextView>(R.id.tvp2p)?.text = serverData.name
                            isP2PEnabled = true
                        } else {
                            requireView().findViewById<TextView>(R.id.tvp2p)?.text = ""
                            isP2PEnabled = false
                        }
                        p2pServerAdapter?.setSelectedPosition(55)
                        requireView().findViewById<RecyclerView>(R.id.rv_p2p)?.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rv_p2p)?.adapter =
                            p2pServerAdapter
                    }
                }
            }
        }
    }

    fun setAdapters() {
        // The favourites list comes from the view model at creation time and is replaced later
        // only through favUnFav.
        favouritesAdapter = FavouritesAdapter(
            getMainActivity(), R.layout.item_favourites, serverListViewModel.getFavList()
        )
        requireView().findViewById<RecyclerView>(R.id.rvList_favourite).layoutManager =
            LinearLayoutManager(getMainActivity(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvList_favourite)
            .adapter = favouritesAdapter
        // Items are appended each time this runs. Nothing clears the list first, so its contents
        // depend on how often setAdapters is called.
        settingsList.add(SettingsData("vpn_key_24", "Protocol"))
        settingsList.add(SettingsData("ic_splittunneling", "Split Tunneling"))
        settingsAdapter = SettingsAdapter(
            getMainActivity(), R.layout.item_settings_tv, settingsList
        )
        requireView().findViewById<RecyclerView>(R.id.rv_settings)?.layoutManager =
            LinearLayoutManager(getMainActivity(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_settings)
            ?.adapter = settingsAdapter

    }

    fun clickListeners(){
        if(isServersEnabled) {
            // A tap is forwarded only when an item exists at that position and its enable field
            // equals 1. Any other value is ignored without feedback.
            serverAdapter?.onItemClickListener =
                    OnItemClickListener { adapter, view, position ->
                        val server = serverAdapter?.getItem(position)
                        if (server != null && server.enable == 1)
                            MainActivity.callBacks?.onServerSelected(server)

                    }
        }
        if (isDedicatedEnabled) {
            dedicatedServerAdapter.onItemClickListener =
                OnItemClickListener { adapter, view, position ->
                    val server = dedicatedServerAdapter.getItem(position)
                    if (server != null && server.enable == 1)
                        MainActivity.callBacks?.onServerSelected(server)
                }
        }
        if (isStreamingEnabled) {
            streamingServerAdapter.onItemClickListener =
                OnItemClickListener { adapter, view, position ->
                    val server = streamingServerAdapter.getItem(position)
                    if (server != null && server.enable == 1)
                        MainActivity.callBacks?.onServerSelected(server)
                }
        }
        if (isDvpnEnabled) {
            dvpnServerAdapter.onItemClickListener =
                OnItemClickListener { adapter, view, position ->
                    val server = dvpnServerAdapter.getItem(position)
                    if (server != null && server.enable == 1)
                        MainActivity.callBacks?.onServerSelected(server)
                }
        }
        if (isP2PEnabled) {
            p2pServerAdapter.onItemClickListener =
                OnItemClickListener { adapter, view, position ->
                    val server = p2pServerAdapter.getItem(position)
                    if (server != null && server.enable == 1)
                        MainActivity.callBacks?.onServerSelected(server)
                }
        }
        // Positions follow settingsList: 0 opens the protocol guided step and 1 builds the
        // split-tunnel app list before opening the second step.
        settingsAdapter.onItemClickListener = OnItemClickListener {adapter, view, position ->
            when (position) {
                0 -> {
                    // The guided step is added over android.R.id.content through the fragment's
                    // own fragmentManager.
                    GuidedStepSupportFragment.add(fragmentManager, GuidedActivity.FirstStepFragment(), android.R.id.content)
                }
                1 -> {
                    //SplitTunneling
                    val appEntries : ArrayList<SelectApplicationEntry> = ArrayList()
                    val packageNames : ArrayList<String> = ArrayList()
                    val context = requireContext()
                    val packageManager = context.packageManager
                    // getInstalledApplications is called with GET_META_DATA and returns one
                    // ApplicationInfo per installed package. Each package is tested against the
                    // two conditions below.
                    for (appInfo in packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                        // `and` binds tighter than `==`, so this reads as (flags and FLAG_SYSTEM)
                        // == 0. For example, a user-installed app with INTERNET granted has the
                        // system bit clear and is added, while a preinstalled app without updates
                        // fails this test.
                        if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0 && packageManager.checkPermission(Manifest.permission.INTERNET, appInfo.packageName) == PackageManager.PERMISSION_GRANTED) {
                            if (appInfo.packageName == context.packageName)
                                // This app's own package is never offered for split tunneling. The
                                // continue skips the rest of the loop body for it.
                                continue
                            val entry = SelectApplicationEntry(packageManager, appInfo)
                            appEntries.add(entry)
                        }
                        // Second path: a system app that has been updated is included when it
                        // holds the INTERNET permission.
                        if (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0 && packageManager.checkPermission(Manifest.permission.INTERNET, appInfo.packageName) == PackageManager.PERMISSION_GRANTED) {
                            if (appInfo.packageName == context.packageName)
                                continue
                            val entry = SelectApplicationEntry(packageManager, appInfo)
                            appEntries.add(entry)
                        }
                    }
                    val appNames : ArrayList<String> = ArrayList()
                    val icons : ArrayList<Drawable> = ArrayList()
                    // A name is added for every entry, but package names and icons are added only
                    // when non-null. The three lists therefore line up by index only when every
                    // entry supplies both.
                    for (i in appEntries.indices) {
                        appEntries[i].getInfo()?.packageName?.let { packageNames.add(it) }
                        appNames.add(appEntries[i].toString())
                        appEntries[i].getIcon()?.let { icons.add(it) }
                    }
                    // Names and package names are handed to the second step through prefHelper,
                    // while the icons are passed straight into SecondStepFragment.
                    prefHelper.splitTunnelTvAppsName = appNames
                    prefHelper.splitTunnelTvAppsPackageName = packageNames
                    GuidedStepSupportFragment.add(fragmentManager, GuidedActivity.SecondStepFragment(icons, true), android.R.id.content)
                }
            }
        }
        // Unlike the category rows, a favourite tap is forwarded without checking enable.
        favouritesAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
            val server = favouritesAdapter.getItem(position)
            if (server != null)
                MainActivity.callBacks?.onServerSelected(server)
        }
        // A long press toggles the item's favourite state, and returning true consumes the event.
        // obj!! throws if the position has no item.
        favouritesAdapter.onItemLongClickListener = OnItemLongClickListener { adapter, view, position ->
            val obj = favouritesAdapter.getItem(position)
            favUnFav(obj!! as Server)
            true
        }
    }

    /**
     * The view model toggles the server and becomes the source of truth. The adapter is then
     * cleared and refilled from getFavList, so the row mirrors the stored favourites and never
     * patches its old data in place.
     */
    fun favUnFav(server: Server) {
        serverListViewModel.favAndUnFav(server)
        favouritesAdapter.data.clear()
        favouritesAdapter.setNewData(serverListViewModel.getFavList())
        // Forces a full redraw after the data swap.
        favouritesAdapter.notifyDataSetChanged()
    }



    /**
     * Shows a title-less, cancelable dialog and pre-checks the radio button for the saved protocol
     * index. An index outside 0 to 4 leaves every button unchecked. Each button first dismisses
     * the dialog, then sends a Protocol built from a title, a key and its index to
     * MainActivity.callBacks.
     */
    fun showProtocolPopup(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_protocol)
        // A transparent window background lets only the layout's own drawing show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.show()
        // Each `!!` throws NullPointerException if dialog_protocol lacks that id. The lookups run
        // after show, once the content view is set.
        val btnAutomatic: RadioButton = dialog.findViewById(R.id.radioBtnAutoTv)!!
        val btnWG: RadioButton = dialog.findViewById(R.id.radioBtnWGTv)!!
        val btnIKEV: RadioButton = dialog.findViewById(R.id.radioBtnIKEVTv)!!
        val btnTCP: RadioButton = dialog.findViewById(R.id.radioBtnTCPTv)!!
        val btnUDP: RadioButton = dialog.findViewById(R.id.radioBtnUDPTv)!!
        // The indexes here match the third argument of the Protocol sent by the button listeners
        // below, so a saved choice re-checks the same button.
        when(prefHelper.protocol.index) {
            0 -> {
                btnAutomatic.isChecked = true
            }
            1 -> {
                btnWG.isChecked = true
            }
            2 -> {
                btnIKEV.isChecked = true
            }
            3 -> {
                btnTCP.isChecked = true
            }
            4 -> {
                btnUDP.isChecked = true
            }
        }
        btnAutomatic.setOnClickListener {
            dialog.dismiss()
            // Automatic is sent with the AUTO title but the IKEv2 key, and index 0.
            MainActivity.callBacks?.onChangeProtocol(Protocol(AppEnum.AUTO_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 0))
        }
        btnWG.setOnClickListener {
            dialog.dismiss()
            MainActivity.callBacks?.onChangeProtocol(Protocol(AppEnum.WG_PROTOCOL.title, AppEnum.WG_PROTOCOL.key, 1))
        }
        btnIKEV.setOnClickListener {
            dialog.dismiss()
            MainActivity.callBacks?.onChangeProtocol(Protocol(AppEnum.IKEV2_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 2))
        }
        btnTCP.setOnClickListener {
            dialog.dismiss()
            MainActivity.callBacks?.onChangeProtocol(Protocol(AppEnum.TCP_PROTOCOL.title, AppEnum.TCP_PROTOCOL.key, 3))
        }
        btnUDP.setOnClickListener {
            dialog.dismiss()
            MainActivity.callBacks?.onChangeProtocol(Protocol(AppEnum.UDP_PROTOCOL.title, AppEnum.UDP_PROTOCOL.key, 4))
        }

    }

    /**
     * This screen hides both the main activity's title bar and its bottom bar.
     */
    override fun setTitleBar() {
        setupUI(getMainActivity().titleBar, getMainActivity().bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.hideBottomBar()
    }

    /**
     * Rebuilds only the category rows and then rewires all listeners. The favourites and settings
     * adapters are kept as they are, and only their listeners are assigned again.
     */
    override fun updateServersOnCallback() {
        setAdaptersCallBack()
        clickListeners()
    }

}
