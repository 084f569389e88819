/*
 * Single-method callback that hands the implementer a Context and a HomeViewModel.
 */
package com.valtavo.fastestvpnservice.interfaces

import android.content.Context

import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

interface IKEv2Callbacks {
    fun ServerNotResponding(context: Context,viewModel: HomeViewModel)
}
