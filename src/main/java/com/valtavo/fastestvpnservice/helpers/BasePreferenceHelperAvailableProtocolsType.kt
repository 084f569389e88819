package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperAvailableProtocolsType internal constructor() : TypeToken<ArrayList<String>>()
