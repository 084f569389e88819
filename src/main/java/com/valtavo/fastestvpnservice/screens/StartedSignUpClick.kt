package com.valtavo.fastestvpnservice.screens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen

internal class StartedSignUpClick(
    private val navHostController: NavHostController
) : () -> Unit {

    override fun invoke() {
        with(navHostController) {
            popBackStack()
            navigate(Screen.SignUp.route)
        }
    }
}
