package com.valtavo.fastestvpnservice.sealedClass;

import androidx.annotation.DrawableRes;

import com.valtavo.fastestvpnservice.R;

/**
 * Tabs of the bottom bar (phone: screens/BottomBarMainScreen.kt, TV: screensTV/BottomBarMainScreenTV.kt), shared
 * by BottomBarNavGraph and BottomBarNavGraphTV. The title is set from the string resources by the bar itself.
 */
public class BottomBarScreen {

    public static final BottomBarScreen Home = new BottomBarScreen("home_screen", "Home", R.drawable.home3x);
    public static final BottomBarScreen Settings = new BottomBarScreen("settings_screen_tab", "Settings", R.drawable.settings3x);
    public static final BottomBarScreen Help = new BottomBarScreen("help_screen", "Help", R.drawable.help3x);
    public static final BottomBarScreen Account = new BottomBarScreen("account_screen", "Account", R.drawable.account3x);

    private final String route;
    private String title;
    @DrawableRes
    private final int icon;
    private boolean isTrue;

    private BottomBarScreen(String route, String title, @DrawableRes int icon) {
        this.route = route;
        this.title = title;
        this.icon = icon;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
