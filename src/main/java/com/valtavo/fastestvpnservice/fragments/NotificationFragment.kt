/*
 * Fetches notifications through a NotificationViewModel and lists them in a horizontal
 * RecyclerView. onViewCreated starts the request, then creates an empty adapter and registers an
 * observer on liveDataNotification. The observer is what fills the adapter, so the adapter has to
 * exist before the first value arrives. The loading indicator is shown only if the fragment is
 * visible when the request starts, and hidden on the next emission if it is still visible.
 * setTitleBar shows a blue "Notifications" header whose back button pops the back stack, and it
 * hides the bottom bar.
 */
package com.valtavo.fastestvpnservice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.adapters.NotificationListAdapter
import com.valtavo.fastestvpnservice.beans.DataResponseNotification
import com.valtavo.fastestvpnservice.beans.Notification
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.viewmodels.NotificationViewModel
import kotlinx.android.synthetic.main.fragment_notification.*

class NotificationFragment : BaseFragment() {

    companion object {

        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }

    lateinit var notificationViewModel: NotificationViewModel
    lateinit var notificationAdapter: NotificationListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notificationViewModel = NotificationViewModel()

        if (isVisible) mainActivity.showLoading()
        // The request starts before the observer is registered, so the emission it produces
        // depends on liveDataNotification delivering its latest value once observe is called.
        notificationViewModel.getNotifications()

        setAdapters()
        setObserver()
    }

    fun setObserver() {
        // Observes with the activity as lifecycle owner, so this observer is tied to the
        // activity's lifecycle and not to the fragment's view.
        notificationViewModel.liveDataNotification.observe(mainActivity,
            Observer<DataResponseNotification<List<Notification>>?> {
                if (isVisible) mainActivity.hideLoading()
                // A null response or a response with null data leaves the current rows unchanged.
                if (it?.data != null) {
                    notificationAdapter.data.clear()
                    notificationAdapter.setNewData(it.data)
                }
            })
    }

    fun setAdapters() {
        notificationAdapter = NotificationListAdapter(
            mainActivity,
            R.layout.item_notification,
            ArrayList()
        )
        rvList_notification.layoutManager =
            LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)
        rvList_notification.adapter = notificationAdapter
    }

    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        with(titleBar) {
            setHeaderText("Notifications")
            setBackgroundColor(resources.getColor(R.color.app_blue_color))
            setOnBackClick {
                fragmentNavigator.popBackStack()
            }
        }

        with(bottomBar) {
            hideBottomBar()
        }

    }
}
