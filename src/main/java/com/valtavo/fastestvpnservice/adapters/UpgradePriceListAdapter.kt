/*
 * Shows each price plan's title, description, price and validity. It marks the plan with a check
 * icon when it is enabled and a plain circle when it is not.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.UpgradePriceList

import java.util.ArrayList

class UpgradePriceListAdapter(var context: Context, layoutResId: Int, data: ArrayList<UpgradePriceList>) :
    BaseQuickAdapter<UpgradePriceList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: UpgradePriceList?) {
        val title = helper?.getView<TextView?>(R.id.tvTitle)
        val desc = helper?.getView<TextView?>(R.id.tvDesc)
        val price = helper?.getView<TextView?>(R.id.tvPrice)
        val validity = helper?.getView<TextView?>(R.id.tvValidity)
        val ivPriceListImage = helper?.getView<ImageView?>(R.id.iv_price_list)

        // Keeps the text before the first parenthesis, e.g. Yearly (Best Value) becomes Yearly
        // with a trailing space, and a title with no parenthesis is kept whole.
        title?.text = item?.title?.substringBefore("(") ?: item?.title
        desc?.text = item?.description
        price?.text =  item?.price
        validity?.text = item?.validity
        // Only an empty string hides the validity view, and a null validity leaves it visible with
        // no text.
        if(item?.validity == ""){
            validity?.visibility = View.GONE
        }
        // A null or false isEnabled shows the plain circle.
        if(item?.isEnabled == true){
            ivPriceListImage?.setImageResource(R.drawable.ic_baseline_check_circle_24)
        }else{
            ivPriceListImage?.setImageResource(R.drawable.ic_baseline_circle_24)
        }

    }

}
