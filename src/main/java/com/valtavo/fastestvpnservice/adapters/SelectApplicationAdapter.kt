/*
 * Shows each app entry with its icon and label and ticks the row's checkable layout to match
 * whether the entry is selected.
 */
package com.valtavo.fastestvpnservice.adapters

import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.SelectApplicationEntry
import com.valtavo.fastestvpnservice.ui.views.CheckableLayout

class SelectApplicationAdapter(layoutResId: Int, data: List<SelectApplicationEntry>?) :
    BaseQuickAdapter<SelectApplicationEntry, BaseViewHolder>(layoutResId, data) {

    /**
     * The row's root view has to be a CheckableLayout. The checked state is set on every bind, so
     * a recycled row never keeps an earlier entry's tick, and a null item shows as unchecked.
     */
    override fun convert(helper: BaseViewHolder?, item: SelectApplicationEntry?) {
        val appLabel: TextView? = helper?.getView(R.id.app_name)
        val appIcon: ImageView? = helper?.getView(R.id.app_icon)
        Log.d("tv_app_icon" , item?.getIcon().toString())
        appIcon?.setImageDrawable(item?.getIcon())
        // The label is the entry's toString result.
        appLabel?.setText(item.toString())
        (helper?.itemView as CheckableLayout).setChecked(item?.isSelected() == true)
    }
}
