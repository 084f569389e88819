package com.valtavo.fastestvpnservice.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentNavigator {

    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentNavigator() {
    }

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public Fragment getTopFragment() {
        return fragmentManager.findFragmentById(containerId);
    }

    public void replaceFragment(Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void replaceFragmentWithBackStack(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void replaceFragmentWithBackStackTv(Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void popBackStack() {
        fragmentManager.popBackStack();
    }

    public void clearAllFragments() {
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public int getFragmentCountInBackStack() {
        return fragmentManager.getBackStackEntryCount();
    }
}
