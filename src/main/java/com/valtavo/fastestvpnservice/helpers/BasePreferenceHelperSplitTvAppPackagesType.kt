package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperSplitTvAppPackagesType internal constructor() :
    TypeToken<ArrayList<String>>() {}
