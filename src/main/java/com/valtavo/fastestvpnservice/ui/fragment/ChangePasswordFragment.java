/*
 * Screen that inflates a password-change layout and wires a back button in its custom action bar.
 * The back button removes this fragment and hides the container view. The save button gets a click
 * listener whose body does nothing. changeFragmentNoHistory can stack another fragment on top with
 * back-stack history.
 */
package com.valtavo.fastestvpnservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valtavo.fastestvpnservice.R;

public class ChangePasswordFragment extends BaseFragment {

    public ChangePasswordFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);
      return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initActionbar reads getView(), which is only non-null once onCreateView has returned, so
        // it must run here and not in onCreateView.
        initActionbar();
        init(view);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setOnclickListeners() {

    }

    private void init(View view) {
        Button bSave = view.findViewById(R.id.bSave);
        bSave.setOnClickListener(v -> {

        });
    }

    @Override
    protected void changeFragmentNoHistory(String tag, Fragment fragment) {
        // add() places the new fragment over the current one in fragment_layout rather than
        // replacing it, and the unnamed back-stack entry lets Back pop it off.
        getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fragment_layout, fragment).commit();
    }

    private void initActionbar() {
        ImageView imageView = getView().findViewById(R.id.back);
        imageView.setOnClickListener(v -> {
            // Removal is committed without a back-stack entry, so Back cannot bring this screen
            // back.
            getActivity().getSupportFragmentManager().beginTransaction().remove(ChangePasswordFragment.this).commit();
            // The hosting activity's container view is hidden as well, since removing the fragment
            // alone would leave it visible.
            getActivity().findViewById(com.google.android.material.R.id.container).setVisibility(View.GONE);
        });
    }

}
