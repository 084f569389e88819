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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** What the tests and the start share: the stand-in API server and ways to read what the screen shows. */
object Run {
    /** The API stand-in; starting it sets fastestvpn.api.url before the app reads it. */
    val server: StandInApiServer get() = StandInApiServer.shared()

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

    /** Puts the device in TV mode (what StaticMethods.isTV reads) for tests configured with the television qualifier. */
    class TvMode : TestWatcher() {
        override fun starting(description: Description) {
            val qualifiers = description.getAnnotation(Config::class.java)?.qualifiers
                ?: description.testClass.getAnnotation(Config::class.java)?.qualifiers
            if (qualifiers?.contains("television") == true) {
                val ui = ApplicationProvider.getApplicationContext<android.content.Context>()
                    .getSystemService(android.app.UiModeManager::class.java)
                shadowOf(ui).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
            }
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
