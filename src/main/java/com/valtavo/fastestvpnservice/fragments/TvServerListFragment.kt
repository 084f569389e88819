/*
 * Shows a TV screen of horizontal server rows and a settings row, built from the server groups
 * stored in preferences, and sends clicks either to a shared server-selection callback or to
 * guided-step screens. onViewCreated creates the view model and preference helper, registers the
 * fragment on MainActivity, and then builds the server adapters, the settings adapter and the
 * click listeners, in that order. clickListeners depends on the enabled flags that
 * setAdaptersCallBack sets, because those flags show which lateinit server adapters exist. When
 * updateServersOnCallback runs, the server rows are rebuilt and their listeners attached again.
 */
package com.valtavo.fastestvpnservice.fragments

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.GuidedActivity
import com.valtavo.fastestvpnservice.adapters.ServerAdapter
import com.valtavo.fastestvpnservice.adapters.SettingsAdapter
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.SettingsData
import com.valtavo.fastestvpnservice.databinding.FragmentServerListBinding
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.UpdateServersOnProtocol
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

class TvServerListFragment : Fragment(), UpdateServersOnProtocol {
    lateinit var settingsAdapter: SettingsAdapter
    lateinit var serverAdapter: ServerAdapter
    lateinit var streamingServerAdapter: ServerAdapter
    lateinit var dedicatedServerAdapter: ServerAdapter
    lateinit var dvpnServerAdapter: ServerAdapter
    lateinit var p2pServerAdapter: ServerAdapter
    /**
     * Each flag becomes true only in setAdaptersCallBack, after its adapter has been assigned and
     * its filtered list has at least one server. clickListeners checks the flag before it touches
     * the matching lateinit adapter, which would throw if read before assignment.
     */
    var isServersEnabled = false
    var isStreamingEnabled = false
    var isDedicatedEnabled = false
    var isDvpnEnabled = false
    var isP2PEnabled = false
    lateinit var tvServerListBinding: FragmentServerListBinding
    lateinit var prefHelper: BasePreferenceHelper
    lateinit var serverListViewModel: ServerListViewModel

    /**
     * setAdapters appends to this list each time it runs, and it runs once from onViewCreated.
     * Positions 0 and 1 in the settings click handler therefore map to Protocol and Split
     * Tunneling.
     */
    var settingsList: ArrayList<SettingsData> = ArrayList()

    companion object {
        fun newInstance(): TvServerListFragment = TvServerListFragment()
    }

