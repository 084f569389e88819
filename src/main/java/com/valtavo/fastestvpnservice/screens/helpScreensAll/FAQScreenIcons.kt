/*
 * Declares three file-private composable lambdas: a back arrow, a drop-down arrow and an empty
 * one.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

/**
 * The back arrow is 18 by 12 dp with the theme primary tint.
 */
private val lambda1: @Composable () -> Unit = {
	Icon(painterResource(R.drawable.backarrow3x), "Arrow-Back", Modifier.Companion.size(18.dp, 12.dp), MaterialTheme.colorScheme.primary)
}

/**
 * No modifier is passed, so the icon keeps Icon's default sizing. tint is a named argument because
 * the positional modifier slot is skipped.
 */
private val lambda2: @Composable () -> Unit = {
	Icon(painterResource(R.drawable.downarrow3x), "Arrow-DropDown", tint = MaterialTheme.colorScheme.primary)
}

// Renders nothing.
private val lambda3: @Composable () -> Unit = {
}
