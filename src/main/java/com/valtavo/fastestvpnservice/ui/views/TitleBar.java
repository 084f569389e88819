package com.valtavo.fastestvpnservice.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavo.fastestvpnservice.R;

/**
 * Header bar of the Fragment app's activity_main (R.id.header_main): a back button and a header text, which the
 * fragments show, name and hide.
 */
public class TitleBar extends FrameLayout {
    private final ImageView ivBack;
    private final TextView tvHeader;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.ic_back_btn);
        ivBack.setVisibility(GONE);
        addView(ivBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        tvHeader = new TextView(context);
        addView(tvHeader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideTitleBar() {
        setVisibility(GONE);
    }

    public void showTitleBar() {
        setVisibility(VISIBLE);
    }

    public void setHeaderText(String text) {
        tvHeader.setText(text);
        showTitleBar();
    }

    public void setOnBackClick(View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
        ivBack.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
