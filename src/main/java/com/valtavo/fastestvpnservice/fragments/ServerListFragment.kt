/*
 * Shows the server list screen: a strip of tabs built from the stored server data, a three-column
 * grid of servers for the selected tab, and a horizontal row of favourites. onViewCreated creates
 * the view model and registers this fragment as MainActivity's favourite callback. It then runs
 * setAdapters before clickListeners, because the listeners attach to the adapters that setAdapters
 * creates. Tapping a tab reloads the grid. Tapping a server either hands a server to
 * MainActivity.callBacks or opens an upgrade screen, and long presses toggle favourites or open a
 * group view.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.adapters.FavouritesAdapter
import com.valtavo.fastestvpnservice.adapters.ServerAdapter
import com.valtavo.fastestvpnservice.adapters.ServerTabsAdapter
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.helpers.recycler.EqualSpacingItemDecoration
import com.valtavo.fastestvpnservice.interfaces.ServerFavCallBack
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlinx.android.synthetic.main.fragment_server_list.*

class ServerListFragment : BaseFragment(), ServerFavCallBack {

    lateinit var serverTabsAdapter: ServerTabsAdapter
    lateinit var serverAdapter: ServerAdapter
    lateinit var favouritesAdapter: FavouritesAdapter
    lateinit var serverListViewModel: ServerListViewModel

    var isPressed=true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_server_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The location hint appears only while the shared MainActivity flag is set; clearing the
        // flag keeps it from showing again when this screen is reopened.
        if (MainActivity.isPressedMain) {
            SnackBarUtils.showSnackBar(
                view, "Tap & hold on country to show the locations", Snackbar.LENGTH_LONG
            )
            MainActivity.isPressedMain = false
        }
        // The view model must exist before setAdapters, which uses it to filter the first tab's
        // servers and to load the favourites.
        serverListViewModel = ServerListViewModel(mainActivity)

        // Registering here lets onServerFavUnFav route favourite toggles made elsewhere into
        // favUnFav.
        MainActivity.serverFavCallBack = this

        setAdapters()
        clickListeners()

    }

    fun setAdapters() {
        val sortedServerData: ArrayList<ServerData> = prefHelper.serverData

        if (rv_server_tabs != null)
            // With more than three tabs the strip scrolls horizontally. With three or fewer, a
            // grid uses one column per tab, so two tabs give a two-column grid that fills the
            // width.
            rv_server_tabs.layoutManager = if (prefHelper.serverData.size > 3)
                LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            else
                GridLayoutManager(activity, prefHelper.serverData.size)
        serverTabsAdapter = ServerTabsAdapter(mainActivity, R.layout.item_server_tab, sortedServerData)
        if (rv_server_tabs != null)
            rv_server_tabs.addItemDecoration(EqualSpacingItemDecoration(5, 2))
        if (rv_server_tabs != null) rv_server_tabs.adapter = serverTabsAdapter

        // The grid starts with tab 0's servers, filtered by ISO. If that tab's server list is
        // null, the adapter receives null.
        val filteredServers = prefHelper.serverData[0].servers?.let {
            serverListViewModel.filterServersByISO(it)
        }
        serverAdapter = ServerAdapter(mainActivity, R.layout.item_server, filteredServers)
        if (rv_servers != null) rv_servers.layoutManager = GridLayoutManager(activity, 3)
        if (rv_servers != null)
            rv_servers.addItemDecoration(EqualSpacingItemDecoration(5, 2))
        if (rv_servers != null) rv_servers.adapter = serverAdapter
        favouritesAdapter = FavouritesAdapter(mainActivity, R.layout.item_favourites, serverListViewModel.getFavList())
        rvList_favourite.layoutManager = LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false)
        rvList_favourite.adapter = favouritesAdapter
    }

     fun clickListeners() {
        serverTabsAdapter.setOnItemClickListener { adapter, _, position ->
            serverTabsAdapter.selectedPosition = position

            // The server adapter mirrors the tab index, so its selectedPosition shows which tab's
            // data is on screen.
            serverAdapter.selectedPosition = position

            serverTabsAdapter.notifyDataSetChanged()

            // Tab 1 is filtered with filterServersByStreamingServers (flag false), and every other
            // tab is filtered by ISO. Existing rows are cleared before the new list is set.
            if (serverAdapter.selectedPosition == 1) {
                serverAdapter.data.clear()
                serverAdapter.setNewData(prefHelper.serverData[1].servers?.let {
                    serverListViewModel.filterServersByStreamingServers(it, false)
                })
            } else {
                serverAdapter.data.clear()
                serverAdapter.setNewData(prefHelper.serverData[position].servers?.let {
                    serverListViewModel.filterServersByISO(it)
                })
            }
        }

        serverAdapter.setOnItemClickListener { adapter, _, position ->

            var server = Server()

            // On tab 0 the chosen server comes from getFilteredServerListByConnectionCount over
            // all of tab 0's servers. This happens only if at least one of them matches the
            // current protocol title; otherwise an empty Server() is passed on.
            if (serverTabsAdapter.selectedPosition < 1) {
                val iso = prefHelper.serverData[0].servers
                if (iso != null) {

                    val dataTypeList = iso.filter {
                        it.protocol.equals(prefHelper.protocol.title, ignoreCase = true)
                    }
                    if (dataTypeList.isNotEmpty())
                        server = serverListViewModel.getFilteredServerListByConnectionCount(
                            iso, serverAdapter.getItem(position)!!
                        )
                }

                // enableServers 1 selects the server, popping this screen only when it is the top
                // fragment. A value of 0 opens the upgrade screen with arguments 1 and 3, and any
                // other value does nothing.
                if (serverAdapter.getItem(position)?.enableServers == 1) {
                    if (fragmentNavigator != null && fragmentNavigator.topFragment is ServerListFragment) {
                        fragmentNavigator.popBackStack()
                    }
                    MainActivity.callBacks?.onServerSelected(server)
                } else {
                    if (serverAdapter.getItem(position)?.enableServers == 0) {
                        fragmentNavigator.replaceFragmentWithBackStack(
                            UpgradePriceFragment.newInstance(
                                server, 1, 3
                            )
                        )
                    }
                }
            } else {
                // Other tabs check the tapped item's own enable flag and pass that item directly.
                // The upgrade screen is opened with 4 instead of 3.
                if (serverAdapter.getItem(position)?.enable == 1) {
                    fragmentNavigator.popBackStack()
                    MainActivity.callBacks?.onServerSelected(serverAdapter.getItem(position)!!)
                } else {
                    if (serverAdapter.getItem(position)?.enable == 0) {
                        fragmentNavigator.replaceFragmentWithBackStack(
                            UpgradePriceFragment.newInstance(
                                serverAdapter.getItem(position)!!, 1,
                                4
                            )
                        )
                    }
                }
            }
        }

        // On tabs after 0, a long press toggles the favourite only for enabled items. On tab 0 it
        // opens ServerGroupFragment with the item and the current non-null favourites. Returning
        // true consumes the long press.
        serverAdapter.setOnItemLongClickListener { adapter, _, position ->
            if (serverTabsAdapter.selectedPosition > 0) {
                if (serverAdapter.getItem(position)?.enable == 1) {
                    favUnFav(serverAdapter.getItem(position)!!)
                }
            } else {
                fragmentNavigator.addFragment(
                    ServerGroupFragment.newInstance(
                        serverAdapter.getItem(position)!!,
                        favouritesAdapter.data.filterNotNull()
                    )
                )
            }
            true
        }

        // Tapping a favourite closes this screen first, then reports the server if the adapter has
        // an item at that position.
        favouritesAdapter.setOnItemClickListener { _, _, position ->
            fragmentNavigator.popBackStack()
            favouritesAdapter.getItem(position)?.let { MainActivity.callBacks?.onServerSelected(it) }
        }

        favouritesAdapter.setOnItemLongClickListener { _, _, position ->
            favUnFav(favouritesAdapter.getItem(position)!!)
            true
        }
    }

    // The favourite state is changed in the view model first. The favourites row is then rebuilt
    // from a fresh getFavList result rather than edited in place.
    fun favUnFav(server: Server) {
        serverListViewModel.favAndUnFav(server)
        favouritesAdapter.data.clear()
        favouritesAdapter.setNewData(serverListViewModel.getFavList())
        favouritesAdapter.notifyDataSetChanged()
    }

    // On this screen the title bar is hidden and the bottom bar is shown.
    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.showBottomBar()
    }

    // External callers reach the same toggle-and-refresh path used by long presses.
    override fun onServerFavUnFav(server: Server?) {
        favUnFav(server!!)
    }

    companion object {

        fun newInstance() = ServerListFragment()
    }
}
