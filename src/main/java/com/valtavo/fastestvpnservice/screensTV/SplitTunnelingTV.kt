/*
 * Builds the TV split-tunneling screen in Compose: a title, a "while VPN connected" heading, and a
 * radio group over the first three entries of splitList, with the choice saved through
 * BasePreferenceHelper. ShowRadioButtonsTV keeps the chosen option in remembered state and writes
 * each new choice to preferences. When the choice is splitList[1] or splitList[2], it lists
 * installed apps through ShowSplitTunnelListTV. getInstalledAppsTV reads the mode and the stored
 * JSON package lists from preferences to mark entries as selected, so the click handlers save the
 * position before they call it.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.customItems.countSelectedApp
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.getInstalledApps
import java.util.ArrayList
import java.util.Objects
import java.util.SortedSet
import java.util.TreeSet

@Composable
fun SplitTunnelingTV(navHostController: NavHostController) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        // The cast needs the view's context to be an Activity and throws ClassCastException
        // otherwise; both bar colors are set again on every recomposition of this composable.
        val window: Window = (view.context as Activity).window
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()

        // The header is placed by BoxScope alignment, so it draws over the Column below rather
        // than pushing it down.
        HeaderRowSTTV(navHostController = navHostController, context = context)
        // The 60dp top padding keeps the content clear of the header, which ends at 48dp (16dp top
        // padding plus 32dp height).
        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 60.dp, end = 0.dp)
                .fillMaxSize()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            var isChecked by remember { mutableStateOf(true) }

            val drawableResourceId = if (isChecked) R.drawable.dragarrow3x else R.drawable.downarrow3x

            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 28.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = context.getString(R.string.while_vpn_connected),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall
                )

            }

            // ShowRadioButtonsTV is a ColumnScope extension, so its rows, divider and app list
            // stack vertically inside this Column.
            ShowRadioButtonsTV()


        }


    }


}


@Composable
fun BoxScope.HeaderRowSTTV(
    navHostController: NavHostController,
    context: Context
) {

        val focusRequester = remember { FocusRequester() }
        var isFocused by remember { mutableStateOf(false) }
        // The header is aligned TopStart inside the parent Box through the BoxScope receiver,
        // independent of the Column sibling.
        Surface(
            modifier = Modifier.padding(start = 14.dp, top = 16.dp)
                .height(32.dp)
                .align(Alignment.TopStart),
            color = colorResource(id = R.color.transparent),
            content = {
                Text(
                    text = context.getString(R.string.split_tunneling),
                    modifier = Modifier
                        .fillMaxHeight(),

                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.primary
                )

            }
        )
}



@Composable
fun ColumnScope.ShowSplitTunnelListTV(
    list: List<SelectApplicationEntry>,
) {


        // fillMaxSize inside the Column gives the list all the height left below the radio rows
        // and divider.
        Box(
            modifier = Modifier
                .padding(top = 5.dp, bottom = 0.dp)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.TopStart
        ) {


            LazyColumn {
                // The index is ignored; each row is keyed only by its slot, since no key is passed
                // to itemsIndexed.
                itemsIndexed(items = list) { _, item ->
                    val selected = remember { item.isSelected }

                    val context = LocalContext.current
                    SplitTunnelEntryTV(context = context, applicationEntry = item) {
                        selected.value = it
                        // toMutableList copies only the container, so countSelectedApp sees the
                        // same entry objects, including the selection just written.
                        countSelectedApp(list.toMutableList(), context)
                    }


                }
            }


        }

}


@Composable
fun ColumnScope.ShowRadioButtonsTV() {
    Log.d("test_split_compose", "ShowRadioButtons()")
    val context = LocalContext.current
    // A new helper is built on every recomposition, so each read of splitPosition or the stored
    // lists gets the current saved values.
    val preferenceHelper = BasePreferenceHelper(context)

    var allInstalledAppsList = ArrayList<SelectApplicationEntry>()
    // The saved position only seeds the state on first composition; after that, the radio clicks
    // drive it and save each change back.
    var selectedOption by remember { mutableStateOf(preferenceHelper.splitPosition) }



    // focusedOption records the last row that gained focus and starts on the first option, so no
    // row is highlighted until focus arrives.
    var focusedOption by remember { mutableStateOf(splitList[0]) }
    var highlightedTheItemBg by remember { mutableStateOf(false) }
    // One flag is shared by all rows and holds whatever focus state the most recently reporting
    // row sent.
    var focused by remember { mutableStateOf(false) }



    Spacer(modifier = Modifier.height(10.dp))
    for (option in splitList) {



        // Options beyond the first three map to an empty label, but they still get a radio row.
        val text = when (option) {

            splitList[0] -> context.getString(R.string.all_apps_use_vpn)
                splitList[1] -> context.getString(R.string.only_selected_apps_use_vpn)
                splitList[2] -> context.getString(R.string.only_selected_apps_not_use_vpn)
                else -> ""
            }
        // A row gets the highlight color only when it is the last-focused option and the shared
        // focused flag is true.
        highlightedTheItemBg = focusedOption == option

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (highlightedTheItemBg && focused) {
                        MaterialTheme.colorScheme.inverseOnSurface

                    } else Color.Transparent
                )
                .padding(top = 0.dp)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Only gaining focus moves focusedOption, so losing focus leaves it on the
                        // previous row while clearing the shared flag.
                        focusedOption = option
                    }
                    focused = focusState.isFocused

                }
                .selectable(
                    selected = (selectedOption == option),
                    onClick = {
                        selectedOption = option
                        preferenceHelper.saveSplitPosition(selectedOption)
                        allInstalledAppsList = getInstalledAppsTV(context)
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The RadioButton has its own click handler that mirrors the row's selectable handler,
            // so either target changes the choice.
            RadioButton(
                selected = selectedOption == option,
                onClick = {

                    selectedOption = option


                    preferenceHelper.saveSplitPosition(selectedOption)
                    allInstalledAppsList = getInstalledAppsTV(context)


                },
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(id = R.color.radio_button_blue),
                    unselectedColor = colorResource(id = R.color.gray_icon),
                ),

               )

            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 12.dp),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary
            )



        }

    }
    // A 1dp surface at 60% alpha draws a divider between the radio group and the app list.
    Surface(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 15.dp)
            .height(1.dp)
            .fillMaxWidth()
            .alpha(.6f),
        color = colorResource(id = R.color.gray_icon),
        content = {

        }
    )


    // The list is rebuilt on every composition, including the one triggered by a new
    // selectedOption, so the displayed apps come from this call.
    allInstalledAppsList = getInstalledApps(context)
    Log.d("test_split_compose", "apps called : ${allInstalledAppsList.size}")
    val gson = Gson()
    val type1 = object : TypeToken<SortedSet<String>>(){}.type
    // Gson returns null for an empty JSON string, so a preference that was never saved skips the
    // logging loop.
    val allowApps = gson.fromJson<SortedSet<String>?>(preferenceHelper.splitTunneledApps,type1)

    if (allowApps != null) {
        val iterator1 = allowApps.iterator()

        while (iterator1.hasNext()) {
            val item = iterator1.next()
            Log.d("test_split_compose", "apps allow : $item")

        }
    }
    // Only splitList[1] and splitList[2] show the app list; splitList[0] or any other value shows
    // nothing below the divider.
    when (selectedOption){

        splitList[1] -> {
            ShowSplitTunnelListTV(allInstalledAppsList)

        }

        splitList[2] -> {
            ShowSplitTunnelListTV(allInstalledAppsList)



        }
    }
}

/**
 * Returns sorted entries for installed apps that hold the INTERNET permission, excluding this
 * app's own package. In modes splitList[1] and splitList[2], an entry is marked selected when its
 * package appears in the matching stored JSON list.
 */
