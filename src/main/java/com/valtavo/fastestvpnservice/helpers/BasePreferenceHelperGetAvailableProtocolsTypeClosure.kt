package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperGetAvailableProtocolsTypeClosure internal constructor() : TypeToken<ArrayList<String>>()
