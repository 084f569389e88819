/*
 * Turns a country code or name into a drawable by lowercasing it and looking it up by name at
 * runtime. The gray variants look up the same name with a gray_ prefix. getDrawable and
 * getDrawableGray return a raw resource id, which is 0 when nothing matches. The getCountryFlag
 * pair load the Drawable itself and return null on failure.
 */
package com.valtavo.fastestvpnservice.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import java.util.Locale

class Utils {


    companion object {
        fun getDrawable(
            context: Context,
            name: String?
        ): Int {

            // A null name becomes the text "null" here, and the lookup searches for a drawable
            // with that name.
            val iso = name?.lowercase().toString()

            Log.d("image_logo", "iso => $iso")

            return context.resources.getIdentifier(
                iso, "drawable",
                context.packageName
            )

        }

        fun getDrawableGray(
            context: Context,
            name: String?
        ): Int {

            // A null name is interpolated as "gray_null".
            val iso = name?.lowercase()

            return context.resources.getIdentifier(
                "gray_$iso", "drawable",
                context.packageName
            )

        }


        fun getCountryFlag(context: Context, countryCode: String): Drawable? {

            return try {
                // The full package:drawable/name form is why the type and package arguments are
                // null.
                val id = context.resources.getIdentifier(
                    context.packageName + ":drawable/" + countryCode.lowercase(Locale.getDefault()),
                    null,
                    null
                )
                // A missing name gives id 0, which makes loading throw, and the catch turns that
                // into null.
                AppCompatResources.getDrawable(context, id)
            } catch (e: Exception) {
                null
            }
        }

        fun getCountryFlagGray(context: Context, countryCode: String): Drawable? {

            return try {
                val id = context.resources.getIdentifier(
                    context.packageName + ":drawable/gray_" + countryCode.lowercase(Locale.getDefault()),
                    null,
                    null
                )
                AppCompatResources.getDrawable(context, id)
            } catch (e: Exception) {
                null
            }
        }
    }
}
