/*
 * Builds a Compose screen where the user picks a subject from a list loaded through HelpViewModel,
 * types a suggestion and submits both. SuggestFeature holds the chosen subject and the suggestion
 * text, and the child composables report changes back to it through callbacks. On entry it
 * requests the subjects, and a dimmed screen with a loader stays up until that response arrives.
 * Submitting checks both fields, shows the loader again and calls userFeedback. The feedback
 * response then shows a green or red snackbar, and on success the screen pops itself off the back
 * stack.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.OutlinedTextField as LegacyOutlinedTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SubjectItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.viewmodels.HelpViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.views.GenericLoader
import kotlinx.coroutines.launch

@Composable
fun SuggestFeature(navHostController: NavHostController) {


    // Runs on every recomposition, so both system bars are repainted with onPrimary each time,
    // matching the Box background below.
    val view = LocalView.current
    val activity = view.context as Activity
    activity.window.statusBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()
    activity.window.navigationBarColor = MaterialTheme.colorScheme.onPrimary.toArgb()

    val context = LocalContext.current
    // Starts true because the subject request is sent as soon as the screen appears; either
    // response effect sets it back to false.
    var showLoader by remember { mutableStateOf(true) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Two hosts let the green and red snackbars use different colours; each is bound to its
    // colours by ShowCustomSnackBar below.
    val snackbarHostState = remember { SnackbarHostState() }
    val errorSnackbar = remember { SnackbarHostState() }

    // An id of 0 marks "nothing chosen yet"; the submit handler rejects that id before sending.
    var selectedOption by remember { mutableStateOf(SubjectItem(0, "")) }

    // Mirrors the text in SuggestionField, updated on every keystroke through onSuggestion.
    var suggestion by remember { mutableStateOf("") }


    val subjectViewModel: HelpViewModel = viewModel()
    val subjectResponseState by subjectViewModel.subjectsResponse.collectAsState()
    // Stays empty while the response is null or carries no data, so the dropdown then opens with
    // no items.
    val subjectList = subjectResponseState?.data?.subjects ?: emptyList()
    val suggestionResponseState by subjectViewModel.userFeedbackResponse.collectAsState()

    val coroutineScope = rememberCoroutineScope()



    // Created on every recomposition; connectState is read here and passed to both the subject and
    // the feedback requests.
    val BasePref = BasePreferenceHelper(context)
    val getStatus = BasePref.connectState

    // While loading, alpha 0.4 fades every child of the Box, including the loader drawn last;
    // otherwise it is 1.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.onPrimary)
            .alpha(if (showLoader) 0.4f else 1f)
            .fillMaxSize()
    ) {
        ShowCustomSnackBar(snackbarHostState, R.color.switch_green, R.color.white)
        ShowCustomSnackBar(errorSnackbar, R.color.Red, R.color.white)


        // Keyed on Unit, so the subject request is sent once when the screen enters composition,
        // not on each recomposition.
        LaunchedEffect(Unit) {
            subjectViewModel.getSubjects(getStatus)
        }

        // Re-runs whenever a new subject response is emitted; the initial null is ignored.
        // showSnackbar suspends until the message is dismissed or times out.
        LaunchedEffect(subjectResponseState) {
            subjectResponseState?.let {
                showLoader = false
                if (!it.status) {
                    errorSnackbar.showSnackbar(
                        message = it.message ?: context.getString(R.string.something_went_wrong),
                    )
                }
            }
        }
        // For a successful response, popBackStack runs only after showSnackbar returns, so the
        // success message is shown before the screen closes. A failed response keeps the user here
        // with the form intact.
        LaunchedEffect(suggestionResponseState) {
            suggestionResponseState?.let {
                showLoader = false
                if (!it.status) {
                    errorSnackbar.showSnackbar(
                        message = it.message ?: context.getString(R.string.something_went_wrong),
                    )
                } else {
                    snackbarHostState.showSnackbar(
                        message = it.message ?: context.getString(R.string.success),
                    )
                    navHostController.popBackStack()
                }
            }
        }

        // Declared as a BoxScope extension so that its children can align themselves inside this
        // Box.
        HeaderRowSF(navHostController, context)


        // The 120dp top padding keeps the form below the header, which sits 50dp from the top and
        // is 32dp tall.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(top = 120.dp)
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .background(Color.Transparent),

        ) {

            // Shows the chosen title, or an empty field with the placeholder until a subject is
            // picked.
            ExposedDropdownMenuList(

                labelText = stringResource(R.string.select_subject),
                items = subjectList,
                selectedItem = selectedOption.title ?: "",
                onItemSelected = { item: SubjectItem ->

                    selectedOption = item
                }
            )


            Spacer(modifier = Modifier.height(30.dp))


            SuggestionField(
                context = context,
                onSuggestion = { suggestion = it }
            )



            // Both checks show the same generic error. For example, with a subject chosen but the
            // field empty, the second branch fires. Whitespace-only text is not empty, so it
            // passes. The snackbars are launched in coroutineScope because the click handler is
            // not a suspend function.
            SubmitButton(
                context = context,
                onSubmit = {
                    if (selectedOption.id == 0) {
                        coroutineScope.launch {
                            errorSnackbar.showSnackbar(context.getString(R.string.something_went_wrong))
                        }
                    } else if (suggestion.isEmpty()) {
                        coroutineScope.launch {
                            errorSnackbar.showSnackbar(context.getString(R.string.something_went_wrong))
                        }

                    } else {
                        // Clearing focus and hiding the keyboard leaves the loader and the coming
                        // snackbar visible.
                        focusManager.clearFocus()
                        keyboardController?.hide()

                        showLoader = true

                        // id is nullable here; a null id is sent as 0.
                        subjectViewModel.userFeedback(
                            selectedOption.id ?: 0,
                            suggestion,
                            getStatus
                        )
                    }
                },

                )

        }

        // Drawn last in the Box, so it appears above the header and the form.
        GenericLoader(showLoader)

    }

}

/**
 * The close button pops the back stack, which is the same action a successful submit takes. The
 * title is centred across the top of the parent Box.
 */
