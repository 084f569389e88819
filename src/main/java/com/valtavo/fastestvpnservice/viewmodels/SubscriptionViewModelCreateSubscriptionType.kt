package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.ServerData

class SubscriptionViewModelCreateSubscriptionType internal constructor() : TypeToken<DataResponseServers<ArrayList<ServerData>>>() {}
