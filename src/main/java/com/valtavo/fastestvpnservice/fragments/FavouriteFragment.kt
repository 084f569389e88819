/*
 * Shows the user's favourite servers in a three-column grid and lets them pick one or remove it
 * from favourites. onViewCreated builds a ServerListViewModel from the host activity, then creates
 * the adapter from its favourites list, then attaches the click listeners to that adapter. Tapping
 * an item closes this screen and hands the server to MainActivity.callBacks. A long press toggles
 * the server's favourite state and refills the grid from the view model. setTitleBar hides the
 * title bar and shows the bottom bar.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.adapters.FavouritesAdapter
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlinx.android.synthetic.main.fragment_favourite.*

class FavouriteFragment : BaseFragment() {

    companion object {

        fun newInstance(): FavouriteFragment {
            return FavouriteFragment()
        }
    }

    lateinit var serverListViewModel: ServerListViewModel
    lateinit var favouritesAdapter: FavouritesAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favourite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be created before setAdapter, which reads getFavList from it.
        serverListViewModel = ServerListViewModel(requireActivity())

        setAdapter()
        // Runs after setAdapter because it reads the lateinit favouritesAdapter, which would throw
        // if it were not yet assigned.
        clickListeners()
    }

    private fun clickListeners() {
        favouritesAdapter.setOnItemClickListener { adapter, view, position ->
            fragmentNavigator.popBackStack()
            // The back stack is popped even if callBacks is null, in which case the selection goes
            // nowhere; the !! throws if the adapter returns no item for the position.
            MainActivity.callBacks?.onServerSelected(favouritesAdapter.getItem(position)!!)
        }

        // Long press toggles the favourite state and reloads the list
        favouritesAdapter.setOnItemLongClickListener { adapter, view, position ->
            serverListViewModel.favAndUnFav(favouritesAdapter.getItem(position)!!)
            // The old rows are cleared first so the fresh list from getFavList replaces them
            // rather than being added after them.
            favouritesAdapter.data.clear()
            favouritesAdapter.setNewData(serverListViewModel.getFavList())
            favouritesAdapter.notifyDataSetChanged()
            // Returning true marks the long press as handled.
            true
        }
    }

    private fun setAdapter() {
        favouritesAdapter = FavouritesAdapter(
            mainActivity,
            R.layout.item_favourites,
            serverListViewModel.getFavList()
        )
        // Three columns, so for example seven favourites fill two full rows and one item on a
        // third row.
        rv_servers.layoutManager = GridLayoutManager(activity, 3)
        rv_servers.adapter = favouritesAdapter
    }

    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)

    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        with(titleBar) {
            hideTitleBar()
        }

        with(bottomBar) {
            showBottomBar()
        }
    }
}
