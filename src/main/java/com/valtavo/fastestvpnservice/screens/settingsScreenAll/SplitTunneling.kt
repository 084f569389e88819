/*
 * Builds the split-tunneling settings screen: a header with a back button and a title, three radio
 * choices for how apps use the VPN and, for the two per-app choices, a scrolling list of installed
 * apps. The chosen mode is held in remembered state seeded from BasePreferenceHelper.splitPosition
 * and is saved with saveSplitPosition on every tap. getInstalledApps reads that same preference
 * and the stored JSON package lists to mark each app entry. ShowRadioButtons calls it on every
 * composition, so the list follows the mode that was just saved. Modes are matched by their
 * position in splitList, not by their values.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import java.util.SortedSet
import java.util.TreeSet

/**
 * Root screen: it fills the window with the theme background, overlays the header, and places the
 * options column below it.
 */
@Composable
fun SplitTunneling(navHostController: NavHostController) {

    Log.d("test_split_compose", "SplitTunneling Screen")

    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {


        // The view's context must be an Activity, because the cast on the next line throws for any
        // other Context.
        val context: Context = LocalView.current.context

        val window: Window = (context as Activity).window
        // The system bars are made transparent on every composition, so the screen background
        // shows behind them.
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()

        HeaderRowST(navHostController)

        // The 120.dp top padding keeps this column below the header, whose items sit at 50.dp from
        // the top with a height of about 32.dp.
        Column(
            modifier = Modifier
                .padding(top = 120.dp)
                .fillMaxSize()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            val newColor = remember {
                mutableStateOf(true)
            }

           val icon = if (newColor.value) {
                R.drawable.dragarrow3x
            } else {
                R.drawable.downarrow3x
            }

            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 28.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {


                Text(
                    text = "While VPN is Connected",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall,
                )

            }

            ShowRadioButtons()

        }

    }

}

/**
 * Draws one radio row per splitList entry, then a divider, then the app list for the two per-app
 * modes.
 */
@Composable
fun ColumnScope.ShowRadioButtons() {
    Log.d("test_split_compose", "ShowRadioButtons()")

    val context = LocalContext.current
    val prefs = BasePreferenceHelper(context)
    var apps: ArrayList<SelectApplicationEntry> = ArrayList()
    // This is read from preferences only when the state is first remembered. After that, taps keep
    // the state and the preference in step.
    val selectedType = remember { mutableStateOf(prefs.splitPosition) }


    Spacer(modifier = Modifier.height(15.dp))

    // Titles are chosen by position. For example, a type equal to splitList[1] gets the
    // only-selected-apps-use-VPN string. Any entries past the third get an empty title. If two
    // entries were equal, the earlier branch would win.
    splitList.forEach { type ->
        val title = when (type) {
            splitList.get(0) -> {
                context.getString(R.string.all_apps_use_vpn)
            }

            splitList.get(1) -> {
                context.getString(R.string.only_selected_apps_use_vpn)
            }

            splitList.get(2) -> {
                context.getString(R.string.only_selected_apps_not_use_vpn)
            }

            else -> ""
        }

        // The row and its RadioButton run the same handler, so tapping either the label or the
        // button selects the mode, saves it and reloads apps.
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(top = 5.dp)
                .selectable(selected = (selectedType.value == type),
                    onClick = {
                        selectedType.value = type
                        prefs.saveSplitPosition(type)
                        apps = getInstalledApps(context)
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(
                selected = (type == selectedType.value),
                onClick = {
                    selectedType.value = type
                    prefs.saveSplitPosition(type)
                    apps = getInstalledApps(context)
                },
                modifier = Modifier.align(Alignment.Top),
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(id = R.color.radio_button_blue),
                    unselectedColor = colorResource(id = R.color.gray_icon)
                )
            )
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp),
                color = MaterialTheme.colorScheme.primary,
                lineHeight = 15.sp,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }


    Surface(
        modifier = Modifier
            .padding(start = 16.dp, top = 20.dp, end = 16.dp)
            .height(1.dp)
            .fillMaxWidth()
            .alpha(0.6f), color = colorResource(id = R.color.gray_icon)
    ) {}


    // This runs on every recomposition. Because a tap saves the new mode before the recomposition
    // happens, getInstalledApps reads the just-chosen splitPosition when it marks the entries.
    apps = getInstalledApps(context)


    Log.d("test_split_compose", "apps called : ${apps.size}")

    // The stored list is parsed as a SortedSet here and used only for the log lines below. The ?.
    // call skips logging when the parse yields null.
    val selectedApps = Gson().fromJson<SortedSet<String>>(prefs.splitTunneledApps, object : TypeToken<SortedSet<String>>() {}.type)

    selectedApps?.forEach {
        Log.d("test_split_compose", "apps allow : $it")
    }

    // Mode 0 (all apps use the VPN) shows no list. Modes 1 and 2 show the same entries, but each
    // entry's selection comes from the stored list that matches the current mode.
    if (selectedType.value == splitList[1]) {
        ShowSplitTunnelList(list = apps)
    } else if (selectedType.value == splitList[2]) {
        ShowSplitTunnelList(list = apps)

    }
}

/**
 * Collects installed apps that hold the INTERNET permission, excluding this app, as
 * SelectApplicationEntry items. Each item is marked selected or not from the stored package list
 * of the current mode, and the result is sorted.
 */
