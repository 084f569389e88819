/*
 * Base for fragments: each subclass must supply view setup, click wiring and a way to show another
 * fragment.
 */
package com.valtavo.fastestvpnservice.ui.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract void setViews();

    protected abstract void setOnclickListeners();

    protected abstract void changeFragmentNoHistory(String tag, Fragment fragment);

}
