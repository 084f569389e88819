/*
 * A radio button that hides the default check mark, centers its text and uses a protocol-setting
 * selector drawable as its background, so its checked state shows only through that background.
 */
package com.valtavo.fastestvpnservice.ui.views.abstracts;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.valtavo.fastestvpnservice.R;

public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
        initializeView(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * All three constructors call this, and it does nothing when context is null. The empty
     * StateListDrawable replaces the round indicator, and setClickable(true) keeps the button
     * responding to taps.
     */
    public void initializeView(Context context) {
        if (context != null) {
            setButtonDrawable(new StateListDrawable());
            setGravity(Gravity.CENTER);
            setClickable(true);
            setBackground(ContextCompat.getDrawable(context, R.drawable.setting_selector_protocol_bg));
        }
    }
}
