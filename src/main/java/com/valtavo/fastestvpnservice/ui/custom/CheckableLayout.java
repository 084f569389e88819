package com.valtavo.fastestvpnservice.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/** Row root of item_select_application / item_tv_select_application: the checkable row of ui.views, under this name. */
public class CheckableLayout extends com.valtavo.fastestvpnservice.ui.views.CheckableLayout {

    public CheckableLayout(Context context) {
        super(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
