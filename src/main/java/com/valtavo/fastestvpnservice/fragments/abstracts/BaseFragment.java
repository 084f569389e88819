package com.valtavo.fastestvpnservice.fragments.abstracts;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valtavo.fastestvpnservice.activities.DockActivity;
import com.valtavo.fastestvpnservice.activities.MainActivity;
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;
import com.valtavo.fastestvpnservice.helpers.FragmentNavigator;
import com.valtavo.fastestvpnservice.views.CustomValidation;

// Base of the screens of the older View/Fragment app: the host activity (activities.MainActivity, a DockActivity),
// its fragment navigator, the preferences and the form checks; each screen sets up the host's title and bottom
// bar in setTitleBar(), called whenever it comes to the front.
public abstract class BaseFragment extends Fragment {

    protected BasePreferenceHelper prefHelper;
    protected CustomValidation customValidation = new CustomValidation();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        prefHelper = new BasePreferenceHelper(context);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public FragmentNavigator getFragmentNavigator() {
        return ((DockActivity) requireActivity()).getFragmentNavigator();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleBar();
    }

    public abstract void setTitleBar();
}
