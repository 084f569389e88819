package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperGetSplitTunnelTvAppsPackageNameTypeClosure internal constructor() :
    TypeToken<ArrayList<String>>() {}
