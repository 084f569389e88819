/*
 * Fills each feature row with its title and details text.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Features

import java.util.ArrayList

class UpgradeListAdapter(var context: Context, layoutResId: Int, data: ArrayList<Features>) :
    BaseQuickAdapter<Features, BaseViewHolder>(layoutResId, data) {

    /**
     * A null item sets both texts to null, which a TextView shows as empty.
     */
    override fun convert(helper: BaseViewHolder?, item: Features?) {
        helper?.getView<TextView?>(R.id.tv_titleList)?.text = item?.title
        helper?.getView<TextView?>(R.id.tv_subTitleList)?.text = item?.details
    }

}
