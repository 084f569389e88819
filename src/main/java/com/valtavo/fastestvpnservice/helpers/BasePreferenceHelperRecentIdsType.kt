package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperRecentIdsType internal constructor() : TypeToken<ArrayList<Int>>()
