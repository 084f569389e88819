/*
 * Lists billing products with each one's title, description and formatted price. A tap on a row's
 * Subscribe button goes to a listener as that row's adapter position, so setOnItemClickListener
 * has to be called before any button is tapped.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.android.billingclient.api.SkuDetails
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R

class PackagesAdapter(var context: Context, layoutResId: Int, data: List<SkuDetails>?) :
    BaseQuickAdapter<SkuDetails, BaseViewHolder>(layoutResId, data) {
    /**
     * Stays uninitialised until setOnItemClickListener runs, and a click before that throws.
     */
    private lateinit var mListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: SkuDetails?) {
        helper?.getView<TextView?>(R.id.tvTitle)?.text = item?.title
        helper?.getView<TextView?>(R.id.tvDesc)?.text = item?.description
        helper?.getView<TextView?>(R.id.tvPrice)?.text = item?.price

        helper?.getView<Button?>(R.id.bSubscribe)?.setOnClickListener {
            // adapterPosition is read when the click happens, so it gives the row's current
            // position and not the one it had at bind time.
            mListener.onItemClick(helper.adapterPosition)
        }
    }

}
