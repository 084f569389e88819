/*
 * Abstract base for list-item views. The constructor stores a layout resource, and ViewCreate
 * inflates it with no parent, asks the subclass for a holder and saves that holder as the view's
 * tag. Subclasses bind data in getView.
 */
package com.valtavo.fastestvpnservice.ui.views.abstracts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView<T> {
    private Context context;
    private int mLayoutResId;

    public abstract void getView(T t, int i, int i2, View view, Context context);

    public BaseView(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public View ViewCreate(Context context) {
        View view = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(mLayoutResId, null);
        GenericViewHolder holder = ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    protected abstract GenericViewHolder ViewHolder(View view);

    protected class GenericViewHolder {
    }
}
