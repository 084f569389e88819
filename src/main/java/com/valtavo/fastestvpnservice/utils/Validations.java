/*
 * Checks form fields and, on failure, shows an error on the offending EditText and returns false:
 * non-empty text, minimum password length, and matching confirmation.
 */
package com.valtavo.fastestvpnservice.utils;

import android.widget.EditText;

public class Validations {
    public boolean isValidText(EditText editText, String field) {

        boolean result = true;
        // Runs of whitespace collapse to one space before trimming, so input of only spaces counts
        // as empty.
        String mText = editText.getText().toString().replaceAll("\\s+", " ").trim();

        if (mText.isEmpty()) {
            editText.setError(field + " is Empty");
            result = false;
        }

        return result;
    }


    public boolean isValidPassword(EditText etpassword) {


        String password = etpassword.getText().toString().trim();

        // After trimming, fewer than three characters fails: "ab" is rejected and "abc" passes.
        if (password == null || password.length() < 3) {
            etpassword.setError("Should be greater than 3!");
            return false;
        }
        return true;
    }

    public boolean isValidPassword(EditText edit_text_pwd, EditText edit_text_confirm_pwd) {

        String pass1 = edit_text_pwd.getText().toString().trim();
        String pass2 = edit_text_confirm_pwd.getText().toString().trim();

        // Length is checked before matching, so a short password reports only the length error. A
        // mismatch puts its error on the first field, not the confirmation field.
        if (pass1.length() < 3) {
            edit_text_pwd.setError("Should be greater than 3!");
            return false;
        } else if (!pass2.equals(pass1)) {
            edit_text_pwd.setError("Passwords doesn't match");
            return false;
        }

        return true;
    }
}
