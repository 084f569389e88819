package com.valtavo.fastestvpnservice.tv.fragment

import android.content.DialogInterface

class TvHomeFragmentOnServerSelectedClosure2x2 internal constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
