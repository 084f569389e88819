/*
 * Callback for a tap on one item of a list, passing the tapped view and its position.
 */
package com.valtavo.fastestvpnservice.ui.interfaces;

import android.view.View;

public interface OnClickItemListner {
    void onItemClickListner(View view, int position);

}
