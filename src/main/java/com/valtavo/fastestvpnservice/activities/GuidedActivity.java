/*
 * Hosts a chain of Leanback guided-step screens for a TV app: a VPN protocol picker
 * (FirstStepFragment) and a split-tunnel editor (SecondStepFragment, ThirdStepFragment,
 * FourthStepFragment). The editor keeps two app lists in BasePreferenceHelper, an enabled list and
 * a disabled list that the confirm screen calls trusted apps. Each step reloads them before
 * changing them, then writes both back. SecondStepFragment builds the static tvDrawableNames table
 * of name, package and icon, and the other steps look up icons in it by app name. Every step
 * constructor sets HomeActivityTV screen flags and registers itself with MainActivity as the TV
 * back handler; steps move between each other with GuidedStepSupportFragment.add, and leaving the
 * editor calls finishGuidedStepSupportFragments.
 */
package com.valtavo.fastestvpnservice.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.valtavo.fastestvpnservice.MainActivity;
import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.beans.Protocol;
import com.valtavo.fastestvpnservice.beans.Server;
import com.valtavo.fastestvpnservice.beans.TvDisableApps;
import com.valtavo.fastestvpnservice.beans.TvDrawableNames;
import com.valtavo.fastestvpnservice.beans.TvEnableApps;
import com.valtavo.fastestvpnservice.constants.AppEnum;
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;
import com.valtavo.fastestvpnservice.helpers.FragmentNavigator;
import com.valtavo.fastestvpnservice.interfaces.CallBacks;
import com.valtavo.fastestvpnservice.interfaces.OnBackPressedOnTV;
import com.valtavo.fastestvpnservice.interfaces.VPNConnectionCallBacks;
import com.valtavo.fastestvpnservice.utils.VPNConnectionUtilsTV;
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel;

import com.valtavo.fastestvpnservice.application.App;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity only installs the first step and logs key events; all screen logic lives in the
 * nested step fragments, which share the static lists below.
 */
public class GuidedActivity extends FragmentActivity {

    public static final int num = 4207;
    /**
     * Ids for the fixed buttons. App rows use their list position as the id, so these values stay
     * apart from app rows only while a list holds fewer than 99 apps.
     */
    private static final int REMOVE = 1001;
    private static final int BACK = 100;
    private static final int BACK2 = 99;
    private static final int CONTINUE = 101;
    private static final int CONTINUE1 = 102;
    private static final int CONTINUE2 = 103;
    private static final int CONTINUE3 = 104;
    private static final int CONTINUE4 = 105;
    private static final int CONTINUE5 = 106;


    /**
     * Filled by SecondStepFragment from drawablesIconList and the stored name and package lists.
     * Rows in the Second and Third steps get their icon by matching app names here, so an app
     * whose name is not in this table gets no row.
     */
    public static ArrayList<TvDrawableNames> tvDrawableNames = new ArrayList<>();
    /**
     * Working copy of the enabled list; steps point it at the list just read from preferences,
     * edit it, and save it back.
     */
    public static ArrayList<TvEnableApps> listTvEnablePrefs = new ArrayList<>();
    public static ArrayList<TvDrawableNames> listTvDrawableAppsEnable = new ArrayList<>();
    public static ArrayList<TvDrawableNames> listTvDrawableAppsDisable = new ArrayList<>();

