package com.valtavo.fastestvpnservice.utils

import com.google.gson.reflect.TypeToken
import java.util.SortedSet

class AutoConnectServiceWgExcludeAppsType internal constructor() : TypeToken<SortedSet<String>>()
