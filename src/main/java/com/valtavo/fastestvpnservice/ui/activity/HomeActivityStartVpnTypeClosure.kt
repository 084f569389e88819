package com.valtavo.fastestvpnservice.ui.activity

import com.google.gson.reflect.TypeToken

import java.util.SortedSet

public class HomeActivityStartVpnTypeClosure : TypeToken<SortedSet<String>>()
