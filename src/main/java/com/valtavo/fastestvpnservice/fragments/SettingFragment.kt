/*
 * Builds the settings screen: it shows the stored protocol and ad-block state, then wires each
 * card, switch and radio group to its action. onViewCreated reads prefHelper and ticks the radio
 * button that matches the stored protocol index. Only after that does it call clickListeners and
 * setObserver, so every findViewById runs on an inflated view. Protocol changes go out through
 * MainActivity.callBacks. An ad-block change made while connection_status is 2, 3 or 5 goes
 * through a confirm dialog, which saves the choice and restarts the link through
 * MainActivity.serverConnectDisconnect. The fields toConnect and isListenerEnabled are flags
 * shared by that dialog, the switch listener and the observer.
 */
package com.valtavo.fastestvpnservice.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.ui.views.abstracts.CustomRadioButton
import com.valtavo.fastestvpnservice.viewmodels.ProfileViewModel
import com.valtavo.fastestvpnservice.application.App
import java.util.ArrayList

class SettingFragment : BaseFragment() {
    lateinit var profileViewModel: ProfileViewModel
    /**
     * Set to true when the user confirms an ad-block change in the dialog, and reset to false by
     * the ad-block observer once a response with status true arrives; no other shown code reads
     * it.
     */
    var toConnect: Boolean = false
    /**
     * Guard for the ad-block switch listener: the No path sets it false while it flips the switch
     * back in code, so that reset is not handled as a user toggle and does not reopen the dialog.
     */
    var isListenerEnabled: Boolean = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view model is created on every view creation, and the observer set up below binds
        // to this instance.
        profileViewModel = ProfileViewModel()
        requireView().findViewById<TextView>(R.id.tvVersion).text =
            String.format(getString(R.string.version), "3.2.6")

        val sProtocol = prefHelper.protocol

        // Maps the stored index to the first radio group: 0 radioBtnAuto, 1 radioBtnWG, 2
        // radioBtnIKEV, 3 radioBtnTCP, 4 radioBtnUDP. Any other index leaves every button
        // unchecked. The same numbering is used when Protocol objects are built in clickListeners.
        when (sProtocol.index) {
            0 -> {
                requireView().findViewById<CustomRadioButton>(R.id.radioBtnAuto).isChecked = true
            }
            1 -> {
                requireView().findViewById<CustomRadioButton>(R.id.radioBtnWG).isChecked = true
            }
            2 -> {
                requireView().findViewById<CustomRadioButton>(R.id.radioBtnIKEV).isChecked = true
            }
            3 -> {
                requireView().findViewById<CustomRadioButton>(R.id.radioBtnTCP).isChecked = true
            }
            4 -> {
                requireView().findViewById<CustomRadioButton>(R.id.radioBtnUDP).isChecked = true
            }
        }
        requireView().findViewById<TextView>(R.id.tv_protocol_name).text = sProtocol.full_name
        // Set before clickListeners attaches the switch listener, so restoring the saved state
        // neither saves again nor opens the dialog.
        requireView().findViewById<SwitchCompat>(R.id.swAdBlock).isChecked =
            prefHelper.adBlockState

