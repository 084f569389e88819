/*
 * Turns a protocol title chosen on the TV settings screen into a Protocol bean and passes it, with
 * the context and view model, to onServerTV.onChangeProtocol. The shared top-level
 * navHostController1 is overwritten with the caller's controller before any branch runs.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostController1
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

// Applies the protocol picked on the TV settings screen; unknown titles are ignored.
fun selectProtocolCallbackTV(
    protocol: String,
    context: Context,
    serverListViewModel: ServerListViewModel,
    navHostController: NavHostController,
) {

    // Assigned before the when, so the global holds this controller even when the title matches no
    // branch.
    navHostController1 = navHostController

    // Titles are compared by string equality; each branch passes its own index, 0 to 4 in the
    // order Auto, WG, IKEv2, TCP, UDP.
    when (protocol) {
        // Auto keeps its own title and index 0 but takes the IKEv2 key.
        AppEnum.AUTO_PROTOCOL.title -> {
            onServerTV.onChangeProtocol(
                Protocol(AppEnum.AUTO_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 0), context, serverListViewModel
            )
        }

        AppEnum.WG_PROTOCOL.title -> {
            onServerTV.onChangeProtocol(
                Protocol(AppEnum.WG_PROTOCOL.title, AppEnum.WG_PROTOCOL.key, 1), context, serverListViewModel
            )
        }

        AppEnum.IKEV2_PROTOCOL.title -> {
            onServerTV.onChangeProtocol(
                Protocol(AppEnum.IKEV2_PROTOCOL.title, AppEnum.IKEV2_PROTOCOL.key, 2), context, serverListViewModel
            )
        }

        AppEnum.TCP_PROTOCOL.title -> {
            onServerTV.onChangeProtocol(
                Protocol(AppEnum.TCP_PROTOCOL.title, AppEnum.TCP_PROTOCOL.key, 3), context, serverListViewModel
            )
        }

        AppEnum.UDP_PROTOCOL.title -> {
            onServerTV.onChangeProtocol(
                Protocol(AppEnum.UDP_PROTOCOL.title, AppEnum.UDP_PROTOCOL.key, 4), context, serverListViewModel
            )
        }
    }
}
