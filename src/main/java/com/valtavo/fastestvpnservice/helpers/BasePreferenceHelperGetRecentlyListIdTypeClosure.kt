package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class BasePreferenceHelperGetRecentlyListIdTypeClosure internal constructor() : TypeToken<ArrayList<Int>>()
