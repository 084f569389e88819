/*
 * Draws the server category tabs, shows the Servers category as Countries, and highlights the tab
 * at selectedPosition. Tab widths depend on how many tabs the list held when the adapter was
 * built.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.ServerData

class ServerTabsAdapter(var context: Context, layoutResId: Int, data: List<ServerData>) :
    BaseQuickAdapter<ServerData?, BaseViewHolder>(layoutResId, data) {
    /**
     * Only bound rows read this, so a change shows only after the tabs are redrawn; 0 highlights
     * the first tab.
     */
    var selectedPosition: Int = 0
    /**
     * Taken once from the constructor's list.
     */
    var tabsListSize: Int = 0

    init {
        tabsListSize = data.size
    }

    override fun convert(helper: BaseViewHolder?, item: ServerData?) {
        val itemContainer = helper?.itemView
        val allNS: TextView? = helper?.getView(R.id.item)
        // The forced unwrap throws if the item or its name is null.
        if (item?.name?.equals("Servers")!!) {
            allNS?.text = "Countries"
        } else {
            allNS?.text = item?.name.toString()
        }
        // With four or more tabs each one wraps its text, and with three or fewer each asks for
        // the full width; the height comes from x45dp in both cases.
        itemContainer?.layoutParams = LinearLayout.LayoutParams(
            if (tabsListSize > 3) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimension(R.dimen.x45dp).toInt()
        )
        if (selectedPosition == helper?.adapterPosition) {
            allNS?.background = context?.getDrawable(R.drawable.rb_backgroun_drawable)
        } else {
            allNS?.background = null
        }
    }
}
