package com.valtavo.fastestvpnservice.screens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen

internal class StartedScreenStartedClosure1x1x4x1x1x1x1(
    private val navHostController: NavHostController
) : () -> Unit {

    override fun invoke() {
        with(navHostController) {
            popBackStack()
            navigate(Screen.Login.route)
        }
    }
}
