/*
 * Draws the same white, 24 by 24 dp sms3x icon as ForgotPasswordKt.lambda_1, but through a
 * composable invoke operator. Callers therefore write ComposableSingletonsSignUpScreenKtClosure()
 * from composable code.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

internal object ComposableSingletonsSignUpScreenKtClosure {
  @Composable
  operator fun invoke() {
    Icon(
      painter = painterResource(R.drawable.sms3x),
      contentDescription = "Email Logo",
      modifier = Modifier.size(24.dp, 24.dp),
      tint = colorResource(R.color.white),
    )
  }
}
