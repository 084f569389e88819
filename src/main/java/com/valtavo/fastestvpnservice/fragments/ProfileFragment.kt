/*
 * Shows the signed-in user's email, package name and suspend date from prefHelper, and handles the
 * profile actions: logout, account deletion, favourites and upgrade. onViewCreated creates the
 * view models and fills the three text views. It then registers the LiveData observers before
 * wiring the click listeners, so results of the logout and delete requests have a handler before
 * either request can be made. Logout and delete each confirm through a dialog, show loading and
 * call ProfileViewModel; the observers hide loading and, on success, clear stored data and replace
 * the screen with LoginFragment. Both upgrade entry points pick a server and open
 * UpgradePriceFragment with it.
 */
package com.valtavo.fastestvpnservice.fragments

import androidx.lifecycle.lifecycleScope
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.SnackBarUtils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ProfileViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.UpgradePriceViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.valtavo.fastestvpnservice.application.App

class ProfileFragment : BaseFragment() {

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    lateinit var handler: Handler
    lateinit var profileViewModel: ProfileViewModel
    lateinit var homeViewModel: HomeViewModel
    lateinit var serverViewModel: ServerListViewModel
    lateinit var upgradePriceViewModel: UpgradePriceViewModel



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handler = Handler()

        // These lateinit fields are assigned here, before setObservers and clickListeners run,
        // because both read them; using either field earlier throws
        // UninitializedPropertyAccessException.
        profileViewModel = ProfileViewModel()
        homeViewModel = HomeViewModel(requireContext(), lifecycleScope)
        serverViewModel = ServerListViewModel(requireActivity() as Context)
        upgradePriceViewModel = UpgradePriceViewModel(requireActivity() as Context)


        // A missing user or product makes the safe-call chain yield null, which leaves the
        // TextView empty rather than throwing.
        requireView().findViewById<TextView>(R.id.tvEmail).text = prefHelper.getUser()?.userinfo?.email
        requireView().findViewById<TextView>(R.id.tvPackage).text = prefHelper.getProduct()?.productName
        requireView().findViewById<TextView>(R.id.tvExpire).text = prefHelper.getProduct()?.suspenduntil


