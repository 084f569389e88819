package com.valtavo.fastestvpnservice.utils

import com.google.gson.reflect.TypeToken
import java.util.SortedSet

class VPNConnectionUtilsTVWireGuardAppsType internal constructor() : TypeToken<SortedSet<String>>()
