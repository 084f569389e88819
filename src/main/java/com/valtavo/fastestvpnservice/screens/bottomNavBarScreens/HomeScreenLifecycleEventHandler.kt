package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import java.util.concurrent.atomic.AtomicReference

class HomeScreenLifecycleEventHandler(
    private val controller: NavHostController,
    private val context: Context,
    private val model: HomeViewModel,
    private val prefHelper: BasePreferenceHelper,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val isConnect: AtomicReference<Int?>,
    private val state: MutableState<Boolean>,
) : (LifecycleOwner, Lifecycle.Event) -> Unit {
    override fun invoke(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        handleHomeLifecycleEvent(
            controller, context, model, prefHelper, basePreferenceHelper, isConnect, state, owner, event,
        )
    }
}
