/*
 * Forces the app locale to English and resets five feature flags imported from the TV screens. On
 * Android 13 and later the system LocaleManager sets the app's locales; older versions go through
 * AppCompat and also rewrite the resources configuration. The two functions share no state.
 */
package com.valtavo.fastestvpnservice.views

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.valtavo.fastestvpnservice.screensTV.isDedicatedIpEnabled
import com.valtavo.fastestvpnservice.screensTV.isDvpnEnabled
import com.valtavo.fastestvpnservice.screensTV.isLocationsEnabled
import com.valtavo.fastestvpnservice.screensTV.isP2pEnabled
import com.valtavo.fastestvpnservice.screensTV.isStreamingEnabled
import java.util.Locale

fun setCustomLocale(context: Context) {
    val defaultLanguage = "en" // Change this to your desired default language code
    // TIRAMISU is API 33, the first level where LocaleManager exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val localeManager = context.getSystemService(LocaleManager::class.java)
        localeManager!!.applicationLocales = LocaleList.forLanguageTags(defaultLanguage)
    } else {
        // Older versions: set the locale through AppCompat and the resources configuration
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(defaultLanguage)
        )
        val resources: Resources = context.resources
        val configuration: Configuration = context.resources.configuration
        // This mutates the context's current configuration object, so the next line only needs to
        // push it back to the resources.
        configuration.setLocale(Locale.forLanguageTag(defaultLanguage))
        resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}

/**
 * Sets each of the five flags to false.
 */
fun initializeMutableItems() {
    isLocationsEnabled.value = false
    isDedicatedIpEnabled.value = false
    isStreamingEnabled.value = false
    isDvpnEnabled.value = false
    isP2pEnabled.value = false
}