        setObservers()
        clickListeners()
    }

    fun clickListeners() {

        requireView().findViewById<CardView>(R.id.card_logout).setOnClickListener {
            showExitPopup(requireActivity())

        }
        requireView().findViewById<CardView>(R.id.card_subscription).setOnClickListener {

            // Falls back to a default Server() when nothing is stored and no suitable server is
            // found, so the upgrade screen always gets a non-null server.
            var selected_server: Server = Server()
            if (prefHelper.getServerObject() != null) {
                prefHelper?.getServerObject()?.let {
                    selected_server = it
                }
            } else {
                // Reads the first server group, so the stored server data must hold at least one
                // group whenever no server object is saved.
                val serverModelGroupData: ServerData = prefHelper.getServerData().get(0)
                val servers = serverModelGroupData.servers
                if (servers != null) {
                    // Only pick a server when the group has one for the selected protocol
                    if (servers.filter {
                            // The comparison ignores case, so a server protocol "tcp" matches a
                            // protocol title "TCP".
                            it.protocol.equals(prefHelper.getProtocol().title, true)
                        }.isNotEmpty()) {
                        selected_server = serverViewModel.filterServerByConnectionCount(servers)
                    }
                }
            }
            getFragmentNavigator()
                .replaceFragmentWithBackStack(
                    UpgradePriceFragment.newInstance(
                        selected_server,
                        0,
                        6
                    )
                )
        }
        // Pops the current back-stack entry before adding FavouriteFragment on top.
        requireView().findViewById<CardView>(R.id.card_fav).setOnClickListener {
            getFragmentNavigator().popBackStack()
            getFragmentNavigator().addFragment(FavouriteFragment.newInstance())
        }
        requireView().findViewById<CardView>(R.id.card_delete).setOnClickListener {
            deletePopup(requireActivity())
        }
        // Unlike card_subscription, this path does not filter by protocol: any non-null server
        // list from the first group goes straight to filterServerByConnectionCount.
        requireView().findViewById<Button>(R.id.bUpgrade).setOnClickListener {
            var selected_server: Server = Server()
            if (prefHelper.getServerObject() != null) {
                prefHelper.getServerObject()?.let {
                    selected_server = it
                }
            } else {
                val serverModelGroupData: ServerData = prefHelper.getServerData().get(0)

                val servers = serverModelGroupData.servers
                if (servers != null) {
                    selected_server = serverViewModel.filterServerByConnectionCount(servers)
                }
            }
            getFragmentNavigator()
                .replaceFragmentWithBackStack(
                    UpgradePriceFragment.newInstance(
                        selected_server,
                        0,
                        6
                    )
                )
        }
    }
    fun setObservers() {

        // The observer is tied to the activity's lifecycle, so it can fire when this fragment is
        // not visible. For that reason loading is hidden only when isVisible is true.
        profileViewModel.mutableLiveDataLogoutTv.observe(requireActivity()) {
            if (isVisible) {
                getMainActivity().hideLoading()
            }
            // On success, the widget is told about the logout before prefs are cleared, and the
            // login screen replaces this one. A false result only shows a generic snackbar.
            if (it) {
                // Explicit intent aimed at SimpleAppWidget with the custom action string, so only
                // that receiver handles the logout.
                val intent = Intent(getContext(), SimpleAppWidget::class.java)
                intent.setAction("ACTION_LOGOUT")
                getContext()?.sendBroadcast(intent)
                prefHelper.clearAllData()
                getFragmentNavigator().replaceFragment(LoginFragment.newInstance())
            } else SnackBarUtils.showSnackBar(
                view,
                getString(R.string.something_went_wrong),
                -1
            )
        }

        // A false status does nothing here; failures reach the user only through
        // mutableLiveDataDeleteErrorStatus below.
        profileViewModel.mutableLiveDataDelete.observe(requireActivity()) {
            Log.d("test_api_response", "mutableLiveDataDelete = $it")
            if (isVisible) {
                getMainActivity().hideLoading()
            }
            if (it.status) {
                prefHelper.clearAllData()
                getFragmentNavigator().replaceFragment(LoginFragment.newInstance())
            }

        }
        // Only a true value shows the error snackbar; false just hides loading.
        profileViewModel.mutableLiveDataDeleteErrorStatus.observe(requireActivity()) {
            if (isVisible) {
                getMainActivity().hideLoading()
            }
            if (it) {

                SnackBarUtils.showSnackBar(
                    view,
                    getString(R.string.something_went_wrong),
                    -1
                )
            }

        }
    }


     /**
      * Yes dismisses the dialog, shows loading, schedules a disconnect when needed, and requests
      * logout. No only dismisses. The dialog can also be cancelled by back or an outside tap.
      */
     fun showExitPopup(activity: Activity) {
        val authDialog = Dialog(activity)
        authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        authDialog.setContentView(R.layout.dialogs_exit)
        authDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        authDialog.setCancelable(true)
        authDialog.show()

        val tvYes = authDialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = authDialog.findViewById<TextView>(R.id.tvNo)


        tvYes.setOnClickListener {
            authDialog.dismiss()


            if (isVisible) {
                getMainActivity().showLoading()
            }
            // The disconnect is scheduled only when App.connection_status is 1, 2, 3 or 5; for any
            // other value, logout proceeds with no disconnect call.
            if (App.connection_status == 2 ||App.connection_status == 3 || App.connection_status == 5 || App.connection_status == 1)
            {
                // Posted to the main looper with a 400 ms delay, so profileViewModel.logout()
                // below starts first and the disconnect runs afterwards. Because of the safe call,
                // nothing happens if no logoutDisconnectCallBack is set.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    MainActivity.logoutDisconnectCallBack?.onLogoutDisconnect()
                }, 400)
            }
            profileViewModel.logout()


        }

        tvNo.setOnClickListener {
            authDialog.dismiss()
        }
    }

    /**
     * Reuses the exit dialog layout but overwrites its title and description, so Yes here triggers
     * deleteAccount instead of logout.
     */
    fun deletePopup(activity: Activity) {
        val authDialog = Dialog(activity)
        authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        authDialog.setContentView(R.layout.dialogs_exit)
        authDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        authDialog.findViewById<TextView>(R.id.tv_dialogTitle).setText("DELETE")
        authDialog.findViewById<TextView>(R.id.tv_dialogDesc)
            .setText("Are you sure to delete the account?")
        authDialog.setCancelable(true)
        authDialog.show()

        val tvYes = authDialog.findViewById<TextView>(R.id.tvYes)
        val tvNo = authDialog.findViewById<TextView>(R.id.tvNo)


        tvYes.setOnClickListener {
            authDialog.dismiss()
            if (isVisible) {
                getMainActivity().showLoading()
            }

            // The result arrives through mutableLiveDataDelete or
            // mutableLiveDataDeleteErrorStatus, whose observers hide the loading shown above.
            profileViewModel.deleteAccount()


        }

        tvNo.setOnClickListener {
            authDialog.dismiss()

        }
    }

    /**
     * Called by BaseFragment to set up the shared bars: this screen hides the title bar and shows
     * the bottom bar.
     */
    override fun setTitleBar() {
        setupUI(getMainActivity().titleBar, getMainActivity().bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.showBottomBar()
    }
}
