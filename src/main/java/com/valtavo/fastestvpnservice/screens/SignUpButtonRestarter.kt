package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.viewmodels.SignUpViewModel

class SignUpButtonRestarter(
    val scope: ColumnScope,
    val model: SignUpViewModel,
    val email: String,
    val password: String,
    val controller: NavHostController,
    val onEmailChange: (String) -> Unit,
    val emailError: Boolean,
    val onPasswordChange: (String) -> Unit,
    val passwordError: Boolean,
    val onConfirmChange: (String) -> Unit,
    val confirmError: Boolean,
    val onSubmit: (Boolean) -> Unit,
    val enabled: Boolean,
    val snackBarState: SnackbarHostState,
    val errorSnackBarState: SnackbarHostState,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        signUpLambda(
            scope,
            model,
            email,
            password,
            controller,
            onEmailChange,
            emailError,
            onPasswordChange,
            passwordError,
            onConfirmChange,
            confirmError,
            onSubmit,
            enabled,
            snackBarState,
            errorSnackBarState,
            changed,
            changed1,
            p1,
            p2,
        )
    }
}