    /**
     * Working copy of the disabled list, which the confirm step calls trusted apps; handled the
     * same way as the enabled copy.
     */
    public static ArrayList<TvDisableApps> listTvDisablePrefs = new ArrayList<>();
    /**
     * Replaced only when SecondStepFragment is constructed with isTV true; its positions must line
     * up with the stored app name and package lists.
     */
    public static ArrayList<Drawable> drawablesIconList;
    /**
     * Gets every package name appended when the enabled list is first created; nothing in this
     * class removes entries.
     */
    public static ArrayList<String> appPackageStatic = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing steps itself, so adding a root
        // again would stack a second copy; the editor starts at ThirdStepFragment.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, new ThirdStepFragment(), android.R.id.content);
        }
    }

    /**
     * Confirm step for one trusted app: Remove moves it from the disabled list back to the enabled
     * list; Cancel or back returns to SecondStepFragment unchanged.
     */
    public static class FourthStepFragment extends GuidedStepSupportFragment implements OnBackPressedOnTV {

        Drawable icon;
        String title = "";
        String packageName = "";
        int index = 0;
        BasePreferenceHelper preferenceHelper;
        /**
         * A public no-argument constructor lets the framework recreate the fragment; it passes
         * empty defaults through the main constructor.
         */
        public FourthStepFragment() {
            this(0, "", null, "");
        }

        /**
         * Runs on every construction, so the HomeActivityTV flags and the MainActivity back
         * handler switch to this step even before it is shown. The values also go into the
         * arguments so onCreate can restore them after recreation; the icon is kept only in the
         * field.
         */
        public FourthStepFragment(int indexval, String titlename, Drawable icon, String packName) {
            Log.d("OnKeyListener test", "FourthStepFragment TV");
            HomeActivityTV.Companion.setTvHome(false);
            HomeActivityTV.Companion.setFourthStepFragment(true);
            MainActivity.Companion.setOnBackPressedOnTV(this);
            this.title = titlename;
            this.index = indexval;
            this.icon = icon;
            this.packageName = packName;
            Bundle args = new Bundle();
            args.putInt("index", indexval);
            args.putString("title", titlename);
            args.putString("packageName", packName);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The chosen app comes back from the arguments when the system recreates this step
            index = getArguments().getInt("index");
            title = getArguments().getString("title");
            packageName = getArguments().getString("packageName");
            // The fields are restored before the base class starts building the step, so later
            // callbacks see the chosen app.
            super.onCreate(savedInstanceState);
        }

        @Override
        public int onProvideTheme() {
            return androidx.leanback.R.style.Theme_Leanback_GuidedStep;
        }


        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            // Uses the field title, the app name; the next line declares a local title that hides
            // the field for the rest of the method.
            String desc = "Remove " + title + " from trusted apps?";
            String title = getString(R.string.fourth_title_fragment_split);
            String breadcrumb = getString(R.string.first_breadcum_fragment);
            getString(R.string.first_breadcum_fragment);
            Drawable nullBgIcon = getActivity().getDrawable(R.drawable.null_bg);
            return new GuidanceStylist.Guidance(title, desc, breadcrumb, nullBgIcon);
        }


        @Override
        public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A plain view filled with the app colour serves as the whole background behind the
            // guided step.
            View newBack = new View(requireActivity());
            newBack.setBackgroundColor(getResources().getColor(R.color.app_blue_color));
            return newBack;
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            // REMOVE and BACK are the only ids this step reacts to in onGuidedActionClicked.
            addAction(getContext(), actions, REMOVE, getResources().getString(R.string.remove), getResources().getString(R.string.first_breadcum_fragment));
            addAction(getContext(), actions, BACK, getResources().getString(R.string.cancel), getResources().getString(R.string.first_breadcum_fragment));
        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {

            // Both lists are read fresh from preferences on each click, so the edit starts from
            // stored state rather than from whatever another step left in the static copies.
            preferenceHelper = new BasePreferenceHelper(requireContext());
            List<TvDisableApps> listTvApps = new ArrayList<>();
            List<TvEnableApps> listTvEnableApps = new ArrayList<>();
            if (preferenceHelper != null) {
                listTvApps = preferenceHelper.getDisableTvAppsSplit();
                listTvEnableApps = preferenceHelper.getEnableTvAppsSplit();
            }

            listTvDisablePrefs.clear();
            // The cast needs the helper to return an ArrayList or null; any other List type would
            // throw ClassCastException here.
            listTvDisablePrefs = (ArrayList<TvDisableApps>) listTvApps;

            listTvEnablePrefs.clear();
            listTvEnablePrefs = (ArrayList<TvEnableApps>) listTvEnableApps;

            FragmentManager fm = getFragmentManager();

            // Cancel leaves the lists untouched and returns to SecondStepFragment, which rebuilds
            // its rows from preferences.
            if (action.getId() == BACK && fm != null) {
                HomeActivityTV.Companion.setTvHome(false);
                HomeActivityTV.Companion.setFourthStepFragment(false);
                add(fm, new SecondStepFragment(null, false));
            }

            if (action.getId() == REMOVE) {

                // With no stored disabled list the click does nothing and this step stays open.
                if (listTvDisablePrefs != null) {

                    // Move the app back from the trusted list to the enabled list
                    if (listTvEnablePrefs != null) {
                        // The new id is the current size, so it equals the entry's position: with
                        // three enabled apps the moved app gets id 3 at index 3.
                        listTvEnablePrefs.add(new TvEnableApps(listTvEnablePrefs.size(), title, packageName));
                    } else {
                        // With no stored enabled list a fresh one is started, holding just this
                        // app under its old row index.
                        List<TvEnableApps> new_list = new ArrayList<>();
                        new_list.add(new TvEnableApps(index, title, packageName));
                        listTvEnablePrefs = (ArrayList<TvEnableApps>) new_list;
                    }
                    // index is an int, so this removes by position: the row id SecondStepFragment
                    // assigned. Tapping the third trusted row passes 2 and removes disabled entry
                    // 2.
                    listTvDisablePrefs.remove(index);
                    // Both lists are saved together so the app sits in exactly one of them in
                    // preferences.
                    preferenceHelper.setEnableTvAppsSplit(listTvEnablePrefs);
                    preferenceHelper.setDisableTvAppsSplit(listTvDisablePrefs);
                    if (fm != null) {
                        HomeActivityTV.Companion.setFourthStepFragment(false);
                        add(fm, new SecondStepFragment(null, false));
                    }
                }

            }


        }


        /**
         * Called through the MainActivity registration on a TV back press; behaves like Cancel.
         */
        @Override
        public void onBackPressedCallback() {
            HomeActivityTV.Companion.setTvHome(false);
            HomeActivityTV.Companion.setFourthStepFragment(false);
            FragmentManager fm = getFragmentManager();

            if (fm != null) {
                add(fm, new SecondStepFragment(null, false));
            }
        }
    }


    /**
     * Lists the enabled apps with their icons; choosing one moves it into the disabled (trusted)
     * list and returns to SecondStepFragment.
     */
    public static class ThirdStepFragment extends GuidedStepSupportFragment implements OnBackPressedOnTV {
        BasePreferenceHelper prefhelper;

        /**
         * Constructing this step marks it active in HomeActivityTV and makes it the back handler
         * held by MainActivity.
         */
        public ThirdStepFragment() {
            HomeActivityTV.Companion.setTvHome(false);
            HomeActivityTV.Companion.setThirdStepFragment(true);
            MainActivity.Companion.setOnBackPressedOnTV(this);
            Log.d("OnKeyListener test", "ThirdStepFragment TV");
        }

        @Override
        public int onProvideTheme() {
            return androidx.leanback.R.style.Theme_Leanback_GuidedStep;
        }


        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            String desc = getString(R.string.third_desc_fragment_split);
            String title = getString(R.string.third_title_fragment_split);
            String breadcrumb = getString(R.string.first_breadcum_fragment);
            Drawable nullBgIcon = getActivity().getDrawable(R.drawable.null_bg);
            return new GuidanceStylist.Guidance(title, desc, breadcrumb, nullBgIcon);
        }


        @Override
        public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View newBack = new View(requireActivity());

            newBack.setBackgroundColor(getResources().getColor(R.color.app_blue_color));
            return newBack;
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

            prefhelper = new BasePreferenceHelper(requireContext());
            List<TvEnableApps> listTvApps = new ArrayList<>();
            // Rows are built from the stored enabled list. For enabled [A, B] and an icon table
            // with A, B and C, rows are id 0 A, id 1 B, then Cancel.
            if (prefhelper != null) {
                listTvApps = prefhelper.getEnableTvAppsSplit();
            }
            if (listTvApps != null) {
                // Action ids are the indexes into the enabled apps list
                for (int i = 0; i < listTvApps.size(); i++) {
                    for (int j = 0; j < tvDrawableNames.size(); j++) {
                        if (listTvApps.get(i).getAppNames().equals(tvDrawableNames.get(j).getAppNames())) {
                            addActionIconDrawable(getContext(), actions, i, tvDrawableNames.get(j).getAppIcons(), listTvApps.get(i).getAppNames(), getResources().getString(R.string.first_breadcum_fragment));
                        }
                    }
                }
            }
            // Cancel is always added last, after the app rows.
            addAction(getContext(), actions, BACK, getResources().getString(R.string.cancel), getResources().getString(R.string.first_breadcum_fragment));


        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            FragmentManager fm = getFragmentManager();
            prefhelper = new BasePreferenceHelper(requireContext());
            // Both lists are reloaded from preferences so the move starts from stored state.
            List<TvDisableApps> disListTvApps = new ArrayList<>();
            List<TvEnableApps> enabListTvApps = new ArrayList<>();
            if (prefhelper != null) {
                disListTvApps = prefhelper.getDisableTvAppsSplit();
                enabListTvApps = prefhelper.getEnableTvAppsSplit();
            }

            // Cancel returns to SecondStepFragment without changing either list.
            if (action.getId() == BACK && fm != null) {
                HomeActivityTV.Companion.setTvHome(false);
                HomeActivityTV.Companion.setThirdStepFragment(false);
                add(fm, new SecondStepFragment(null, false));
            }
            listTvDisablePrefs.clear();
            listTvEnablePrefs.clear();

            if (enabListTvApps != null) {
                // The clicked row is found by comparing its id with each position, matching how
                // onCreateActions numbered the rows.
                listTvEnablePrefs = (ArrayList<TvEnableApps>) enabListTvApps;

                for (int i = 0; i < enabListTvApps.size(); i++) {
                    if (action.getId() == i) {
                        if (disListTvApps != null) {
                            listTvDisablePrefs = (ArrayList<TvDisableApps>) disListTvApps;
                            // The new trusted entry's id is the disabled list's size before
                            // adding: with two trusted apps it gets id 2.
                            listTvDisablePrefs.add(new TvDisableApps(listTvDisablePrefs.size(), enabListTvApps.get(i).getAppNames(), enabListTvApps.get(i).getAppPackageName()));
                        } else
                            listTvDisablePrefs.add(new TvDisableApps(enabListTvApps.get(i).getAppId(), enabListTvApps.get(i).getAppNames(), enabListTvApps.get(i).getAppPackageName()));
                        // The disabled list is saved first, then the app is removed from the
                        // enabled list by position and that list is saved, so each list is written
                        // once per move.
                        prefhelper.setDisableTvAppsSplit(listTvDisablePrefs);
                        listTvEnablePrefs.remove(i);
                        prefhelper.setEnableTvAppsSplit(listTvEnablePrefs);
                        // After the move the editor returns to SecondStepFragment, whose rows now
                        // include the app.
                        if (fm != null) {
                            HomeActivityTV.Companion.setThirdStepFragment(false);
                            add(fm, new SecondStepFragment(null, false));

                        }
                    }
                }
            }
        }

        /**
         * Back press behaves like Cancel.
         */
        @Override
        public void onBackPressedCallback() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                HomeActivityTV.Companion.setTvHome(false);
                HomeActivityTV.Companion.setThirdStepFragment(false);
                add(fm, new SecondStepFragment(null, false));
            }
        }

    }


    /**
     * Main split-tunnel screen: an Add apps row opens ThirdStepFragment, each trusted app row
     * opens FourthStepFragment, and Cancel or back closes all guided steps and marks the TV home
     * screen active.
     */
    public static class SecondStepFragment extends GuidedStepSupportFragment implements OnBackPressedOnTV {
        ArrayList<String> appsNameT;
        ArrayList<String> appsPackageName;
        BasePreferenceHelper prefhelper;
        /**
         * Holds isTV. Only when it is true does onCreateActions rebuild tvDrawableNames from
         * drawablesIconList; the other steps return here with false, so the existing table is
         * reused.
         */
        boolean isTrue = false;
        Bundle saved;
        ArrayList<TvEnableApps> appsEnablePrefs;

        /**
         * Recreation goes through (null, false), so the static icon list and table are kept as
         * they were.
         */
        public SecondStepFragment() {
            this(null, false);
        }

        public SecondStepFragment(ArrayList<Drawable> draw_list, boolean isTV) {
            isTrue = isTV;
            Log.d("OnKeyListener test", "SecondStepFragment TV");
            HomeActivityTV.Companion.setTvHome(false);
            HomeActivityTV.Companion.setSecondStepFragment(true);
            MainActivity.Companion.setOnBackPressedOnTV(this);

            // The static icon list changes only when isTV is true; passing null with false leaves
            // it as it was.
            if (isTV == true)
                GuidedActivity.drawablesIconList = draw_list;

        }

        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            saved = savedInstanceState;
            prefhelper = new BasePreferenceHelper(requireContext());
            String desc = getString(R.string.second_desc_fragment_split);
            String title = getString(R.string.second_title_fragment_split);
            String breadcrumb = getString(R.string.first_breadcum_fragment);
            Drawable nullBgIcon = getActivity().getDrawable(R.drawable.null_bg);
            return new GuidanceStylist.Guidance(title, desc, breadcrumb, nullBgIcon);
        }


        @Override
        public int onProvideTheme() {
            return androidx.leanback.R.style.Theme_Leanback_GuidedStep;
        }

        @Override
        public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View newBack = new View(requireActivity());
            newBack.setBackgroundColor(getResources().getColor(R.color.app_blue_color));
            return newBack;
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

            List<TvDisableApps> disableApps = new ArrayList<>();
            prefhelper = new BasePreferenceHelper(requireContext());
            if (prefhelper != null) {
                disableApps = prefhelper.getDisableTvAppsSplit();
                appsNameT = prefhelper.getSplitTunnelTvAppsName();
                appsPackageName = prefhelper.getSplitTunnelTvAppsPackageName();
                appsEnablePrefs = prefhelper.getEnableTvAppsSplit();
                // The icon table is rebuilt only when entered with icons and both stored name
                // lists exist.
                if (isTrue && appsNameT != null && appsPackageName != null) {
                    // First run: every installed app starts out in the enabled list
                    if (appsEnablePrefs == null) {
                        listTvEnablePrefs.clear();
                        tvDrawableNames.clear();
                        // Positions in drawablesIconList index the stored name and package lists,
                        // so all three must be in the same order and the name lists at least as
                        // long, otherwise get throws IndexOutOfBoundsException.
                        for (int i = 0; i < drawablesIconList.size(); i++) {
                            tvDrawableNames.add(new TvDrawableNames(i, appsNameT.get(i), appsPackageName.get(i), drawablesIconList.get(i)));
                            listTvEnablePrefs.add(new TvEnableApps(i, appsNameT.get(i), appsPackageName.get(i)));
                            // The growing list is saved on each pass; after the last pass
                            // preferences hold the whole enabled list.
                            prefhelper.setEnableTvAppsSplit(listTvEnablePrefs);
                            appPackageStatic.add(appsPackageName.get(i));
                        }
                    } else {
                        // On later runs the stored enabled list is kept and only the icon table is
                        // rebuilt.
                        tvDrawableNames.clear();
                        for (int i = 0; i < drawablesIconList.size(); i++) {
                            tvDrawableNames.add(new TvDrawableNames(i, appsNameT.get(i), appsPackageName.get(i), drawablesIconList.get(i)));
                        }
                    }
                }


                // Add apps uses the CONTINUE id and a fixed drawable resource rather than an app
                // icon.
                addActionIcon(getContext(), actions, CONTINUE, R.drawable.ic_add_box_24, getResources().getString(R.string.add_apps), getResources().getString(R.string.first_breadcum_fragment));
                // Trusted rows use their position in the disabled list as id. For disabled [X, Y]
                // the rows are id 0 X and id 1 Y, the same numbering the click handler and
                // FourthStepFragment rely on.
                if (disableApps != null && tvDrawableNames != null) {
                    listTvDrawableAppsDisable.clear();
                    for (int i = 0; i < disableApps.size(); i++) {
                        for (int j = 0; j < tvDrawableNames.size(); j++) {
                            if (disableApps.get(i).getAppNames().equals(tvDrawableNames.get(j).getAppNames())) {
                                addActionIconDrawable(getContext(), actions, i, tvDrawableNames.get(j).getAppIcons(), disableApps.get(i).getAppNames(), getResources().getString(R.string.first_breadcum_fragment));
                            }
                        }
                    }
                }
                // Cancel is added after the trusted rows.
                addAction(getContext(), actions, BACK, getResources().getString(R.string.cancel), getResources().getString(R.string.first_breadcum_fragment));


            }
        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            prefhelper = new BasePreferenceHelper(requireContext());
            FragmentManager fm = getFragmentManager();
            List<TvDisableApps> listTvApps = new ArrayList<>();
            if (prefhelper != null) {
                listTvApps = prefhelper.getDisableTvAppsSplit();
            }

            // Add apps opens the enabled-app list.
            if (action.getId() == CONTINUE && fm != null) {
                HomeActivityTV.Companion.setTvHome(false);
                HomeActivityTV.Companion.setSecondStepFragment(false);
                add(fm, new ThirdStepFragment());
            }
            // For a trusted row, the id gives the disabled-list position and the name gives the
            // icon. Clicking row 1 holding Y opens FourthStepFragment(1, "Y", icon of Y, Y's
            // package).
            if (listTvApps != null && tvDrawableNames != null) {
                for (int i = 0; i < listTvApps.size(); i++) {
                    for (int j = 0; j < tvDrawableNames.size(); j++) {
                        if (action.getId() == i) {
                            if (fm != null && listTvApps.get(i).getAppNames().equals(tvDrawableNames.get(j).getAppNames())) {
                                add(fm, new FourthStepFragment(i, action.getTitle().toString(), tvDrawableNames.get(j).getAppIcons(), listTvApps.get(i).getAppPackageName()));
                            }
                        }
                    }
                }
            }
            // Cancel marks the TV home screen active and closes the guided steps.
            if (action.getId() == BACK && fm != null) {
                HomeActivityTV.Companion.setTvHome(true);
                HomeActivityTV.Companion.setSecondStepFragment(false);
                finishGuidedStepSupportFragments();
            }
        }


        @Override
        public void onBackPressedCallback() {
            // Back press behaves like Cancel.
            HomeActivityTV.Companion.setTvHome(true);
            HomeActivityTV.Companion.setSecondStepFragment(false);
            finishGuidedStepSupportFragments();
        }
    }

    /**
     * Protocol picker: five protocol rows and Cancel. Choosing a protocol saves it, refreshes the
     * server list through MainActivity and reconnects if a connection is active. Every click then
     * closes the guided steps. The VPN and server callbacks it implements are left empty.
     */
    public static class FirstStepFragment extends GuidedStepSupportFragment implements CallBacks, VPNConnectionCallBacks, OnBackPressedOnTV {
        public BasePreferenceHelper prefhelper;
        VPNConnectionUtilsTV vpnConnectionsUtil;
        HomeViewModel homeViewModel;

        public FirstStepFragment() {
            Log.d("OnKeyListener test", "FirstStepFragment TV");
            HomeActivityTV.Companion.setTvHome(false);
            HomeActivityTV.Companion.setFirstStepFragment(true);
            MainActivity.Companion.setOnBackPressedOnTV(this);
        }

        @Override
        public int onProvideTheme() {
            return androidx.leanback.R.style.Theme_Leanback_GuidedStep;
        }


        @NonNull
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(@NonNull Bundle savedInstanceState) {
            // The breadcrumb shows the saved protocol's full name.
            prefhelper = new BasePreferenceHelper(requireContext());
            String ttl_txt = prefhelper.getProtocol().getFull_name();

            // vpnConnectionsUtil is created only here, so onChangeProtocol depends on the guidance
            // having been built first.
            vpnConnectionsUtil = new VPNConnectionUtilsTV(requireActivity(), this);

            String desc = getString(R.string.first_breadcum_fragment);
            String title = getString(R.string.first_title_fragment_protocol);

            // For connection_status 2, 3 or 5, the same values that trigger a reconnect in
            // onChangeProtocol, the description switches to the protocol description string.
            if (App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5) {
                desc = getString(R.string.first_desc_fragment_protocol);
            }

            Drawable nullBgIcon = getActivity().getDrawable(R.drawable.null_bg);

            return new GuidanceStylist.Guidance(title, desc, ttl_txt, nullBgIcon);
        }


        @Override
        public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View newBack = new View(requireActivity());
            newBack.setBackgroundColor(getResources().getColor(R.color.app_blue_color));

            return newBack;
        }

        @Override
        public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
            // CONTINUE1 to CONTINUE5 map in this order to the protocols built in
            // onGuidedActionClicked.
            addAction(getContext(), actions, CONTINUE1, getResources().getString(R.string.first_auto), getResources().getString(R.string.first_breadcum_fragment));
            addAction(getContext(), actions, CONTINUE2, getResources().getString(R.string.first_wg), getResources().getString(R.string.first_breadcum_fragment));
            addAction(getContext(), actions, CONTINUE3, getResources().getString(R.string.first_ikev), getResources().getString(R.string.first_breadcum_fragment));
            addAction(getContext(), actions, CONTINUE4, getResources().getString(R.string.first_tcp), getResources().getString(R.string.first_breadcum_fragment));
            addAction(getContext(), actions, CONTINUE5, getResources().getString(R.string.first_udp), getResources().getString(R.string.first_breadcum_fragment));
            addAction(getContext(), actions, BACK, getResources().getString(R.string.cancel), getResources().getString(R.string.first_breadcum_fragment));

        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            FragmentManager fm = getFragmentManager();

            new FragmentNavigator();
            if (action.getId() == CONTINUE1) {
                // The auto row pairs the AUTO_PROTOCOL title with the IKEV2_PROTOCOL key. The
                // index values 0 to 4 tell the protocols apart, and onChangeProtocol compares only
                // those.
                onChangeProtocol(new Protocol(AppEnum.AUTO_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.getKey(), 0));
            }
            if (action.getId() == CONTINUE2) {
                onChangeProtocol(new Protocol(AppEnum.WG_PROTOCOL.getTitle(), AppEnum.WG_PROTOCOL.getKey(), 1));
            }
            if (action.getId() == CONTINUE3) {
                onChangeProtocol(new Protocol(AppEnum.IKEV2_PROTOCOL.getTitle(), AppEnum.IKEV2_PROTOCOL.getKey(), 2));
            }
            if (action.getId() == CONTINUE4) {
                onChangeProtocol(new Protocol(AppEnum.TCP_PROTOCOL.getTitle(), AppEnum.TCP_PROTOCOL.getKey(), 3));
            }
            if (action.getId() == CONTINUE5) {
                onChangeProtocol(new Protocol(AppEnum.UDP_PROTOCOL.getTitle(), AppEnum.UDP_PROTOCOL.getKey(), 4));
            }

            // Any action closes the protocol picker
            HomeActivityTV.Companion.setTvHome(true);
            HomeActivityTV.Companion.setFirstStepFragment(false);
            // The steps are closed only when a fragment manager is attached; the flags above
            // change either way.
            if (fm != null)
                finishGuidedStepSupportFragments();
        }

        /**
         * Shows a title-less dialog from the dialogs_exit layout; both its Yes and No views only
         * dismiss it.
         */
        public void showExitPopup(Activity context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogs_exit);
            // The transparent window background lets the layout's own background form the dialog's
            // visible shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();

            TextView yes = dialog.findViewById(R.id.tvYes);
            TextView no = dialog.findViewById(R.id.tvNo);

            yes.setOnClickListener(view -> dialog.dismiss());

            no.setOnClickListener(view -> dialog.dismiss());
        }


        /**
         * Callbacks required by the implemented interfaces; this step does nothing with them.
         */
        @Override
        public void onServerNotResponding() {

        }

        @Override
        public void onServerSelected(Server server) {

        }

        @Override
        public void onGetIp() {

        }

        /**
         * Nothing happens when the chosen index equals the saved one. Otherwise the protocol is
         * saved and the server list refreshed. Both refresh calls throw NullPointerException if
         * MainActivity has no registered callback. Example: saved WG (1), chosen TCP (3), status
         * 2: TCP is saved, the VPN is stopped, and it connects again after 500 ms.
         */
        @Override
        public void onChangeProtocol(Protocol protocol) {
            prefhelper = new BasePreferenceHelper(requireContext());
            if (prefhelper.getProtocol().getIndex() != protocol.getIndex()) {
                prefhelper.saveProtocol(protocol);
                Objects.requireNonNull(MainActivity.Companion.getUpdateServersOnProtocol()).updateServersOnCallback();
                // Reconnect with the new protocol if a connection is active
                if (App.connection_status == 2 || App.connection_status == 3 || App.connection_status == 5) {
                    vpnConnectionsUtil.stopVpn();
                    Objects.requireNonNull(MainActivity.Companion.getUpdateServersOnProtocol()).updateServersOnCallback();
                    // new Handler() binds to the calling thread's looper, here the UI thread of
                    // the click; the delay gives the stop time to take effect before connecting.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vpnConnectionsUtil.connectVpn();
                        }
                    }, 500);
                }
            }
        }

        /**
         * Connection state callbacks are ignored by this step.
         */
        @Override
        public void onVpnConnected() {

        }

        @Override
        public void onVpnConnecting() {

        }

        @Override
        public void onVpnDisconnected() {

        }

        /**
         * Back press behaves like Cancel: it marks the TV home screen active and closes the guided
         * steps.
         */
        @Override
        public void onBackPressedCallback() {
            Log.d("test_backTV", "onBackPressedCallback First");
            HomeActivityTV.Companion.setTvHome(true);
            HomeActivityTV.Companion.setFirstStepFragment(false);
            finishGuidedStepSupportFragments();
        }
    }

    /**
     * Builds a plain text row with the given id, which the steps' click handlers compare against.
     */
    private static void addAction(Context context, @NonNull List<GuidedAction> actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder(context).id(id).title(title).description(desc).build());
    }

    /**
     * Same as addAction but with an icon given as a drawable resource id.
     */
    private static void addActionIcon(Context context, @NonNull List<GuidedAction> actions, long id, int icon, String title, String desc) {
        actions.add(new GuidedAction.Builder(context).id(id).title(title).description(desc).icon(icon).build());
    }

    /**
     * Same as addAction but with an icon given as a Drawable, used for app icons.
     */
    private static void addActionIconDrawable(Context context, @NonNull List<GuidedAction> actions, long id, Drawable icon, String title, String desc) {
        actions.add(new GuidedAction.Builder(context).id(id).title(title).description(desc).icon(icon).build());
    }

    /**
     * Returns a new one-item list holding the built action; the passed actions list is left
     * unchanged.
     */
    private static List<GuidedAction> addSubAction(Context context, @NonNull List<GuidedAction> actions, long subid, String subTitle, String subDesc) {
        final List<GuidedAction> subActions = new ArrayList<>();
        subActions.add(new GuidedAction.Builder(context)
                .id(subid)
                .title(subTitle)
                .description(subDesc)
                .build());
        return subActions;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; the log line follows it.
        super.onBackPressed();
        Log.d("OnKeyListener test", "true FirstStepFragment");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key logs "false" and the back key also logs "true"; the event always reaches the
        // default handler, so behaviour is unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("OnKeyListener test", "true");
        }
        Log.d("OnKeyListener test", "false");
        return super.onKeyDown(keyCode, event);

    }

}
