package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

// Content of the "no internet" dialog: a title, a hint and a single button that dismisses it.
internal class HomeScreenNoInternetDialogContent(
    private val onCancelDialog: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.onBackground),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "No Internet Connection",
                modifier = Modifier.padding(top = 40.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "Please check your internet connection",
                modifier = Modifier.padding(start = 16.dp, top = 15.dp, end = 16.dp),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )
            Row(
                modifier = Modifier.padding(top = 30.dp, bottom = 30.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ) {
                Button(
                    onClick = {
                        Log.d("test_button", "No")
                        onCancelDialog()
                    },
                    modifier = Modifier
                        .background(colorResource(R.color.transparent))
                        .wrapContentSize()
                        .height(40.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.light_blue),
                        contentColor = colorResource(R.color.white)
                    )
                ) {
                    Text(text = "Cancel")
                }
            }
        }
    }
}
