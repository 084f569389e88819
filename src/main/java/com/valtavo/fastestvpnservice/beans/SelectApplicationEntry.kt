/*
 * Wraps an installed app for a selectable list. Construction loads the app's label and icon
 * through the PackageManager. Selection lives in a Compose MutableState, and entries sort by
 * locale-aware comparison of their labels.
 */
package com.valtavo.fastestvpnservice.beans

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import java.text.Collator

class SelectApplicationEntry(pm: PackageManager?, val info: ApplicationInfo, state: Boolean) :
    Comparable<SelectApplicationEntry> {
    /**
     * Starts as false; composables observe its value.
     */
    var mSelected: MutableState<Boolean> = mutableStateOf(false)
    private val mName: String?
    val icon: Drawable?
    override fun toString(): String {
        return mName!!
    }

    override operator fun compareTo(another: SelectApplicationEntry): Int {
        // Collator.getInstance() follows the default locale's ordering rules rather than raw
        // character codes, and a collator is fetched on every comparison.
        return Collator.getInstance().compare(this.toString(), another.toString())
    }

    var isSelected: MutableState<Boolean>
        get() = mSelected
        set(selected) {
            // This replaces the whole MutableState object, so composables still holding the old
            // state stop seeing changes; writing .value keeps them in step.
            mSelected = selected
        }

    init {
        // pm must be non-null or the !! throws NullPointerException; mName is set here before
        // toString or compareTo can run.
        mName = info.loadLabel(pm!!).toString()
        icon = info.loadIcon(pm)
    }
}
