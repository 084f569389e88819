package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponseServers
import com.valtavo.fastestvpnservice.beans.ServerData

class SubscriptionViewModelCreateSubscriptionOnSuccessTypeClosure1x1 internal constructor() : TypeToken<DataResponseServers<ArrayList<ServerData>>>() {}
