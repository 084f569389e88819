/*
 * Shows the activity_splash2 layout and nothing else; it holds no state or navigation logic.
 */
package com.valtavo.fastestvpnservice.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.valtavo.fastestvpnservice.R

class SplashActivity2 : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash2)
    }
}
