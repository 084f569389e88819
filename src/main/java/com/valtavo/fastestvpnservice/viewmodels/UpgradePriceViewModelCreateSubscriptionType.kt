package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.ServerData
import java.util.ArrayList

/* Captures the generic response type for Gson deserialization. */ class UpgradePriceViewModelCreateSubscriptionType : TypeToken<DataResponseServers<ArrayList<ServerData>>>()
