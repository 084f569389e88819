package com.valtavo.fastestvpnservice.ui.activity

import android.content.DialogInterface

internal object HomeActivityDisconnectCancelled : DialogInterface.OnClickListener {
   public override fun onClick(dialog: DialogInterface?, which: Int) {
      if (dialog != null) {
         dialog.dismiss()
      }

   }
}
