package com.valtavo.fastestvpnservice.utils

import com.google.gson.reflect.TypeToken
import java.util.SortedSet

class VPNConnectionUtilsTVVpnWireGuardTypeClosure1x1 internal constructor() : TypeToken<SortedSet<String>>()