    /**
     * Paints the whole activity window, not just this fragment's view, with a top-to-bottom
     * gradient made from two color resources. It then inflates the binding that every later method
     * reads.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val colors = intArrayOf(
            resources.getColor(R.color.gradientblues),
            resources.getColor(R.color.gradientbluee)
        )
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        requireActivity().window.setBackgroundDrawable(gradientDrawable)
        tvServerListBinding = FragmentServerListBinding.inflate(inflater, container, false)
        return tvServerListBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model and prefHelper must exist before setAdaptersCallBack reads server data.
        // setAdapters must run before clickListeners, which reads settingsAdapter.
        serverListViewModel = ServerListViewModel(requireContext())
        // Storing this instance in MainActivity's static field lets code there call
        // updateServersOnCallback on this fragment.
        MainActivity.updateServersOnProtocol = this
        prefHelper = BasePreferenceHelper(requireContext())
        setAdaptersCallBack()
        setAdapters()
        clickListeners()
    }

    /**
     * Walks prefHelper.serverData by index and matches each group name exactly against five fixed
     * strings; groups with any other name are ignored. For a match, it filters the servers, wraps
     * the result in an adapter, runs the same filter again to size it, and sets the row header and
     * the enabled flag from that size. For example, a "Streaming" group with 10 servers of which
     * the filter keeps none still gets an attached adapter, but its header becomes "" and
     * isStreamingEnabled stays false, so no listener is added.
     */
    fun setAdaptersCallBack() {
        for ((i, data) in prefHelper.serverData.withIndex()) {
            if (data.name == "Servers") {
                // A group whose servers list is null is skipped completely, so the adapter and
                // flag from any earlier run stay as they were.
                if (prefHelper.serverData[i].servers != null) {
                    serverAdapter = ServerAdapter(
                        requireContext(),
                        R.layout.item_server,
                        prefHelper.serverData[i].servers?.let { serverListViewModel.filterServersWithTvCountries(it) })
                    // If any server survives the TV-country filter, the row shows the header "Top
                    // Locations" and is marked enabled.
                    if (prefHelper.serverData[i].servers?.let {
                            serverListViewModel.filterServersWithTvCountries(
                                it
                            )
                        }!!.size > 0){
                        // The ?. on binding fields means these views may be absent in some layout
                        // variants. In that case the text and adapter are simply not set.
                        tvServerListBinding.tvcountries?.text = "Top Locations"
                        isServersEnabled = true
                    }
                    else{
                        tvServerListBinding.tvcountries?.text = ""
                        isServersEnabled = false
                    }

                    serverAdapter.setSelectedPosition(55)
                    // A new horizontal layout manager is created on every rebuild, one for each
                    // row.
                    tvServerListBinding.rvServers?.layoutManager =
                        LinearLayoutManager(activity as Context?, LinearLayoutManager.HORIZONTAL, false)
                    tvServerListBinding.rvServers?.adapter = serverAdapter
                }
            } else if (data.name == "Dedicated IP") {
                if (prefHelper.serverData[i].servers != null) {
                    dedicatedServerAdapter = ServerAdapter(
                        requireContext(),
                        R.layout.item_server,
                        prefHelper.serverData[i].servers?.let { serverListViewModel.filterServersByISOTV(it) })
                    if (prefHelper.serverData[i].servers?.let {
                            serverListViewModel.filterServersByISOTV(
                                it
                            )
                        }!!.size > 0) {
                        tvServerListBinding.tvDedicatedipServersTv?.text = data.name
                        isDedicatedEnabled = true
                    }else{
                        tvServerListBinding.tvDedicatedipServersTv?.text = ""
                        isDedicatedEnabled = false
                    }
                    dedicatedServerAdapter.setSelectedPosition(55)
                    tvServerListBinding.rvDedicatedipServersTv?.layoutManager =
                        LinearLayoutManager(activity as Context?, LinearLayoutManager.HORIZONTAL, false)
                    tvServerListBinding.rvDedicatedipServersTv?.adapter = dedicatedServerAdapter
                }
            } else if (data.name == "Streaming") {
                if (prefHelper.serverData[i].servers != null) {
                    streamingServerAdapter = ServerAdapter(
                        requireContext(),
                        R.layout.item_server,
                        prefHelper.serverData[i].servers?.let { serverListViewModel.filterServersByStreamingServersTV(it) })
                    if (prefHelper.serverData[i].servers?.let {
                            serverListViewModel.filterServersByStreamingServersTV(
                                it
                            )
                        }!!.size > 0) {
                        tvServerListBinding.tvstreaming?.text = data.name
                        isStreamingEnabled = true
                    }
                    else{
                        tvServerListBinding.tvstreaming?.text = ""
                        isStreamingEnabled = false
                    }
                    streamingServerAdapter.setSelectedPosition(55)
                    tvServerListBinding.rvStreaming?.layoutManager =
                        LinearLayoutManager(activity as Context?, LinearLayoutManager.HORIZONTAL, false)
                    tvServerListBinding.rvStreaming?.adapter = streamingServerAdapter
                }
            } else if (data.name == "D-VPN") {
                if (prefHelper.serverData[i].servers != null) {
                    dvpnServerAdapter = ServerAdapter(
                        requireContext(),
                        R.layout.item_server,
                        prefHelper.serverData[i].servers?.let { serverListViewModel.filterServersByISOTV(it) })
                    if (prefHelper.serverData[i].servers?.let {
                            serverListViewModel.filterServersByISOTV(
                                it
                            )
                        }!!.size > 0) {
                        tvServerListBinding.tvdvpn?.text = data.name
                        isDvpnEnabled = true

                    }else{
                        tvServerListBinding.tvdvpn?.text = ""
                        isDvpnEnabled = false
                    }
                    dvpnServerAdapter.setSelectedPosition(55)
                    tvServerListBinding.rvDvpn?.layoutManager =
                        LinearLayoutManager(activity as Context?, LinearLayoutManager.HORIZONTAL, false)
                    tvServerListBinding.rvDvpn?.adapter = dvpnServerAdapter
                }
            } else if (data.name == "P2P") {
                if (prefHelper.serverData[i].servers != null) {
                    p2pServerAdapter = ServerAdapter(
                        requireContext(),
                        R.layout.item_server,
                        prefHelper.serverData[i].servers?.let { serverListViewModel.filterServersByISOTV(it) })
                    if (prefHelper.serverData[i].servers?.let {
                            serverListViewModel.filterServersByISOTV(
                                it
                            )
                        }!!.size > 0) {
                        tvServerListBinding.tvp2p?.text = data.name
                        isP2PEnabled = true
                    }else{
                        tvServerListBinding.tvp2p?.text = ""
                        isP2PEnabled = false
                    }
                    p2pServerAdapter.setSelectedPosition(55)
                    tvServerListBinding.rvP2p?.layoutManager =
                        LinearLayoutManager(activity as Context?, LinearLayoutManager.HORIZONTAL, false)
                    tvServerListBinding.rvP2p?.adapter = p2pServerAdapter
                }
            }
        }
    }

    /**
     * The two entries are added in a fixed order that clickListeners relies on. Calling this
     * method a second time would add them again.
     */
    fun setAdapters() {
        settingsList.add(SettingsData("vpn_key_24", "Protocol"))
        settingsList.add(SettingsData("ic_splittunneling", "Split Tunneling"))
        settingsAdapter = SettingsAdapter(requireContext(), R.layout.item_settings_tv, settingsList)
        tvServerListBinding.rvSettings?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        tvServerListBinding.rvSettings?.adapter = settingsAdapter
    }

