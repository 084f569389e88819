/*
 * Shows the servers of one group in a three-column grid and sends a tap either to server selection
 * or to an upgrade screen. newInstance stores the group server and favourites list in companion
 * fields before the fragment exists. onViewCreated then builds the adapter, wires the listeners
 * and starts the view models, in that order. The group list is built from the stored server and
 * the servers of the first cached server-data entry, then arrives through LiveData into the
 * adapter. If the stored server was never set, the fragment pops itself instead.
 */
package com.valtavo.fastestvpnservice.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.adapters.ServerAdapter
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.helpers.recycler.EqualSpacingItemDecoration
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.viewmodels.ServerGroupViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

class ServerGroupFragment : BaseFragment() {

    lateinit var serverGroupViewModel: ServerGroupViewModel
    lateinit var serverAdapter: ServerAdapter
    lateinit var serverListViewModel: ServerListViewModel

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and must be assigned by
         * newInstance before the view is created.
         */
        lateinit var server: Server
        lateinit var favServerList: List<Server>
        /**
         * Lets viewModelObserver leave early instead of throwing
         * UninitializedPropertyAccessException on an unset server.
         */
        private fun hasServer() = this::server.isInitialized
        fun newInstance(server: Server, favServerList: List<Server>): ServerGroupFragment {
            Companion.server = server
            Companion.favServerList = favServerList
            return ServerGroupFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_server_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setAdapters must run first: clickListeners and the observer both use serverAdapter, a
        // lateinit assigned only there.
        setAdapters()
        clickListeners()
        viewModelObserver()
    }

    fun clickListeners() {
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            fragmentNavigator.popBackStack()
        })
        // Long press on an enabled server toggles it as favourite
        serverAdapter.setOnItemLongClickListener { adapter, view, position ->
            if (serverAdapter?.getItem(position)?.enable == 1) {
                MainActivity.serverFavCallBack?.onServerFavUnFav(serverAdapter.getItem(position)!!)
            }
            // Returning true reports the long press as handled, for enabled and disabled servers
            // alike.
            true
        }

        serverAdapter.setOnItemClickListener({ adapter, view, position ->
            if (serverAdapter?.getItem(position)?.enable == 1) {

                // The first pop removes this group screen, so topFragment is then checked on the
                // fragment beneath it.
                fragmentNavigator.popBackStack()

                // Also leave the server list if this group was opened from it
                if (fragmentNavigator != null && fragmentNavigator.topFragment is ServerListFragment) {
                    fragmentNavigator.popBackStack()
                }
                // The selection callback runs only after the pops, and only for servers whose
                // enable flag is exactly 1; any value other than 0 or 1 does nothing.
                MainActivity.callBacks?.onServerSelected(serverAdapter.getItem(position)!!)
            } else {
                // Disabled servers lead to the upgrade screen
                if (serverAdapter?.getItem(position)?.enable == 0) {
                    fragmentNavigator.replaceFragmentWithBackStack(UpgradePriceFragment.newInstance(serverAdapter.getItem(position)!!, 1, 5))
                }
            }
        })
    }

    private fun viewModelObserver() {
        serverListViewModel = ServerListViewModel(mainActivity as Context)
        serverGroupViewModel = ServerGroupViewModel(mainActivity as Context)
        if (!hasServer()) {
            fragmentNavigator.popBackStack()
            return
        }
        // get(0) throws on an empty server-data list, and the !! throws if that entry has null
        // servers.
        serverGroupViewModel.getServerGroupList(server, prefHelper.getServerData().get(0).servers!!)
        // The observer is tied to the activity's lifecycle, not the fragment's, so it stays
        // registered while the activity lives.
        serverGroupViewModel.mutableLiveData.observe(mainActivity as LifecycleOwner) { list ->
            serverAdapter?.setNewData(list)
        }
        serverListViewModel.mutableLiveDataFavUnFav.observe(mainActivity) {
        }
    }

    fun setAdapters() {
        serverAdapter = ServerAdapter(mainActivity as Context, R.layout.item_server, ArrayList())
        view!!.findViewById<RecyclerView>(R.id.rv_filter_servers).layoutManager = GridLayoutManager(activity as Context, 3)
        view!!.findViewById<RecyclerView>(R.id.rv_filter_servers).addItemDecoration(EqualSpacingItemDecoration(5, 2))
        serverAdapter.setSelectedPosition(1)
        view!!.findViewById<RecyclerView>(R.id.rv_filter_servers).adapter = serverAdapter
    }

    override fun setTitleBar() {
        // Runs the override through setupUI, which hides the title bar and shows the bottom bar
        // for this screen.
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.showBottomBar()
    }
}
