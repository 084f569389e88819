/*
 * Shows one app as a selectable row in the split-tunneling list and saves the current selection to
 * preferences each time it is toggled. SplitTunnelingItem keeps a saved checked flag and a focus
 * flag, and together they pick the row's colour. A tap on the row or on the checkbox flips that
 * flag and the entry at `position` in the shared list, then calls countSelectedApp.
 * countSelectedApp reads the split mode from preferences and, for the two modes it handles,
 * rebuilds the stored package lists from the whole list. The icon and label come from `app`, but
 * toggling changes `list[position]`, so `position` must point at that same entry.
 */
package com.valtavo.fastestvpnservice.customItems

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SelectApplicationEntry
import com.valtavo.fastestvpnservice.constants.splitList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

@Composable
fun SplitTunnelingItem(
    app: SelectApplicationEntry,
    list: MutableList<SelectApplicationEntry>,
    position: Int
) {
    // This starts from the entry's flag. After that, it and `list[position].isSelected` are
    // flipped separately, so they stay in step only while both start equal. rememberSaveable keeps
    // the local value across configuration changes.
    val selected = rememberSaveable { mutableStateOf(app.isSelected.value) }
    val isFocused = remember { mutableStateOf(false) }

    // Focus outranks selection for colour: focused rows use inverseOnSurface whether or not they
    // are checked. Rows that are only checked use inverseSurface, and all other rows use the plain
    // background.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(0.dp, 0.dp, 0.dp, 1.dp)
            .onFocusChanged { focusState ->
                isFocused.value = focusState.isFocused
            }
        ,
        color = if (selected.value && isFocused.value) {
            MaterialTheme.colorScheme.inverseOnSurface
        } else if (selected.value) {
            MaterialTheme.colorScheme.inverseSurface
        } else if (isFocused.value) {
            MaterialTheme.colorScheme.inverseOnSurface
        } else {
            MaterialTheme.colorScheme.background
        }
    ) {

        val context = LocalContext.current
        val interactionSource = remember {
            MutableInteractionSource()
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp, end = 7.dp,
                    top = 15.dp, bottom = 15.dp
                )
                .clickable(indication = null, interactionSource = interactionSource) {
                    // A null indication means the row shows no ripple. The entry's flag is
                    // replaced by a new state object that holds the negated value, rather than
                    // having its value set. Persisting comes last so that countSelectedApp sees
                    // the flipped flag.
                    selected.value = !selected.value
                    list[position].isSelected = mutableStateOf(!list[position].isSelected.value)
                    countSelectedApp(list, context)
                }
                .background(Color.Transparent),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = rememberDrawablePainter(drawable = app.icon),
                contentDescription = "Server Logo",
                modifier = Modifier
                    .padding(bottom = 0.dp)
                    .align(Alignment.CenterVertically)
                    .size(40.dp)
            )

            // The label is the entry's toString. A weight of 1f makes it take the width left
            // between the icon and the checkbox, and long names wrap to two lines and then end
            // with an ellipsis.
            Text(
                text = app.toString(),
                modifier = Modifier
                    .padding(start = 12.dp, end = 20.dp)
                    .align(Alignment.CenterVertically)
                    .background(Color.Transparent)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )

            // onCheckedChange ignores the value it is given and toggles instead, doing the same
            // three steps as a row click. The square behind the box is coloured by the same
            // checked flag.
            Checkbox(
                checked = selected.value,
                colors = CheckboxDefaults.colors(
                    checkedColor = colorResource(id = R.color.blue_text),
                    uncheckedColor = colorResource(id = R.color.switch_gray),
                ),
                onCheckedChange = {
                    selected.value = !selected.value
                    list[position].isSelected = mutableStateOf(!list[position].isSelected.value)
                    countSelectedApp(list, context)
                },
                modifier = Modifier
                    .padding(end = 8.dp)
                    .align(Alignment.CenterVertically)
                    .background(
                        if (selected.value) colorResource(id = R.color.blue_text)
                        else colorResource(id = R.color.switch_gray), RoundedCornerShape(5.dp)
                    )
                    .size(24.dp),
            )
        }
    }
}

/**
 * Builds a preference helper on each call and compares the stored split position with splitList
 * entries 1 and 2. For any other position nothing is written.
 */
fun countSelectedApp(list: MutableList<SelectApplicationEntry>, context: Context) {
    val preferences = BasePreferenceHelper(context)
    Log.d("test_split_data", list.size.toString())
    val splitPosition = preferences.getSplitPosition()
    if (splitPosition == splitList[1]) {
        // In this mode only the checked entries are kept. If none are checked, null is stored.
        // Otherwise the list of their package names is saved in List.toString form: packages a and
        // b become "[a, b]".
        val appList = list.filter { it.isSelected.value }

        if (appList.isEmpty()) {
            preferences.setSplitTunneledApps(null)
        } else {
            val tempList = mutableListOf<String>()
            appList.forEach {
                Log.d("test_split_data", "apps allow " + it.info?.packageName)
                // `!!` throws if an entry has no info or no package name, so every checked entry
                // needs one.
                tempList.add(it.info?.packageName!!)
            }
            preferences.setSplitTunneledApps(tempList.toString())

        }

    } else if (splitPosition == splitList[2]) {

        // Both filters run over the same list, so every entry falls into exactly one group. With
        // three entries and only p1 checked, the no-VPN set becomes "[p1]" and the not-allow set
        // becomes "[p2, p3]". Each set is stored as null when it is empty.
        val allowNoVpnList = list.filter { it.isSelected.value }
        val dontAllowList = list.filter { !it.isSelected.value }


        if (allowNoVpnList.isEmpty()) {
            preferences.setSplitTunneledAppsNoVpn(null)
        } else {
            val tempList = mutableListOf<String>()
            Log.d("test_split_data", "apps no vpn " + allowNoVpnList)
            allowNoVpnList.forEach {
                tempList.add(it.info?.packageName!!)
            }
            preferences.setSplitTunneledAppsNoVpn(tempList.toString())
        }


        if (dontAllowList.isEmpty()) {
            preferences.setSplitTunneledAppsNotAllow(null)
        } else {
            val tempList = mutableListOf<String>()
            Log.d("test_split_data", "apps not allow " + dontAllowList)
            dontAllowList.forEach {
                tempList.add(it.info?.packageName!!)
            }
            preferences.setSplitTunneledAppsNotAllow(tempList.toString())
        }
    }
}

/**
 * The preview body is empty, so it draws nothing.
 */
@Composable
@Preview(showBackground = true)
fun SplitTunnelingItemPreview() {
}
