package com.valtavo.fastestvpnservice.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavo.fastestvpnservice.R;

// Header bar of the older View/Fragment app (R.id.header_main in activity_main): a back arrow and the screen's
// title; each fragment shows or hides it in its setTitleBar().
public class TitleBar extends FrameLayout {

    private ImageView backButton;
    private TextView headerText;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.back_arrow);
        backButton.setVisibility(View.GONE);
        addView(backButton, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        addView(headerText, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.CENTER));
    }

    public void hideTitleBar() {
        setVisibility(View.GONE);
    }

    public void setHeaderText(String text) {
        setVisibility(View.VISIBLE);
        headerText.setText(text);
    }

    public void setOnBackClick(View.OnClickListener listener) {
        setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
    }
}
