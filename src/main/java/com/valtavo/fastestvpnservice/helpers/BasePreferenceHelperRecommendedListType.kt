package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.Server

import java.util.ArrayList

class BasePreferenceHelperRecommendedListType internal constructor() : TypeToken<ArrayList<Server>>()
