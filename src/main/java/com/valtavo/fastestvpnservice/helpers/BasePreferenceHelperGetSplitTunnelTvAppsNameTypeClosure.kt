package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperGetSplitTunnelTvAppsNameTypeClosure internal constructor() :
    TypeToken<ArrayList<String>>() {}
