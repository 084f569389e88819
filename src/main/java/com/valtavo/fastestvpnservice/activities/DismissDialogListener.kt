/*
 * Dismisses the dialog whose button was clicked; a null dialog is ignored.
 */
package com.valtavo.fastestvpnservice.activities

import android.content.DialogInterface

class DismissDialogListener:DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
