package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperEnabledProtocolsType internal constructor() : TypeToken<ArrayList<String>>()
