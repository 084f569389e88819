package com.valtavo.fastestvpnservice.tv.fragment

import android.content.DialogInterface

class TvHomeFragmentSwitchServerCancelled internal constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
