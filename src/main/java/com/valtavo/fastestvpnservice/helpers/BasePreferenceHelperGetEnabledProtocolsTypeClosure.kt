package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperGetEnabledProtocolsTypeClosure internal constructor() : TypeToken<ArrayList<String>>()