    /**
     * Attaches listeners only to rows whose flag is set. Each server listener forwards a clicked
     * item only when its enable field equals 1, so clicking a server with enable 0 does nothing;
     * the call is also skipped if MainActivity.callBacks is null.
     */
    fun clickListeners() {
        if (isServersEnabled) {
            serverAdapter.setOnItemClickListener { adapter, view, position ->
                val item = serverAdapter?.getItem(position)
                if (item?.enable == 1) {
                    MainActivity.callBacks?.onServerSelected(item)
                }
            }
        }

        if (isDedicatedEnabled) {
            dedicatedServerAdapter.setOnItemClickListener { adapter, view, position ->
                val item = dedicatedServerAdapter?.getItem(position)
                if (item?.enable == 1) {
                    MainActivity.callBacks?.onServerSelected(item)
                }
            }
        }
        if (isStreamingEnabled) {
            streamingServerAdapter.setOnItemClickListener { adapter, view, position ->
                val item = streamingServerAdapter?.getItem(position)
                if (item?.enable == 1) {
                    MainActivity.callBacks?.onServerSelected(item)
                }
            }
        }
        if (isDvpnEnabled) {
            dvpnServerAdapter.setOnItemClickListener { adapter, view, position ->
                val item = dvpnServerAdapter?.getItem(position)
                if (item?.enable == 1) {
                    MainActivity.callBacks?.onServerSelected(item)
                }
            }
        }
        if (isP2PEnabled) {
            p2pServerAdapter.setOnItemClickListener { adapter, view, position ->
                val item = p2pServerAdapter?.getItem(position)
                if (item?.enable == 1) {
                    MainActivity.callBacks?.onServerSelected(item)
                }
            }
        }

        // Position 0 opens the protocol guided step, and position 1 collects apps for split
        // tunneling and then opens the second guided step.
        settingsAdapter.setOnItemClickListener { adapter, view, position -> when (position) {
            0 -> {
                // The guided step is added over the activity's root content view through this
                // fragment's manager.
                GuidedStepSupportFragment.add(
                fragmentManager,
                GuidedActivity.FirstStepFragment(),
                android.R.id.content
            )
        }
            1 -> {
                val apps = ArrayList<SelectApplicationEntry>()
                val list = ArrayList<String>()
                val pm = requireContext().packageManager
                val context = requireContext()

                // Collect user apps and updated system apps that may use the internet, except this app
                for (info in pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                    // Keeps non-system apps that hold the INTERNET permission, and leaves out this
                    // app's own package.
                    if (info.flags and ApplicationInfo.FLAG_SYSTEM == 0 &&
                        pm.checkPermission(
                            Manifest.permission.INTERNET,
                            info.packageName
                        ) == PackageManager.PERMISSION_GRANTED && info.packageName != context.packageName
                    )
                        apps.add(SelectApplicationEntry(pm, info, false))

                    // Applies the same permission and self-exclusion test to system apps that have
                    // received updates.
                    if (info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0 &&
                        pm.checkPermission(
                            Manifest.permission.INTERNET,
                            info.packageName
                        ) == PackageManager.PERMISSION_GRANTED && info.packageName != context.packageName
                    )
                        apps.add(SelectApplicationEntry(pm, info, false))
                }
                val appsNames = ArrayList<String>()
                val appsIcon = ArrayList<Drawable>()
                val items = ArrayList<Any>()
                // Every entry adds a name, but package names and icons are added only when
                // non-null. The three lists therefore stay aligned by index only while no entry
                // lacks a package name or icon.
                for (mItem in apps) {
                    val applicationPackageName = mItem.info?.packageName
                    applicationPackageName?.let { list.add(it) }
                    // The entry's toString result is used as the app's display name.
                    appsNames.add(mItem.toString())
                    val icon = mItem.icon
                    icon?.let { appsIcon.add(it) }
                }

                // Names and package names are saved to preferences before the step opens. Only the
                // icons are passed to SecondStepFragment directly.
                prefHelper.setSplitTunnelTvAppsName(appsNames)
                prefHelper.setSplitTunnelTvAppsPackageName(list)

                GuidedStepSupportFragment.add(
                    fragmentManager,
                    GuidedActivity.SecondStepFragment(appsIcon,true),
                    android.R.id.content
                )
            }
        }
        }

    }

    /**
     * Hands the server to the view model's favourite toggle. Nothing in this fragment redraws the
     * rows afterwards.
     */
    fun favUnFav(server: Server) {
        serverListViewModel.favAndUnFav(server)
    }

    /**
     * Rebuilds only the server rows and re-registers all listeners, including the settings one.
     * setAdapters is not run again, so the settings entries are not duplicated.
     */
    override fun updateServersOnCallback() {
        setAdaptersCallBack()
        clickListeners()
    }
}
