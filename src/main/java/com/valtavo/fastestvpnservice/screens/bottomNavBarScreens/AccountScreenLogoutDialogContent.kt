package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel

internal class AccountScreenLogoutDialogContent(
    private val thisBox: BoxScope,
    private val context: Context,
    private val settingsNavHostController: NavHostController,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val accountViewModel: AccountViewModel,
    private val isLoggedOutDelegate: MutableState<Boolean>,
    private val isDeleteDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val string = context.getString(R.string.logout_account)
        val string2 = context.getString(R.string.sure_logout_account)

        // Dismissing the dialog clears the logout flag
        val function: () -> Unit = remember {
            { isLoggedOutDelegate.value = false }
        }

        thisBox.LogoutDialog(
            string,
            string2,
            function,
            settingsNavHostController,
            isLoggedOutDelegate.value,
            isDeleteDelegate.value,
            basePreferenceHelper,
            accountViewModel
        )
    }
}
