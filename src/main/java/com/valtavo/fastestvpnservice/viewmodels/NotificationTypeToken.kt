/*
 * Subclassing TypeToken keeps DataResponseNotification<List<Notification>> at runtime, so Gson
 * builds typed Notification objects rather than maps.
 */
package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponseNotification
import com.valtavo.fastestvpnservice.beans.Notification

internal class NotificationTypeToken : TypeToken<DataResponseNotification<List<Notification>>>()
