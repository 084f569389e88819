package com.valtavo.fastestvpnservice.customItems

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ViewConfiguration
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import kotlinx.coroutines.delay

// A press that lasts the long-press timeout and is then released removes the server from favorites.
internal class ServerItemTVFavoriteLongPressUnfavorite(
    private val viewConfiguration: ViewConfiguration,
    private val server: Server,
    private val longPressState: MutableState<Boolean>
) : suspend (Interaction) -> Unit {

    override suspend fun invoke(interaction: Interaction) {
        when (interaction) {
            is PressInteraction.Press -> {
                longPressState.value = false
                delay(viewConfiguration.longPressTimeoutMillis)
                longPressState.value = true
            }
            is PressInteraction.Release -> {
                if (longPressState.value) {
                    serverListViewModelSplash.unFavServerTV(server)
                }
            }
        }
    }
}