        clickListeners()
        setObserver()

    }



    private fun setObserver() {
        // Tied to the activity's lifecycle. It only clears toConnect when status is true; other
        // responses are ignored.
        profileViewModel.mutableLiveDataAdBlock.observe(mainActivity as LifecycleOwner, { response ->
            if (response.status == true) {
                if (toConnect) {
                    toConnect = false
                }
            }
        })
    }

    /**
     * Builds the labels for the protocol dialog. It takes prefHelper's list, inserts Auto at
     * position 0, and replaces each entry that contains a known protocol key with that protocol's
     * title. For example, an entry containing AppEnum.TCP_PROTOCOL.key becomes
     * AppEnum.TCP_PROTOCOL.title, while entries that match no key keep their raw text. If one
     * entry contains several keys, the last check wins, in the order UDP over TCP over IKEV2 over
     * WG.
     */
    private val availableProtocols: ArrayList<String>
        get() {
            var arrayList: ArrayList<String> = ArrayList()
            arrayList = prefHelper!!.availableProtocols
            arrayList.add(0, "Auto")
            var i = 0
            for (s in arrayList) {
                Log.d("list test", i.toString() + " , " + s)
                if (s.contains(AppEnum.WG_PROTOCOL.key)) {
                    arrayList[i] = AppEnum.WG_PROTOCOL.title
                }
                if (s.contains(AppEnum.IKEV2_PROTOCOL.key)) {
                    arrayList[i] = AppEnum.IKEV2_PROTOCOL.title
                }
                if (s.contains(AppEnum.TCP_PROTOCOL.key)) {
                    arrayList[i] = AppEnum.TCP_PROTOCOL.title
                }
                if (s.contains(AppEnum.UDP_PROTOCOL.key)) {
                    arrayList[i] = AppEnum.UDP_PROTOCOL.title
                }
                i++
            }
            return arrayList
        }

    fun clickListeners() {
        // The list is built once, when the listeners are attached, so the dialog shows the
        // protocols available at that moment and not at click time.
        val availableProtocols = availableProtocols
        Log.d("availableProtocols and", availableProtocols.toString())
        requireView().findViewById<View>(R.id.btn_protocol)
            .setOnClickListener {
                // initialSelection uses the stored protocol index directly as a list position,
                // which expects the dialog list to follow the same 0 to 4 order as the indices.
                // The chosen item is handled by SettingFragmentProtocolSelection, which receives
                // this fragment and the label list.
                MaterialDialog(
                    requireActivity()
                )
                    .title(text = "Protocols")
                    .listItemsSingleChoice(
                        items = availableProtocols,
                        initialSelection = prefHelper!!.protocol.index,
                        selection = SettingFragmentProtocolSelection(this,availableProtocols)
                    )
                    .negativeButton(text = "Cancel") { dialog -> dialog.dismiss() }
                    .show()
            }
        // The listener ignores its arguments and rereads checkedRadioButtonId. Each button sends a
        // Protocol made of title, key and index to MainActivity.callBacks, and nothing happens
        // while callBacks is null. Auto carries the IKEV2 key with index 0.
        requireView().findViewById<RadioGroup>(R.id.rbgroup_protocol2).setOnCheckedChangeListener { _, _ ->
            when (requireView().findViewById<RadioGroup>(R.id.rbgroup_protocol2).checkedRadioButtonId) {
                R.id.radioBtnAuto2->{
                    MainActivity.callBacks?.onChangeProtocol(
                        Protocol(
                            AppEnum.AUTO_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key,
                            0
                        )
                    )
                }
                R.id.radioBtnIKEV2->{
                    MainActivity.callBacks?.onChangeProtocol(
                        Protocol(
                            AppEnum.IKEV2_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key,
                            2
                        )
                    )
                }
                R.id.radioBtnTCP2->{
                    MainActivity.callBacks?.onChangeProtocol(
                        Protocol(
                            AppEnum.TCP_PROTOCOL.title, AppEnum.TCP_PROTOCOL.key,
                            3
                        )
                    )
                }
                R.id.radioBtnUDP2->{
                    MainActivity.callBacks?.onChangeProtocol(
                        Protocol(
                            AppEnum.UDP_PROTOCOL.title, AppEnum.UDP_PROTOCOL.key,
                            4
                        )
                    )
                }
                R.id.radioBtnWG2->{
                    MainActivity.callBacks?.onChangeProtocol(
                        Protocol(
                            AppEnum.WG_PROTOCOL.title, AppEnum.WG_PROTOCOL.key,
                            1
                        )
                    )
                }
            }
        }

        // Each card below opens its screen on the back stack through fragmentNavigator, titled
        // from a string resource.
        requireView().findViewById<View>(R.id.card_change_password)
            .setOnClickListener {
                fragmentNavigator.replaceFragmentWithBackStack(WebViewFragment.newInstance("https://swiftnet.example/password/reset",getString(R.string.change_password)))
            }


        requireView().findViewById<View>(R.id.card_kill_switch).setOnClickListener {
            // The system VPN settings screen opens only on API 26 and above; older versions get a
            // toast saying the kill switch is not supported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                gotoVPNSettings()
            } else {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.m_kill_switch_not_supported), Toast.LENGTH_SHORT
                ).show()
            }

        }

        requireView().findViewById<View>(R.id.card_split_tuneling).setOnClickListener {
            fragmentNavigator.replaceFragmentWithBackStack(
                SelectApplicationFragment.newInstance()
            )
        }

        requireView().findViewById<View>(R.id.card_terms).setOnClickListener {
            fragmentNavigator.replaceFragmentWithBackStack(WebViewFragment.newInstance("https://swiftnet.example/terms-of-service?device=ios",getString(R.string.terms_conditions)))
        }

        requireView().findViewById<View>(R.id.card_notification).setOnClickListener {
            fragmentNavigator.replaceFragmentWithBackStack(
                NotificationFragment.newInstance()
            )
        }

        requireView().findViewById<View>(R.id.card_chat_support)
            .setOnClickListener {
                // The user's email from prefHelper is appended to the chat address as a query
                // value.
                fragmentNavigator.replaceFragmentWithBackStack(WebViewFragment.newInstance("https://api.swiftnet.example/v2/chat?device=ios&email="+prefHelper!!.user?.userinfo?.email,getString(R.string.chat)))
            }

        requireView().findViewById<View>(R.id.card_privacy).setOnClickListener {
            fragmentNavigator.replaceFragmentWithBackStack(WebViewFragment.newInstance("https://swiftnet.example/privacy-policy?device=ios",getString(R.string.policy)))
        }

        requireView().findViewById<View>(R.id.card_help).setOnClickListener {
            fragmentNavigator.replaceFragmentWithBackStack(WebViewFragment.newInstance("https://swiftnet.example/faq?device=ios",getString(R.string.help_faq)))
        }

        requireView().findViewById<View>(R.id.card_share).setOnClickListener { share() }

        requireView().findViewById<SwitchCompat>(R.id.swAdBlock)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isListenerEnabled) {
                    if (isChecked) {
                        if (App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5) {
                            showSwitchPopup(requireActivity(), isChecked)
                        } else {
                            prefHelper.saveAdBlockState(true)
                        }
                    } else {
                        if (App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5) {
                            showSwitchPopup(requireActivity(), isChecked)
                        } else {
                            prefHelper.saveAdBlockState(false)
                        }
                    }
                }
            }
    }

    /**
     * Confirms an ad-block change made during a connection. Yes saves isChecked, sets toConnect,
     * disconnects, and reconnects 500 ms later. No, or cancelling with back or an outside touch,
     * saves the opposite value and sets the switch back.
     */
    fun showSwitchPopup(activity: Activity, isChecked: Boolean) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogs_exit)
        val window: Window = dialog.window!!
        // Makes the dialog window's background transparent so only the inflated layout draws.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle: TextView = dialog.findViewById(R.id.tv_dialogTitle)
        tvTitle.text = "AdBlock"
        val tvDesc: TextView = dialog.findViewById(R.id.tv_dialogDesc)
        tvDesc.text = "To turn this feature ON/OFF, VPN connection will reset."
        dialog.setCancelable(true)
        dialog.show()

        val tvYes: TextView = dialog.findViewById(R.id.tvYes)
        val tvNo: TextView = dialog.findViewById(R.id.tvNo)
        // Cancelling goes through the No handler, so the switch and the saved state are reverted
        // the same way.
        dialog.setOnCancelListener { tvNo.performClick() }

        tvYes.setOnClickListener {
            dialog.dismiss()
            toConnect = true
            prefHelper.saveAdBlockState(isChecked)
            MainActivity.serverConnectDisconnect?.onServerDisconnect()
            // Handler() binds to the calling thread's looper, here the main thread because this
            // runs in a click handler; the 500 ms delay keeps the disconnect and the new connect
            // apart.
            Handler().postDelayed(
                {
                    MainActivity.serverConnectDisconnect?.onServerConnect()
                },
                500
            )
        }

        tvNo.setOnClickListener {
            dialog.dismiss()
            // Turns the switch listener off while the switch is set in code and back on
            // afterwards, so the revert is not taken as a new toggle.
            isListenerEnabled = false
            val adBlock = !isChecked
            prefHelper.saveAdBlockState(adBlock)
            requireView().findViewById<SwitchCompat>(R.id.swAdBlock).isChecked = adBlock
            isListenerEnabled = true
        }
    }

    /**
     * Hides the title bar and shows the bottom bar for this screen.
     */
    override fun setTitleBar() {
        setupUI(mainActivity.titleBar,mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.hideTitleBar()
        bottomBar.showBottomBar()
    }

    companion object {
        fun newInstance() = SettingFragment()
    }

    /**
     * Opens a chooser for a plain-text share with a fixed subject and text.
     */
    private fun share() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "SwiftNet")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "www.swiftnet.example")
        startActivity(Intent.createChooser(sharingIntent, "Share Via"))
    }
    /**
     * The intent carries FLAG_ACTIVITY_NEW_TASK. Any exception from startActivity, such as no
     * activity handling the action, is printed and then dropped.
     */
    private fun gotoVPNSettings() {
        try {
            val intent = Intent(Settings.ACTION_VPN_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
