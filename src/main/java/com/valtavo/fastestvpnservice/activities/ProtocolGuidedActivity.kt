/*
 * Shows a TV guided-step screen for choosing the VPN protocol, with five protocol entries and a
 * cancel entry. The activity adds one fragment as the root step. That fragment builds its header
 * from the saved protocol and the global connection status, and lists one action per choice. A
 * click saves the chosen protocol through the preference helper. If the index changed and the
 * status is 2, 3 or 5, it stops the tunnel and reconnects 500 ms later; every branch then closes
 * the guided steps.
 */
package com.valtavo.fastestvpnservice.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.helpers.FragmentNavigator
import com.valtavo.fastestvpnservice.interfaces.CallBacks
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks
import com.valtavo.fastestvpnservice.utils.VPNConnectionUtilsTV

import com.valtavo.fastestvpnservice.application.App

class ProtocolGuidedActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, because after a configuration change the
        // fragment manager restores the existing step and adding again would stack a second copy.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, ProtocolGuidedFragment(), android.R.id.content)
        }
    }

    class ProtocolGuidedFragment : GuidedStepSupportFragment(), VPNConnectionCallBacks, CallBacks {

        /**
         * Both fields are first assigned in onCreateGuidance, and onChangeProtocol dereferences
         * vpnConnectionsUtil with !!, so it relies on guidance having been built before any click.
         */
        var prefhelper: BasePreferenceHelper? = null
        var vpnConnectionsUtil: VPNConnectionUtilsTV? = null

        override fun onProvideTheme(): Int {
            return R.style.Theme_Leanback_GuidedStep
        }

        override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
            prefhelper = BasePreferenceHelper(requireContext())
            // The guidance description shows the full_name of the protocol currently saved in
            // preferences, so the user sees the active choice before picking.
            var mipmipTitle = prefhelper!!.protocol.full_name
            // The fragment passes itself as the callback target, so connection events from this
            // helper land in the empty overrides below.
            vpnConnectionsUtil = VPNConnectionUtilsTV(requireActivity() as Activity, this)
            var breadcum = getString(R.string.first_breadcum_fragment)
            // These are the same three status values that make onChangeProtocol restart the
            // tunnel, so the breadcrumb text changes exactly when a choice would trigger a
            // reconnect.
            if(App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5){
                breadcum =  getString(R.string.first_desc_fragment_protocol)
            }
            val title = getString(R.string.first_title_fragment_protocol)
            val bg = requireActivity().getDrawable(R.drawable.null_bg)
            return GuidanceStylist.Guidance(title, breadcum, mipmipTitle, bg)
        }

        override fun onCreateBackgroundView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {

            // A bare View filled with the app colour replaces the default leanback background
            // behind the guidance and action panels.
            val view = View(requireActivity())
            view.setBackgroundColor(resources.getColor(R.color.app_blue_color))

            return view
        }

        /**
         * Each action id is a companion constant, and list order is display order; every entry
         * reuses the same description string.
         */
        override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {

            addAction(context, actions, CONTINUE1, resources.getString(R.string.first_auto),resources.getString(R.string.first_breadcum_fragment))

            addAction(context, actions, CONTINUE2, resources.getString(R.string.first_wg),resources.getString(R.string.first_breadcum_fragment))

            addAction(context, actions, CONTINUE3, resources.getString(R.string.first_ikev),resources.getString(R.string.first_breadcum_fragment))

            addAction(context, actions, CONTINUE4, resources.getString(R.string.first_tcp),resources.getString(R.string.first_breadcum_fragment))

            addAction(context, actions, CONTINUE5, resources.getString(R.string.first_udp),resources.getString(R.string.first_breadcum_fragment))


            addAction(context, actions, BACK, resources.getString(R.string.cancel),resources.getString(R.string.first_breadcum_fragment))


        }

        /**
         * The fragmentManager value is used only as a null check before closing the steps.
         */
        override fun onGuidedActionClicked(action: GuidedAction) {
            val activity = fragmentManager
            FragmentNavigator()

            if(action.id == CONTINUE1){
                // The auto entry combines the AUTO title with the IKEV2 key and index 0; indices 0
                // to 4 are what onChangeProtocol compares against the saved protocol.
                onChangeProtocol(Protocol(AppEnum.AUTO_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key,0))

                if (activity != null) {
                    finishGuidedStepSupportFragments()
                }

            }

           if(action.id == CONTINUE2){
               onChangeProtocol(Protocol(AppEnum.WG_PROTOCOL.title, AppEnum.WG_PROTOCOL.key,1))

                if (activity != null) {
                    finishGuidedStepSupportFragments()
                }
            }

            if(action.id == CONTINUE3){
                onChangeProtocol(Protocol(AppEnum.IKEV2_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key,2))

                if (activity != null) {
                    finishGuidedStepSupportFragments()
                }
            }

            if(action.id == CONTINUE4){
                onChangeProtocol(Protocol(AppEnum.TCP_PROTOCOL.title, AppEnum.TCP_PROTOCOL.key,3))

                if (activity != null) {
                    finishGuidedStepSupportFragments()
                }
            }

            if(action.id == CONTINUE5){
                onChangeProtocol(Protocol(AppEnum.UDP_PROTOCOL.title, AppEnum.UDP_PROTOCOL.key,4))

                if (activity != null) {
                    finishGuidedStepSupportFragments()
                }
            }

            // Cancel closes the steps without touching the saved protocol or the connection.
            if (action.id == BACK){
                if (activity != null) {
                    finishGuidedStepSupportFragments()
                }
            }


        }

        private fun addAction(
            context: Context?,
            actions: MutableList<GuidedAction>,
            id: Long,
            title: String,
            desc: String
        ) {
            actions.add(
                GuidedAction.Builder(context)
                    .id(id)
                    .title(title)
                    .description(desc)
                    .build()
            )
        }

        /**
         * This works like addAction but also attaches a drawable resource id as the action icon.
         */
        private fun addActionIcon(
            context: Context?,
            actions: MutableList<GuidedAction>,
            id: Long,
            icon: Int,
            title: String,
            desc: String
        ) {
            actions.add(
                GuidedAction.Builder(context)
                    .id(id)
                    .title(title)
                    .description(desc)
                    .icon(icon)
                    .build()
            )
        }

        /**
         * Example: the saved index is 2 and the user picks CONTINUE4 (index 3). The indices
         * differ, so the protocol is saved; if the status is 3, stopVpn runs and connectVpn is
         * posted 500 ms later on the calling thread's looper. Picking the already saved index does
         * nothing, not even a reconnect.
         */
        override fun onChangeProtocol(protocol: Protocol) {
            prefhelper = BasePreferenceHelper(requireContext())
            if(prefhelper!!.protocol.index != protocol.index){
                prefhelper!!.saveProtocol(protocol)
                // A tunnel is restarted only in these states; otherwise the new protocol is just
                // stored for the next connection.
                if(App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5){
                    vpnConnectionsUtil!!.stopVpn()
                    // reconnect with the newly saved protocol once the current tunnel is stopped
                    Handler().postDelayed(Runnable { vpnConnectionsUtil!!.connectVpn()},500)

                }

            }


        }


        /**
         * These callbacks are required by the interfaces but intentionally do nothing, since this
         * screen only changes the protocol and then closes.
         */
        override fun onGetIp() {

        }
        override fun onServerSelected(server: Server) {

        }
        override fun onServerNotResponding() {

        }
        override fun onVpnConnecting() {

        }

        override fun onVpnConnected() {

        }

        override fun onVpnDisconnected() {

        }





        /**
         * The dialog has no title and a transparent window, so only the dialogs_exit layout is
         * visible; it can be cancelled with back, and both Yes and No only dismiss it.
         */
        fun showExitPopup(activity: Activity?){
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialogs_exit)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            dialog.show()
            val yes = dialog.findViewById<TextView>(R.id.tvYes)
            val no = dialog.findViewById<TextView>(R.id.tvNo)
            yes.setOnClickListener {
                dialog.dismiss()
            }
            no.setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * The ids 0 to 5 must stay distinct because onGuidedActionClicked tells the actions apart by
     * these values alone.
     */
    companion object {
        val BACK = 0L
        val CONTINUE1 = 1L
        val CONTINUE2 = 2L
        val CONTINUE3 = 3L
        val CONTINUE4 = 4L
        val CONTINUE5 = 5L
        val OPTION_CHECK_SET_ID = 10L
    }

}
