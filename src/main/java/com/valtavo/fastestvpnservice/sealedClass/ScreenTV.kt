package com.valtavo.fastestvpnservice.sealedClass

// Routes of the TV navigation graphs (navigation/NavGraphTV.kt, navigation/BottomBarNavGraphTVKt.kt). They share one
// NavHost with the BottomBarScreen tabs, so none of them equals a BottomBarScreen route.
sealed class ScreenTV(val route: String) {
    object SplashTV : ScreenTV("splash_tv_screen")
    object LoginTV : ScreenTV("login_tv_screen")
    object BottomBarTV : ScreenTV("bottom_bar_tv_screen")
    object ServerListTV : ScreenTV("server_list_tv_screen")
    object SplitTunnelingTV : ScreenTV("split_tunneling_tv_screen")
    object NotificationTV : ScreenTV("notification_tv_screen")
    object FaqTV : ScreenTV("faq_tv_screen")
    object PrivacyPolicyTV : ScreenTV("privacy_policy_tv_screen")
    object TermsAndConditionsTV : ScreenTV("terms_and_conditions_tv_screen")
    object AboutTV : ScreenTV("about_tv_screen")
    object AnySpecificScreenTV : ScreenTV("any_specific_tv_screen")
    object EmailUs : ScreenTV("email_us_tv_screen")
    object FavoriteTV : ScreenTV("favorite_tv_screen")
}
