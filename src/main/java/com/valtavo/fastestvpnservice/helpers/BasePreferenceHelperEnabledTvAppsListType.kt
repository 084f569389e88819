package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.TvEnableApps

import java.util.ArrayList

class BasePreferenceHelperEnabledTvAppsListType internal constructor() :
    TypeToken<ArrayList<TvEnableApps>>() {}
