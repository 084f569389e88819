package com.valtavo.fastestvpnservice.ui.activity

import com.google.gson.reflect.TypeToken

import java.util.SortedSet

public class HomeActivitySelectedAppsType : TypeToken<SortedSet<String>>()
