package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperSplitTvAppEntriesType internal constructor() :
    TypeToken<ArrayList<String>>() {}