fun getInstalledAppsTV(context: Context): ArrayList<SelectApplicationEntry> {
    val preferenceHelper = BasePreferenceHelper(context)
    val packageManager = context.packageManager
    val applications = ArrayList<SelectApplicationEntry>()

    var tempList = TreeSet<String>()

    var allowApps = ArrayList<String?>()
    var notAllowApps = ArrayList<String?>()

    // An empty preference skips parsing and leaves the list empty; the checks below still keep the
    // entry's constructor selection in that case.
    if (preferenceHelper.splitTunneledApps != "") {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<String>>() {}.type
        allowApps = gson.fromJson(preferenceHelper.splitTunneledApps, type)
    }

    if (preferenceHelper.splitTunneledAppsNoVpn != "") {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<String>>() {}.type
        notAllowApps = gson.fromJson(preferenceHelper.splitTunneledAppsNoVpn, type)
    }

    // GET_META_DATA asks PackageManager to fill in each ApplicationInfo's meta-data bundle.
    val installedApplications =
        packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

    // Each app runs through two separate flag checks: updated system apps, then apps without
    // FLAG_SYSTEM.
    for (i in installedApplications) {
        // Updated system apps
        if (i.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
            Log.d("--package names !0",i.packageName+"")
            // Apps without a granted INTERNET permission are skipped, since they have no traffic
            // to route either way.
            if (packageManager.checkPermission(
                    Manifest.permission.INTERNET,
                    i.packageName,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (!Objects.equals(i.packageName, context.packageName)) {

                    val entry = SelectApplicationEntry(packageManager, i, false)
                    // Example: with mode splitList[1] and a stored list ["com.a"], com.a gets
                    // isSelected true and com.b false. In mode splitList[0], both keep the value
                    // set by the constructor.
                    when (preferenceHelper.splitPosition) {
                        splitList[1] -> {
                            if (preferenceHelper.splitTunneledApps != "") {
                                entry.isSelected = mutableStateOf(allowApps.contains(i.packageName))

                            }

                        }

                        splitList[2] -> {
                            if (preferenceHelper.splitTunneledAppsNoVpn != "") {

                                entry.isSelected = mutableStateOf(notAllowApps.contains(i.packageName))

                            }

                        }


                    }

                    Log.d("test_splittunnel_data",entry.info?.name.toString())
                    Log.d("entry_split_FUSA",entry.toString())
                    applications.add(entry)

                    tempList.add(i.packageName)
                }
            }
        }

        // Non-system apps
        if (i.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
            Log.d("--package names 0 ",i.packageName+"")
            if (packageManager.checkPermission(
                    Manifest.permission.INTERNET,
                    i.packageName,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (!Objects.equals(i.packageName, context.packageName)) {
                    val entry = SelectApplicationEntry(packageManager, i, false)
                    // Same selection rule as the updated-system-app branch: the allow list for
                    // splitList[1], the no-VPN list for splitList[2].
                    when (preferenceHelper.splitPosition) {
                        splitList[1] -> {
                            if (preferenceHelper.splitTunneledApps != "") {
                                entry.isSelected = mutableStateOf(allowApps.contains(i.packageName))

                            }

                        }

                        splitList[2] -> {
                            if (preferenceHelper.splitTunneledAppsNoVpn != "") {
                                entry.isSelected = mutableStateOf(notAllowApps.contains(i.packageName))

                            }

                        }


                    }
                    applications.add(entry)
                    tempList.add(i.packageName)
                    Log.d("entry_split_FS",entry.toString())
                }
            }
        }
    }
    // The order comes from SelectApplicationEntry's own natural ordering, which this sort requires
    // it to define.
    applications.sort()



    applications.forEach {
        Log.d("test_split_apps", it.toString())

    }


    return applications
}
