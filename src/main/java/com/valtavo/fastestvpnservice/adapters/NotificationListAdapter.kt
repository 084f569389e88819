/*
 * Fills each notification row with its title and uses its html field as the description text.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Notification

import java.util.ArrayList

class NotificationListAdapter(var context: Context, layoutResId: Int, data: ArrayList<Notification>) :
    BaseQuickAdapter<Notification, BaseViewHolder>(layoutResId, data) {

    /**
     * Both values are set as plain strings, so any markup in html shows as written, and a null
     * item leaves both views empty.
     */
    override fun convert(helper: BaseViewHolder?, item: Notification?) {
        helper?.getView<TextView?>(R.id.tvTitle)?.text = item?.title
        helper?.getView<TextView?>(R.id.tvDesc)?.text = item?.html
    }

}
