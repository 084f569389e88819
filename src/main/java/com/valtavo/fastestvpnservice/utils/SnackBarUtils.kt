/*
 * Shows a Material snackbar restyled with black text on a fixed background colour, then displays
 * it at once.
 */
package com.valtavo.fastestvpnservice.utils

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

object SnackBarUtils {
    fun showSnackBar(rootView: View?, text: String?, duration: Int) {
        // Callers must pass a non-null view and text, since the !! operators throw otherwise.
        val snackbar = Snackbar.make(rootView!!, text!!, duration)
        val snackBarView = snackbar.view
        // The id comes from the Material library's R, which the snackbar layout uses.
        val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.BLACK)
        val colorInHex = "#FDB900"
        snackBarView.setBackgroundColor(Color.parseColor(colorInHex))
        snackbar.show()
    }
}
