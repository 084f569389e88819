/*
 * Gives Gson the full DataResponse<Any> type, which erasure would otherwise hide.
 */
package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse

internal class LogoutTypeToken : TypeToken<DataResponse<Any>>()
