/*
 * Radio button that hides its standard circular indicator and shows a centred label over a
 * selector background. Each of the three constructors runs the same initialisation once the
 * superclass has built the view. Checked and unchecked looks therefore come entirely from the
 * background selector.
 */
package com.valtavo.fastestvpnservice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.valtavo.fastestvpnservice.R;

public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(final Context context) {
        super(context);
        initializeView(context);
    }

    public CustomRadioButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public CustomRadioButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    /**
     * Public and called from every constructor, so calling it again later just reapplies the same
     * drawable, gravity and clickability.
     */
    public void initializeView(Context context) {
        // A null context would make the drawable lookup fail, so in that case the button keeps its
        // default look.
        if (context != null) {
            /*Avoid that the radio button draws the button image on the left*/
            setButtonDrawable(new StateListDrawable());
            setGravity(Gravity.CENTER);
            // Makes the button react to taps even when the background alone is set.
            setClickable(true);

            /*The drawable that should be used as background.*/
            Drawable drawable = ContextCompat.getDrawable(context,R.drawable.setting_selector_protocol_bg);

            // setBackground only exists from API 16 onward, so older devices fall back to the
            // deprecated setBackgroundDrawable, which applies the same drawable.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(drawable);
            } else {
                this.setBackgroundDrawable(drawable);
            }
        }
    }
}
