package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.ServerData

import java.util.ArrayList

class BasePreferenceHelperServerDataListType internal constructor() : TypeToken<ArrayList<ServerData?>?>() {}
