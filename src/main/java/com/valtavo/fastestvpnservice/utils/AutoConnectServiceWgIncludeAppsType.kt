package com.valtavo.fastestvpnservice.utils

import com.google.gson.reflect.TypeToken
import java.util.SortedSet

class AutoConnectServiceWgIncludeAppsType internal constructor() : TypeToken<SortedSet<String>>()
