/*
 * Composables for two TV home-screen dialogs, one confirming a VPN protocol switch and one
 * confirming a server switch. Each wraps a white Surface with rounded corners in an AlertDialog.
 * The Surface content comes from a builder function that is called at once through the trailing
 * "()". Dismissing a dialog clears its shared flag, isProtocolDialog or isServerDialog. The
 * protocol dialog also builds titles for the current and chosen protocols and searches for a
 * server that fits the chosen protocol.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.protocolObj
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import java.util.concurrent.atomic.AtomicReference

@Composable
fun ColumnScope.ShowProtocolDialogTV(
    prefHelper: BasePreferenceHelper,
    wg: VPNConnectionsUtil,
    serverListViewModel: ServerListViewModel,
) {
    // Both focus flags are remembered so they survive recomposition; the content builder receives
    // both and decides how they are used.
    val isButtonFocused1 = remember { mutableStateOf(false) }
    val isButtonFocused2 = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = {
            isProtocolDialog.value = false
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties(),
    ) {
        val connectedServer = prefHelper.getConnectedServer()

        val protocol = prefHelper.protocol
        // Index 0 stands for automatic selection and shows the auto-protocol key instead of a full
        // name; any other index shows protocol.full_name.
        val title = if (protocol.index == 0)
            AppEnum.AUTO_PROTOCOL.key
        else
            protocol.full_name
        // The same rule is applied to protocolObj, the shared selection, while title comes from
        // the saved preference, so the two titles can differ.
        val title2 =
            if (protocolObj.value.index == 0) AppEnum.AUTO_PROTOCOL.key else protocolObj.value.full_name
        val allUsers = prefHelper.getServerData()
        // These holders start with an empty Server() and false, and the content receives those
        // values unless a match is found below.
        val filteredServer = AtomicReference<Server?>(Server())
        val isTap2ConnectVisible = AtomicReference<Boolean?>(false)

        // The search runs only while a server is connected; it is not remembered, so it runs again
        // on every recomposition.
        if (connectedServer != null) {
            serverListViewModel.getFilteredServerByProtocolChanged(
                allUsers,
                connectedServer, protocolObj.value
            ).also {
                // Both holders are set together, so a visible tap-to-connect always comes with the
                // matched server.
                if (it.isFound) {
                    filteredServer.set(it.server)
                    isTap2ConnectVisible.set(true)
                }
            }
        }
        Surface(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = colorResource(R.color.white),
            content = { HomeTVProtocolSwitchDialogContent(
                title,
                title2,
                isButtonFocused1,
                isTap2ConnectVisible,
                filteredServer,
                prefHelper,
                wg,
                isButtonFocused2
            )() }
        )
    }
}

@Composable
fun ColumnScope.ShowServerDialogTV(
    prefHelper: BasePreferenceHelper,
    wg: VPNConnectionsUtil,
) {
    val isButtonFocused1 = remember { mutableStateOf(false) }
    val isButtonFocused2 = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = {
            isServerDialog.value =
                false
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties(),
    ) {
        // Can be null when nothing is connected, and the server content receives it unchanged.
        val connectedServer = prefHelper.getConnectedServer()

        val context = LocalContext.current

        Surface(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = colorResource(R.color.white),
            content = { HomeTVServerSwitchDialogContent(
                connectedServer,
                isButtonFocused1,
                prefHelper,
                wg,
                isButtonFocused2
            )() }
        )
    }
}
