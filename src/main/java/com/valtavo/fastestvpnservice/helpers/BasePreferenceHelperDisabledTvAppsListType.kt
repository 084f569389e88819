package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.TvDisableApps

import java.util.ArrayList

class BasePreferenceHelperDisabledTvAppsListType internal constructor() :
    TypeToken<ArrayList<TvDisableApps>>() {}
