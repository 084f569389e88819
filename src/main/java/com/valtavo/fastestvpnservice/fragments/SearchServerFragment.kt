/*
 * Lets the user search the stored server list and pick a result. When the view is created, it
 * builds a view model and fills a RecyclerView adapter from the servers held in prefHelper, passed
 * through the view model's category filter. It then wires the listeners, and each query change
 * rebuilds that list, filters it and swaps it into the adapter. Tapping an enabled server closes
 * this screen and reports the choice through MainActivity's callbacks, while a disabled one opens
 * the upgrade screen.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.adapters.ServerAdapter
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

class SearchServerFragment : BaseFragment() {

    lateinit var serverListViewModel: ServerListViewModel
    lateinit var serverAdapter: ServerAdapter

    companion object {
        fun newInstance(): SearchServerFragment {
            return SearchServerFragment()
        }
    }

    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    /**
     * Back pops this fragment, and the bottom bar stays hidden while searching.
     */
    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.setHeaderText("Search")
        titleBar.setBackgroundColor(resources.getColor(R.color.app_blue_color))
        titleBar.setOnBackClick { fragmentNavigator.popBackStack() }

        bottomBar.hideBottomBar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_server, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before setAdapters, which reads the view model. setAdapters in turn must
        // run before clickListeners, which registers on the lateinit serverAdapter.
        serverListViewModel = ServerListViewModel(mainActivity)
        setAdapters()
        clickListeners()
    }

    private fun setAdapters() {

        val serverList = filterServerList()

        serverAdapter =
            ServerAdapter(
                mainActivity,
                R.layout.item_server_search,
                serverListViewModel.filterServersAllCategory(serverList)
            )

        serverAdapter.setSelectedPosition(65)

        requireView().findViewById<RecyclerView>(R.id.rvListServers)?.layoutManager =
            LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvListServers)?.adapter = serverAdapter

    }
    private fun clickListeners() {
        requireView().findViewById<SearchView>(R.id.svServers)?.clearFocus()
        requireView().findViewById<SearchView>(R.id.svServers)?.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Submitting only drops focus, because filtering already happens on every text change.
            // Returning false leaves the SearchView's default submit handling in place.
            override fun onQueryTextSubmit(query: String?): Boolean {
                requireView().findViewById<SearchView>(R.id.svServers)?.clearFocus()
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filterList(newText)
                return true
            }


        })

        serverAdapter.setOnItemClickListener { adapter, view, position ->
            val serverNfo = serverAdapter.getItem(position)
            // Only enable == 1 selects the server, and enable == 0 opens the upgrade screen. Any
            // other value is ignored.
            if (serverNfo != null && serverNfo.enable == 1) {
                // The first pop removes this search screen. If that exposes ServerListFragment, it
                // is popped as well, so both screens are gone before the callback fires.
                fragmentNavigator.popBackStack()
                if (fragmentNavigator?.topFragment is ServerListFragment) {
                    fragmentNavigator.popBackStack()
                }
                MainActivity.callBacks?.onServerSelected(serverAdapter.getItem(position)!!)
            }else{
                val serverN= serverAdapter.getItem(position)
                if (serverN != null && serverN.enable == 0) {
                    fragmentNavigator.replaceFragmentWithBackStack(
                        UpgradePriceFragment.newInstance(
                            serverAdapter.getItem(position)!!, 1, 5
                        )
                    )
                }

            }
        }
    }

    // Each group's servers are inserted at their position within the group, ahead of earlier groups' entries
    private fun filterServerList(): ArrayList<Server> {
         // For example, groups [a0, a1] then [b0, b1] give [a0, a1], then b0 inserted at 0 and b1
         // at 1, ending as [b0, b1, a0, a1]. A null serverData or servers list adds nothing.
         var servers1= arrayListOf<Server>()
        prefHelper.serverData?.forEachIndexed { index, serverData ->
            serverData.servers?.forEachIndexed { index, server ->
                servers1.add(index, server)
            }
        }
        return servers1
    }



     fun filterList(text: String?) {
        Regex("\\b" + text?.let { Regex.escape(it) } + "\\b", RegexOption.IGNORE_CASE)
        val filteredList = arrayListOf<Server>()

        // The full list is rebuilt on every call, so each query is matched against all servers
        // rather than the previous result.
        val allServers = serverListViewModel.filterServersAllCategory(filterServerList())

        for ((index, server) in allServers.withIndex()) {

            val keywords = listOf(
    server.country,
    server.server_name,
    server.name,
    server.iso
)

// A match needs country, server_name, name or iso to contain the query, ignoring case, and null
// fields never match. An empty query matches any server with a non-null field.
val containsQuery = keywords.any { it?.lowercase()?.contains(text?.lowercase().toString()) == true }

if (containsQuery) {
    filteredList.add(server)
}
        }

        // When nothing matches, the adapter shows the full list instead of an empty one.
        if (filteredList.size > 0) {
            serverAdapter.data.clear()
            serverAdapter.setNewData(filteredList)
            serverAdapter.notifyDataSetChanged()
        } else {
            serverAdapter.data.clear()
            serverAdapter.setNewData(allServers)
            serverAdapter.notifyDataSetChanged()
        }
    }
}
