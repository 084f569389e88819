package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.valtavo.fastestvpnservice.Run.savePng
import com.valtavo.fastestvpnservice.Run.screenText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README): MainActivity on a phone or a TV against the stand-in API server; prints the
 * text of the screen it reaches after the splash and saves a picture of it under build/app/target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(Run.Device()).around(rule)

    private fun show(name: String) {
        rule.mainClock.advanceTimeBy(10_000)
        rule.waitForIdle()
        println("== $name: " + rule.activity.title)
        rule.screenText().forEach { println(it) }
        val png = File("target/start-$name.png")
        savePng(rule.activity, png)
        println("== picture: ${png.absolutePath}")
    }

    @Test fun phone() = show("phone")

    @Config(qualifiers = "w960dp-h540dp-land-television")
    @Test fun tv() = show("tv")
}
