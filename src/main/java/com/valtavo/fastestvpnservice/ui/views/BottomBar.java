package com.valtavo.fastestvpnservice.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valtavo.fastestvpnservice.R;

/**
 * Bottom navigation of the Fragment app's activity_main (R.id.bottom_bar), holding the BottomNavigationView
 * R.id.bottomMenu; the fragments show or hide it and listen to its items.
 */
public class BottomBar extends FrameLayout {

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideBottomBar() {
        setVisibility(GONE);
    }

    public void showBottomBar() {
        setVisibility(VISIBLE);
    }

    @SuppressWarnings("deprecation")
    public void bottomNavigation(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        BottomNavigationView bottomMenu = findViewById(R.id.bottomMenu);
        bottomMenu.setOnNavigationItemSelectedListener(listener);
    }
}
