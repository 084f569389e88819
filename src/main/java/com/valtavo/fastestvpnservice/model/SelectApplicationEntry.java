/*
 * Wraps an installed app for a pick list: the constructor loads its label and icon once, a mutable
 * flag records selection, and entries sort by label under default-locale collation.
 */
package com.valtavo.fastestvpnservice.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.text.Collator;

public class SelectApplicationEntry implements Comparable<SelectApplicationEntry> {

    private final ApplicationInfo mInfo;
    private final Drawable mIcon;
    private final String mName;
    /**
     * Defaults to false until setSelected is called.
     */
    private boolean mSelected;

    public SelectApplicationEntry(final PackageManager pm, final ApplicationInfo info) {
        mInfo = info;
        final CharSequence appName = info.loadLabel(pm);
        // A null label falls back to the package name, so toString and sorting never see null.
        mName = (appName == null) ? info.packageName : appName.toString();
        mIcon = info.loadIcon(pm);
    }

    public void setSelected(final boolean value) {
        mSelected = value;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public ApplicationInfo getInfo() {
        return mInfo;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public String toString() {
        return mName;
    }

    @Override
    public int compareTo(final SelectApplicationEntry another) {
        return Collator.getInstance().compare(toString(), another.toString());
    }
}
