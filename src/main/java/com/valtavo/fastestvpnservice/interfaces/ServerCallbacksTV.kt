/*
 * Pairs a server-selection callback with a protocol-change callback, each given a Context and a
 * view model.
 */
package com.valtavo.fastestvpnservice.interfaces

import android.content.Context

import androidx.compose.runtime.Composable

import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

interface ServerCallbacksTV {
    @Composable
    fun onServerSelected(context: Context, viewModel: HomeViewModel,onAdComplete: () -> Unit,isPremiumUser: Boolean, server: Server)
    fun onChangeProtocol(protocol: Protocol,context: Context,viewModel: ServerListViewModel)
}
