/*
 * Fills each list row from a SettingsData item, showing an icon looked up by the item's iconItem
 * value and its name. A focus listener then switches the row between a highlighted and a plain
 * look as focus moves. Rows take focus only from key navigation, so the highlight follows focus
 * changes rather than taps.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.SettingsData
import com.valtavo.fastestvpnservice.utils.Utils

import java.util.ArrayList

class SettingsAdapter (var context: Context, layoutResId: Int, data: ArrayList<SettingsData>?) :
    BaseQuickAdapter<SettingsData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: SettingsData?) {

        val ivIconItem = helper?.getView<ImageView>(R.id.ivIconItem)
        val itemName = helper?.getView<TextView>(R.id.item_name)
        val cardBg = helper?.getView<CardView>(R.id.card_bg)
        // Focusable while not focusable in touch mode, so tapping a row does not give it focus.
        helper?.itemView?.isFocusable = true
        helper?.itemView?.isFocusableInTouchMode = false

        // A null item is interpolated as the text "null" before the lookup.
        ivIconItem?.setImageDrawable(Utils.getCountryFlag(context, "${item?.iconItem}"))
        itemName?.text = item?.iconName ?: null

        helper?.itemView?.setOnFocusChangeListener { view, b ->
            if (b){
                cardBg?.background = context.resources.getDrawable(R.drawable.itemserver_background_tv)
                // Context.getColor needs API 23, so on older devices the text keeps its existing
                // color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemName?.setTextColor(context.getColor(R.color.app_blue_color))
                }
            }
            else{
                // Unfocused rows get a flat color instead of the focused drawable.
                cardBg?.setBackgroundColor(Color.parseColor("#06143B"))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemName?.setTextColor(context.getColor(R.color.white))
                }
            }
        }
    }

}
