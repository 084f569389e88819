package com.valtavo.fastestvpnservice.fragments

import android.content.DialogInterface

class HomeFragmentChangeProtocolCancelled internal constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
