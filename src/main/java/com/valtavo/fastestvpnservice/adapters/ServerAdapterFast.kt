/*
 * Shows each server as a row with a country name and, when a matching drawable exists, a flag.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.utils.Utils

import java.util.Locale

internal class ServerAdapterFast(var context: Context, layoutResId: Int, data: List<Server>?) :
    BaseQuickAdapter<Server, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: Server?) {
        val vpnImage: ImageView? = helper?.getView(R.id.vpn_image)
        val vpnName: TextView? = helper?.getView(R.id.vpn_name)

        // Country comes first, and server_name is used only when country is null.
        vpnName?.setText(item?.country ?: item?.server_name)
        // The lower-cased ISO code has to name an existing drawable. If it does not, getIdentifier
        // gives 0 and the flag image is left as it was.
        if (context.resources.getIdentifier(item?.iso?.lowercase(Locale.getDefault()), "drawable",context.packageName) != 0) {
            vpnImage?.setImageDrawable(context?.let {
                Utils.getCountryFlag(it, item?.iso?.lowercase(Locale.getDefault()).toString())
            })
        }

    }
}
