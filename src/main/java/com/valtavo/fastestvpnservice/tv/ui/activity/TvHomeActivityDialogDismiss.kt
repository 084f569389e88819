package com.valtavo.fastestvpnservice.tv.ui.activity

import android.content.DialogInterface

internal object TvHomeActivityDialogDismiss : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
