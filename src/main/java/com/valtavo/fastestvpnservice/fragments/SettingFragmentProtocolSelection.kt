package com.valtavo.fastestvpnservice.fragments

import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.activities.MainActivity
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.constants.AppEnum

class SettingFragmentProtocolSelection internal constructor(
    private val fragment: SettingFragment,
    private val availableProtocols: ArrayList<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {
    // material-dialogs 3.x hands the single choice to a (dialog, index, text) function
    override fun invoke(dialog: MaterialDialog, which: Int, text: CharSequence) {
        onSelection(dialog, null, which, text)
    }

    fun onSelection(
        dialog: MaterialDialog,
        view: View?,
        which: Int,
        text: CharSequence?
    ): Boolean {
        if (text == AppEnum.AUTO_PROTOCOL.getTitle()) {
            var callBacks = MainActivity.callBacks
            callBacks?.onChangeProtocol(Protocol(AppEnum.AUTO_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.getKey(), 0))
        } else if (text == AppEnum.IKEV2_PROTOCOL.getTitle()) {
            var callBacks = MainActivity.callBacks
            callBacks?.onChangeProtocol(Protocol(AppEnum.IKEV2_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.getKey(), 2))
        } else if (text == AppEnum.UDP_PROTOCOL.getTitle()) {
            var callBacks = MainActivity.callBacks
            callBacks?.onChangeProtocol(Protocol(AppEnum.UDP_PROTOCOL.getTitle(), AppEnum.UDP_PROTOCOL.getKey(), 4))
        } else if (text == AppEnum.TCP_PROTOCOL.getTitle()) {
            var callBacks = MainActivity.callBacks
            callBacks?.onChangeProtocol(Protocol(AppEnum.TCP_PROTOCOL.getTitle(), AppEnum.TCP_PROTOCOL.getKey(), 3))
        } else if (text == AppEnum.WG_PROTOCOL.getTitle()) {
            var callBacks = MainActivity.callBacks
            callBacks?.onChangeProtocol(Protocol(AppEnum.WG_PROTOCOL.getTitle(), AppEnum.WG_PROTOCOL.getKey(), 1))
        }
        fragment.requireView().findViewById<TextView>(R.id.tv_protocol_name)?.setText(
            availableProtocols[which]
        )

        return true
    }
}
