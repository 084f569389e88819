package com.valtavo.fastestvpnservice.sealedClass;

/**
 * Routes of the phone navigation graphs (navigation/NavGraph.kt, navigation/BottomBarNavGraph.kt).
 * Java, because Kotlin callers read the flag both as the property {@code isTrue} and as {@code isTrue()} /
 * {@code setTrue(Boolean)}; the flag tells a screen it was opened from a place that expects it to return there.
 */
public class Screen {

    public static final Screen Splash = new Screen("splash_screen");
    public static final Screen Login = new Screen("login_screen");
    public static final Screen SignUp = new Screen("sign_up_screen");
    public static final Screen ForgotPassword = new Screen("forgot_password_screen");
    public static final Screen Started = new Screen("started_screen");
    public static final Screen BottomBarMainScreen = new Screen("bottom_bar_main_screen");
    public static final Screen TermsAndConditions = new Screen("terms_and_conditions_screen");
    public static final Screen FAQ = new Screen("faq_screen");
    public static final Screen PrivacyPolicy = new Screen("privacy_policy_screen");
    public static final Screen About = new Screen("about_screen");
    public static final Screen ChangePassword = new Screen("change_password_screen");
    public static final Screen ServerList = new Screen("server_list_screen");
    public static final Screen Notifications = new Screen("notifications_screen");
    public static final Screen SplitTunneling = new Screen("split_tunneling_screen");
    public static final Screen FavoriteServers = new Screen("favorite_servers_screen");
    public static final Screen Subscription = new Screen("subscription_screen");
    public static final Screen CustomerSupport = new Screen("customer_support_screen");
    public static final Screen EmailUs = new Screen("email_us_screen");
    public static final Screen AutoConnect = new Screen("auto_connect_screen");

    private final String route;
    private boolean isTrue;

    private Screen(String route) {
        this.route = route;
    }

    public String getRoute() {
        return route;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
