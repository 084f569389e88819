package com.valtavo.fastestvpnservice.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.fastestvpnservice.helpers.FragmentNavigator;

public abstract class DockActivity extends AppCompatActivity {

    private FragmentNavigator fragmentNavigator;

    public abstract int getContainerId();

    public FragmentNavigator getFragmentNavigator() {
        if (fragmentNavigator == null) {
            fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), getContainerId());
        }
        return fragmentNavigator;
    }
}