@Composable
fun BoxScope.HeaderRowSF(navHostController: NavHostController, context: Context) {
    IconButton(
        onClick = { navHostController.popBackStack() },
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = 50.dp)
            .padding(start = 16.dp)
            .size(width = 30.dp, height = 32.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.close_button),
            contentDescription = "Menu button",
            tint = MaterialTheme.colorScheme.onSecondary
        )
    }
    Surface(
        modifier = Modifier
            .padding(top = 50.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(R.color.transparent)
    ) {
        Text(
            text = stringResource(R.string.suggest_new_feature_screen_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSecondary,
            textAlign = TextAlign.Center
        )
    }
}


/**
 * Holds only the expanded flag. The selected value comes in as text and goes out through
 * onItemSelected, so the caller owns the selection.
 */
@Composable
fun ExposedDropdownMenuList(
    labelText: String,

    items: List<SubjectItem>,
    selectedItem: String,
    onItemSelected: (SubjectItem) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        // Read-only because values can only come from the menu. onValueChange does nothing, and
        // menuAnchor with PrimaryNotEditable makes a tap on the field open the menu.
        OutlinedTextField(
            value = selectedItem,
            onValueChange = {},
            readOnly = true,
            placeholder = { Text(labelText) },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },

            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth(),
            colors = ExposedDropdownMenuDefaults.textFieldColors(
                focusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                unfocusedContainerColor = MaterialTheme.colorScheme.onPrimary,
                disabledContainerColor = MaterialTheme.colorScheme.onPrimary,
                focusedTextColor = MaterialTheme.colorScheme.primary,
                disabledTextColor = MaterialTheme.colorScheme.primary,
                unfocusedTextColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                disabledIndicatorColor = MaterialTheme.colorScheme.primary,
                unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
                focusedTrailingIconColor = MaterialTheme.colorScheme.primary,
                disabledTrailingIconColor = MaterialTheme.colorScheme.primary,
                unfocusedTrailingIconColor = MaterialTheme.colorScheme.primary
            ),
            textStyle = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Start),
            shape = RoundedCornerShape(6.dp)
        )

        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(MaterialTheme.colorScheme.onBackground),

        ) {
            // Selecting an item reports it and then collapses the menu. A null title is shown as
            // an empty row.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.title ?: "") },
                    onClick = {
                        onItemSelected(item)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Keeps its own copy of the text and forwards each edit. The parent's value matches this one as
 * long as the text is changed only through this field.
 */
@Composable
fun SuggestionField(
    context: Context,
    onSuggestion: (String) -> Unit
) {
    var suggestion by remember { mutableStateOf("") }

    // Uses the Material 2 text field, aliased at import, so the colour parameters come from that
    // library's TextFieldDefaults.
    LegacyOutlinedTextField(
        value = suggestion,
        onValueChange = {
            suggestion = it
            onSuggestion(it)
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp),
        readOnly = false,
        textStyle = MaterialTheme.typography.getCustomTypography().bodyMedium.copy(
            color = MaterialTheme.colorScheme.primary
        ),
        shape = RoundedCornerShape(6.dp),
        colors = TextFieldDefaults.textFieldColors(
            disabledTextColor = MaterialTheme.colorScheme.primary,
            focusedIndicatorColor = MaterialTheme.colorScheme.primary,
            disabledIndicatorColor = MaterialTheme.colorScheme.primary,
            unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
            backgroundColor = MaterialTheme.colorScheme.onBackground,
            cursorColor = MaterialTheme.colorScheme.primary
        ),
        label = {
            Text("Add your suggestion")
        }
    )
}

/**
 * All submit logic lives in onSubmit; the button only forwards the click to it.
 */
@Composable
fun SubmitButton(
    context: Context,
    onSubmit: () -> Unit
) {

    // The 60dp height and 15dp corner radius give a rounded, full-width button below the
    // suggestion field.
    Button(
        onClick = { onSubmit() },
        modifier = Modifier
            .padding(top = 25.dp)
            .background(colorResource(R.color.transparent))
            .fillMaxWidth()
            .height(60.dp)
            .clickable { },
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.onTertiaryContainer,
            contentColor = colorResource(R.color.white),
        )
    ) {
        Text(
            text = stringResource(R.string.submit_txt),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}
