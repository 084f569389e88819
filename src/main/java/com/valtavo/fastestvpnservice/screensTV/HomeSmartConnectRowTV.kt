/*
 * Draws a row for a TV home screen showing which server smart connect will use, with a focusable
 * "change" link at its right end. It reads the saved smart-connect mode and the recommended,
 * recently connected and specific servers from preferences. From these it picks a flag, a mode
 * label and the server name to display. Selecting the link sets the shared toChangeServer flag and
 * then navigates to the TV server list. The link's colour follows D-pad focus.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

// Row showing the smart-connect server (flag, label, name) and a "change" action.
@Composable
fun BoxScope.AddRowSmartTV(navHostController: NavHostController, basePreferenceHelper: BasePreferenceHelper, context: Context, showBox: Boolean, focusRequester2: FocusRequester, homeViewModel: HomeViewModel) {
    basePreferenceHelper.smartServerObject
    // Declared var because the branches below may replace it with the server to display; it starts
    // as the recommended server, so that server is the fallback in every mode.
    var recommendLocationTemp = basePreferenceHelper.recommendedServerObject
    val mRecentDetails = basePreferenceHelper.connectedServer
    val specificLocationTemp = basePreferenceHelper.smartServerObject
    basePreferenceHelper.ipinfo
    val smartList = basePreferenceHelper.smartList
    val recommendLocation = basePreferenceHelper.recommendedServerObject
    basePreferenceHelper.smartServerObject
    var hasFocus by remember { mutableStateOf(false) }
    Log.d(
        "smartLocationList", "Home:: server = ${recommendLocation?.server_name}"
    )
    // Default flag from the recommended server; only the final else branch keeps it unchanged.
    var icon = Utils.getDrawable(context, recommendLocation?.iso)
    val text: String
    // The mode is chosen by matching smartList against smartConnect entries: index 0 is
    // recommended, 1 is recently connected, 2 is a specific server; any other value falls to the
    // else branch.
    if (smartList == smartConnect[0]) {
        icon = Utils.getDrawable(context, recommendLocationTemp?.iso)
        text = context.getString(R.string.recommended)
    } else if (smartList == smartConnect[1]) {
        // With no recent connection the flag falls back to the recommended server's iso. For
        // example, if mRecentDetails is null, both flag and name come from the recommended server
        // while the label still reads "recently".
        icon = Utils.getDrawable(context, mRecentDetails?.iso ?: recommendLocationTemp?.iso)
        if (mRecentDetails != null) {
            recommendLocationTemp = mRecentDetails
        }
        text = context.getString(R.string.recently)
    } else if (smartList == smartConnect[2]) {
        // Same fallback as the recent mode: a missing specific server leaves the recommended
        // server's flag and name in place.
        icon = Utils.getDrawable(context, specificLocationTemp?.iso ?: recommendLocationTemp?.iso)
        if (specificLocationTemp != null) {
            recommendLocationTemp = specificLocationTemp
        }
        text = context.getString(R.string.any_specific)
    } else {
        // An unmatched mode shows an empty label above the recommended server's name.
        text = ""
        recommendLocationTemp = recommendLocation
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 5.dp)
            .background(Color.Transparent),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ){
            // A drawable id of 0 is treated as no flag, so the icon is left out instead of being
            // passed to painterResource.
            if(icon !=0) {
                Icon(
                    painter =painterResource(id = icon),
                    contentDescription = "Country Logo", modifier = Modifier
                        .padding(start = 0.dp)
                        .size(30.dp)
                        .weight(1f)
                        .clip(CircleShape)
                        .border(
                            width = 1.dp, color = colorResource(
                                id = R.color.gray_opac_04
                            ), shape = CircleShape
                        )
                        .paint(
                            painterResource(id = icon),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )
            }
        }

        Column (modifier = Modifier
            .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            ColumnText(
                text,
                MaterialTheme.colorScheme.surfaceContainerLow,
                12.sp,
                MaterialTheme.typography.customTypography.headlineSmall.copy(fontSize = 16.sp)
            )
            // The server name is converted with toString, so when no server object is available
            // the line shows the text "null".
            ColumnText(
                recommendLocationTemp?.server_name.toString(),
                MaterialTheme.colorScheme.primary,
                16.sp,
                MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp)
            )
        }
        // The weighted spacer takes up the remaining width and pushes the change link to the right
        // edge of the row.
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier
                .padding(start = 15.dp),
            color = Color.Transparent
        ){
            // Observing isConnect as state means this part recomposes whenever the view model's
            // connection LiveData changes.
            val serverStatus = homeViewModel.isConnect.observeAsState()
            val isConnected = serverStatus.value

            val connectState = basePreferenceHelper.connectState
            // Both focused branches yield primary, so in practice the colour depends only on
            // focus: primary when focused, surfaceContainerLow otherwise, whatever connectState
            // holds.
            val color = if (hasFocus && connectState==2) {
                MaterialTheme.colorScheme.primary
            }
            else if(hasFocus){
                MaterialTheme.colorScheme.primary
            }
            else{
                MaterialTheme.colorScheme.surfaceContainerLow
            }
                // The text's own onClick is empty; the action lives in the clickable modifier. The
                // chain also routes key events through HomeTVChangeLinkHorizontalKeyBlocker,
                // attaches focusRequester2 so callers can move focus here, and ends with focusable
                // so the D-pad can reach it.
                ClickableText(
                    text = AnnotatedString(context.getString(R.string.change)),
                    modifier = Modifier
                        .onKeyEvent(HomeTVChangeLinkHorizontalKeyBlocker)
                        .focusRequester(focusRequester2)
                        .onFocusChanged {
                            // Storing focus in remembered state triggers recomposition, which
                            // recomputes the link colour above.
                            hasFocus = it.isFocused
                        }
                        .clickable {
                            // The flag is set before navigate, so it is already true when the
                            // server list route opens.
                            toChangeServer.value = true
                            navHostController.navigate(ScreenTV.ServerListTV.route)
                        }
                        .focusable(),

                    style = MaterialTheme.typography.customTypography.headlineMedium.copy(color = color, fontSize = 18.sp),
                    onClick = {}
                    )

    }
    }
}
