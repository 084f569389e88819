package com.valtavo.fastestvpnservice

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.stubs.server.StandInApiServer
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import de.blinkt.openvpn.core.OpenVPNService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** What the tests and the start share: the stand-in API server and ways to read what the screen shows. */
object Run {
    /**
     * The API stand-in; starting it sets fastestvpn.api.url before the app reads it. Retrofit, as on a device,
     * delivers its callbacks on the main looper when it sees Android's VM (it asks java.vm.name).
     */
    val server: StandInApiServer get() {
        System.setProperty("java.vm.name", "Dalvik")
        return StandInApiServer.shared()
    }

    fun prefs() = BasePreferenceHelper(ApplicationProvider.getApplicationContext())

    fun ComposeTestRule.waitForText(text: String, millis: Long = 15_000) =
        waitUntil(millis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size

    /** Every text on the screen, top to bottom. */
    fun SemanticsNodeInteractionsProvider.screenText(): List<String> {
        val out = ArrayList<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
            n.children.forEach { walk(it) }
        }
        walk(onRoot(useUnmergedTree = true).fetchSemanticsNode())
        return out
    }

    /**
     * The device as the system would give it: TV mode (what StaticMethods.isTV reads) for tests configured with the
     * television qualifier, and OpenVPN's service bound when the app binds it (Robolectric binds no service itself).
     * Wi-Fi scan results are an empty list, as a device gives before any scan (Robolectric's are null).
     * Robolectric gives each test a new Application, where a device has one per process: the API client that
     * WebServiceFactory keeps (bound to the previous Application's preferences) is dropped.
     */
    class Device : TestWatcher() {
        override fun starting(description: Description) {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val qualifiers = description.getAnnotation(Config::class.java)?.qualifiers
                ?: description.testClass.getAnnotation(Config::class.java)?.qualifiers
            if (qualifiers?.contains("television") == true) {
                shadowOf(app.getSystemService(android.app.UiModeManager::class.java))
                    .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
            }
            val bind = android.content.Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE)
            val binder = Robolectric.buildService(OpenVPNService::class.java, bind).create().get().onBind(bind)
            shadowOf(app).setComponentNameAndServiceForBindService(bind.component, binder)
            shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setScanResults(emptyList())
            WebServiceFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** Draws the activity's window into a PNG file. */
    fun savePng(activity: android.app.Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