fun getInstalledApps(context: Context): ArrayList<SelectApplicationEntry> {

    val prefs = BasePreferenceHelper(context)
    val result = ArrayList<SelectApplicationEntry>()
    val allowSet: MutableSet<String> = TreeSet()
    var selApps: ArrayList<String?> = ArrayList()
    var blockApps: ArrayList<String?> = ArrayList()

    // Stored lists are parsed only when non-empty. Otherwise the empty lists above stay in place
    // and no entry is re-marked.
    if (prefs.splitTunneledApps != "") {
        selApps =  Gson().fromJson(prefs.splitTunneledApps , object : TypeToken<ArrayList<String?>?>() {}.type)
    }

    if (prefs.splitTunneledAppsNoVpn != "") {
        blockApps = Gson().fromJson(prefs.splitTunneledAppsNoVpn , object : TypeToken<ArrayList<String?>?>() {}.type)
    }

    val packageManager = context.packageManager
    // Each installed application is checked twice: once as an updated system app and once as a
    // non-system app. Both checks require the INTERNET permission to be granted.
    for (pinfo in packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
        if (pinfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
            Log.d("--package names !0", "" + pinfo.packageName)
            if (packageManager.checkPermission("android.permission.INTERNET", pinfo.packageName) == PackageManager.PERMISSION_GRANTED) {

                // The continue skips the rest of the loop body for this app's own package, so the
                // second check below never sees it either.
                if (pinfo.packageName == context.packageName) continue

                // Entries start with false. The mode switch below may replace isSelected with new
                // state.
                val entry = SelectApplicationEntry(packageManager, pinfo, false)

                // For example, if splitPosition equals splitList[1] and the stored list contains
                // this package, isSelected becomes true. In mode 0, or when the mode's stored list
                // is empty, the entry keeps its initial state.
                when(prefs.splitPosition){
                    splitList[1] -> {
                        if (prefs.splitTunneledApps != "") {
                                entry.isSelected = mutableStateOf(selApps.contains(pinfo.packageName))
                        }
                    }
                    splitList[2] -> {
                        if (prefs.splitTunneledAppsNoVpn != "") {
                                entry.isSelected =mutableStateOf(blockApps.contains(pinfo.packageName))
                        }
                    }
                }



                Log.d("test_splittunnel_data", "${entry.info?.name}")

                Log.d("entry_split_FUSA", "$entry")
                result.add(entry)
                allowSet.add(pinfo.packageName)
            }
        }
        // A zero FLAG_SYSTEM bit means a user-installed app. It goes through the same permission
        // check, self-exclusion and marking as above.
        if (pinfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
            Log.d("--package names 0 ", "" + pinfo.packageName)
            if (packageManager.checkPermission("android.permission.INTERNET", pinfo.packageName) == PackageManager.PERMISSION_GRANTED) {

                if (pinfo.packageName == context.packageName) continue

                val entry = SelectApplicationEntry(packageManager, pinfo, false)

                when(prefs.splitPosition){
                    splitList[1] -> {
                        if (prefs.splitTunneledApps != "") {
                                entry.isSelected = mutableStateOf(selApps.contains(pinfo.packageName))
                        }
                    }
                    splitList[2] -> {
                        if (prefs.splitTunneledAppsNoVpn != "") {
                                entry.isSelected =  mutableStateOf(blockApps.contains(pinfo.packageName))
                        }
                    }
                }


                result.add(entry)
                allowSet.add(pinfo.packageName)
                Log.d("entry_split_FS", "$entry")
            }
        }
    }

    // Sorting uses SelectApplicationEntry's own comparison, so the list order is decided by that
    // type and not by the package manager's order.
    result.sort()
    result.forEach {
        Log.d("test_split_apps", "$it")
    }
    return result
}

/**
 * Shows the given entries in a lazy list inside a box that fills the space left in the column.
 */
@Composable
fun ColumnScope.ShowSplitTunnelList(list: List<SelectApplicationEntry>) {
    Box(
        modifier = Modifier
            .padding(top = 5.dp)
            .fillMaxSize()
            .background(Color.Transparent)
    ) {

        LazyColumn {
            // one row per application, indexed over the list
            items(
                list.size,
                null,
                SplitTunnelingAppContentType(list),
                { index ->
                    SplitTunnelingAppRow(list, list).invoke(this, index)
                }
            )
        }
    }
}

/**
 * Header for the screen: a back button at the top start and the centered screen title, both 50.dp
 * from the top.
 */
@Composable
fun BoxScope.HeaderRowST(navHostController: NavHostController) {

    val context = LocalContext.current

    // Going back pops this screen off the navigation stack. Nothing is saved here, because mode
    // changes are already saved on each tap.
    IconButton(onClick = {
        navHostController.popBackStack()
    }, modifier = Modifier
        .align(Alignment.TopStart)
        .padding(top = 50.dp)
        .padding(start = 16.dp)
        .size(width = 30.dp, height = 32.dp)) {
        Icon(
            painter = painterResource(id = R.drawable.back),
            contentDescription = "icon",
            modifier = Modifier
                .size(40.dp)
        )
    }

    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {

        Text(
            text = context.getString(R.string.split_tunneling), modifier = Modifier.fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )


    }

}


/**
 * Design-time preview that renders the screen with a fresh NavController.
 */
@Preview(showBackground = true)
@Composable
fun SplitTunnelingPreview() {
    SplitTunneling(rememberNavController())
}
