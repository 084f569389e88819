package com.valtavo.fastestvpnservice.fragments

import android.content.DialogInterface

class HomeFragmentOnServerSelectedClosure1x2 internal constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
