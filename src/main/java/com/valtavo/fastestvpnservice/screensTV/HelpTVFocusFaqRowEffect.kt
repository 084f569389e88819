package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

internal class HelpTVFocusFaqRowEffect(
  private val focusRequester1: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    focusRequester1.requestFocus()
  }
}
