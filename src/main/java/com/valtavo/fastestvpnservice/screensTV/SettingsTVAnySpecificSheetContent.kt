package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class SettingsTVAnySpecificSheetContent(
    private val isActive: Boolean?,
    private val searchText1Delegate: MutableState<String>,
    private val scope: CoroutineScope,
    private val navHostController: NavHostController,
    private val isAnySpecificSheetOpenDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        LaunchedEffect(
            searchText1Delegate.value,
            remember { SettingsTVAnySpecificSearchDebounce(searchText1Delegate) }
        )

        val colors = SearchBarDefaults.colors(
            containerColor = colorResource(id = R.color.white),
            dividerColor = Color.Transparent,
            inputFieldColors = TextFieldDefaults.colors(
                focusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
                unfocusedTextColor = colorResource(id = R.color.dark_blue_gray_text),
                unfocusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
                focusedIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
                disabledIndicatorColor = colorResource(id = R.color.dark_blue_gray_text),
                cursorColor = colorResource(id = R.color.dark_blue_gray_text),
            )
        )

        DockedSearchBar(
            query = searchText1Delegate.value,
            onQueryChange = {
                searchText1Delegate.value = it
            },
            onSearch = {
                scope.launch(block = SettingsTVAnySpecificSearchSubmit())
            },
            active = isActive!!,
            onActiveChange = { active ->
                scope.launch(block = SettingsTVAnySpecificSearchActiveChange(active))
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 10.dp)
                .background(Color.Transparent),
            placeholder = { },
            leadingIcon = { },
            colors = colors,
            content = { }
        )

        val searchServersList = searchListViewModelSplash.countriesListSettings.collectAsState().value

        // List of countries matching the search
        LazyColumn(
            modifier = Modifier.padding(top = 20.dp, bottom = 40.dp)
        ) {
            items(
                count = searchServersList.size,
                key = null,
                contentType = SettingsTVAnySpecificContentTypeByIndex(
                    SettingsTVAnySpecificNullContentType,
                    searchServersList
                ),
                itemContent = { index -> SettingsTVAnySpecificServerItem(
                    searchServersList,
                    navHostController,
                    isAnySpecificSheetOpenDelegate
                )(this, index) }
            )
        }
    }
}
