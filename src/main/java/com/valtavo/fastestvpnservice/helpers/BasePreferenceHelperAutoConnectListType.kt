package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.AutoConnectModel

import java.util.ArrayList

class BasePreferenceHelperAutoConnectListType internal constructor() : TypeToken<ArrayList<AutoConnectModel>>()
