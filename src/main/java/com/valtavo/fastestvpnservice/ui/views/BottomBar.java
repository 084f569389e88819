package com.valtavo.fastestvpnservice.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valtavo.fastestvpnservice.R;

// Bottom navigation of the older View/Fragment app (R.id.bottom_bar in activity_main) holding the
// BottomNavigationView R.id.bottomMenu (Home / Profile / Settings); each fragment shows or hides it.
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

    public void showBottomBar() {
        setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    public void bottomNavigation(BottomNavigationView.OnNavigationItemSelectedListener listener) {
        BottomNavigationView bottomMenu = findViewById(R.id.bottomMenu);
        bottomMenu.setOnNavigationItemSelectedListener(listener);
    }
}
