package com.valtavo.fastestvpnservice.ui.activity

import android.content.DialogInterface

internal object HomeActivitySettingsDisconnectFirstDismiss : DialogInterface.OnClickListener {
   public override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
   }
}
