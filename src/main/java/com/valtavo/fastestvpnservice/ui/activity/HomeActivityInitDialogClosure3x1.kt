package com.valtavo.fastestvpnservice.ui.activity

import android.content.DialogInterface

internal object HomeActivityInitDialogClosure3x1 : DialogInterface.OnClickListener {
   public override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
   }
}
