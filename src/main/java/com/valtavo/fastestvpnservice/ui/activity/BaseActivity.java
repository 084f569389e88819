package com.valtavo.fastestvpnservice.ui.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Base of the oldest phone app's activities (SignUpActivity): views, listeners and fragment placement. */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void setOnclickListener();

    protected abstract void initViews();

    protected abstract void addFragment(String tag, Fragment fragment);

    protected abstract void addFragmentNoHistory(Fragment fragment);

    protected abstract void replaceFragment(String tag, Fragment fragment);

    protected abstract void replaceFragmentNoHistory(Fragment fragment);
}
