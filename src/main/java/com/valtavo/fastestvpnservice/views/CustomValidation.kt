package com.valtavo.fastestvpnservice.views

import android.util.Patterns
import android.widget.EditText

// Field checks of the login, sign-up, forgot-password and change-password forms: the View forms set the EditText's
// error like utils/Validations.java, the String forms of the Compose screens only answer.
class CustomValidation {

    fun isValidText(text: String, field: String): Boolean {
        return text.replace(Regex("\\s+"), " ").trim().isNotEmpty()
    }

    fun isValidText(editText: EditText, field: String): Boolean {
        val valid = isValidText(editText.text.toString(), field)
        if (!valid) editText.error = "$field is Empty"
        return valid
    }

    fun isValidPassword(password: String): Boolean {
        return password.trim().length >= MIN_PASSWORD_LENGTH
    }

    fun isValidPassword(editText: EditText): Boolean {
        val valid = isValidPassword(editText.text.toString())
        if (!valid) editText.error = "Should be greater than 3!"
        return valid
    }

    companion object {
        const val MIN_PASSWORD_LENGTH = 3

        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
        }
    }
}
