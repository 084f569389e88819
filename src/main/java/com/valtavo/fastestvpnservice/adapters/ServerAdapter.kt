/*
 * Binds server and country rows for a BaseQuickAdapter list, and selectedPosition decides what
 * each row shows. Mode 0 shows a country with its location count. Modes 1 to 10 show a server with
 * a live ping, mode 55 shows only enabled servers with a ping, and mode 65 shows a server name and
 * flag without a ping. When the lowercased ISO code names a drawable, every mode also sets a color
 * or gray flag. A focus listener restyles the card for key-driven navigation.
 */
package com.valtavo.fastestvpnservice.adapters

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.utils.Utils

import java.util.Locale

class ServerAdapter(
    var context: Context,
    layoutResId: Int,
    data: List<Server?>?
) :
    BaseQuickAdapter<Server, BaseViewHolder>(layoutResId, data) {
    /**
     * convert reads this on each bind, so rows already on screen keep their old layout until they
     * are bound again.
     */
    var selectedPosition: Int = 0
        /**
         * This JVM name keeps the generated setter from clashing with the explicit
         * setSelectedPosition below, which has the same Int signature.
         */
        @JvmName("putSelectedPosition") set

    // the fragments set the row mode in the Java form
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(helper: BaseViewHolder?, item: Server?) {

        val countryImg = helper?.getView<ImageView>(R.id.ivCountry)
        val vpnName = helper?.getView<TextView>(R.id.vpn_name)
        val tvPing = helper?.getView<TextView>(R.id.textView12)
        val cardBg = helper?.getView<CardView>(R.id.card_bg)
        // Rows take focus from keys but not from touch, and the focus listener below styles the
        // focused card.
        helper?.itemView?.isFocusable = true
        helper?.itemView?.isFocusableInTouchMode = false
        // This is reset on every bind because mode 55 hides rows, and a reused view may now hold
        // an enabled server.
        cardBg?.visibility = View.VISIBLE

        if (selectedPosition in 1..10){
            vpnName?.text = item?.server_name ?: item?.name

            // The ping times out after 1000 ms. Its result is posted to the main looper so the
            // TextView changes on the UI thread. timeTaken is truncated, so 23.7 shows "23 ms".
            // Errors leave the text as it was.
            Ping.onAddress(item!!.ip!! as String).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
                override fun onResult(pingResult: PingResult) {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        tvPing?.text = "${pingResult.timeTaken.toInt()} ms"
                    }
                }

                override fun onFinished(pingStats: PingStats) {
                }

                override fun onError(e: Exception) {
                }
            })

            if (item.iso != null) {
                // getIdentifier returns 0 when no drawable matches, for example when "US" looks up
                // "us", and the flag is then left untouched. Otherwise enable == 1 picks the color
                // flag and anything else picks the gray one.
                val resId = context.resources.getIdentifier(item.iso!!.lowercase(Locale.getDefault()), "drawable", context.packageName)
                if (resId != 0) {
                    countryImg?.setImageDrawable(if (item.enable == 1){
                        Utils.getCountryFlag(context, item.iso!!.lowercase().toString())
                    }else{
                        Utils.getCountryFlagGray(context, item.iso!!.lowercase().toString())
                    })
                }
            }
        }
        else if (selectedPosition == 0){
            vpnName?.text = item?.country
            // The ping view shows the server count here, so totalServers 12 shows "12 Locations".
            tvPing?.text = "${item?.totalServers} Locations"

            if (item?.iso != null) {
                val resId = context.resources.getIdentifier(item.iso!!.lowercase(Locale.getDefault()), "drawable", context.packageName)
                if (resId != 0) {
                    // Country rows pick the flag color from enableServers instead of enable.
                    countryImg?.setImageDrawable(if (item.enableServers == 1){
                        Utils.getCountryFlag(context, item.iso!!.lowercase().toString())
                    }else{
                        Utils.getCountryFlagGray(context, item.iso!!.lowercase().toString())
                    })
                }
            }
        }
        else if (selectedPosition == 55){
            // In this mode a null or disabled item hides the whole card.
            if (item != null && item.enable == 1) {
                vpnName?.text = item.server_name ?: item.name

                Ping.onAddress(item.ip!! as String).setTimeOutMillis(1000).doPing(object : Ping.PingListener {
                    override fun onResult(pingResult: PingResult) {
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post {
                            tvPing?.text = "${pingResult.timeTaken.toInt()} ms"
                        }
                    }

                    override fun onFinished(pingStats: PingStats) {
                    }

                    override fun onError(e: Exception) {
                    }
                })

                if (item.iso != null) {
                    val resId =
                        context.resources.getIdentifier(item.iso!!.lowercase(Locale.getDefault()), "drawable", context.packageName)
                    if (resId != 0) {
                        countryImg?.setImageDrawable(
                            if (item.enable == 1) {
                                Utils.getCountryFlag(context, item.iso!!.lowercase().toString())
                            } else {
                                Utils.getCountryFlagGray(context, item.iso!!.lowercase().toString())
                            }
                        )
                    }
                }
            }
            else{
                cardBg?.visibility = View.GONE
            }
        }

        // This is a separate if, but no earlier branch matches 65, so only this one runs for that
        // mode.
        if (selectedPosition == 65){
            vpnName?.text = item?.server_name ?: item?.name ?: null

            if (item?.iso != null) {
                val resId = context.resources.getIdentifier(item.iso!!.lowercase(Locale.getDefault()), "drawable", context.packageName)
                if (resId != 0) {
                    countryImg?.setImageDrawable(if (item.enable == 1){
                        Utils.getCountryFlag(context, item.iso!!.lowercase().toString())
                    }else{
                        Utils.getCountryFlagGray(context, item.iso!!.lowercase().toString())
                    })
                }
            }
        }

        // Each bind sets a new listener that captures this row's views. A focused card gets the
        // drawable background and blue text, and an unfocused card gets a fixed color with white
        // and gray text. Text colors change only on API 23 and up, where Context.getColor is
        // available.
        helper?.itemView?.setOnFocusChangeListener { view, b ->
            if (b){
                cardBg?.background = context.resources.getDrawable(R.drawable.itemserver_background_tv)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vpnName?.setTextColor(context.getColor(R.color.app_blue_color))
                    tvPing?.setTextColor(context.getColor(R.color.app_blue_color))
                }
            }
            else{
                cardBg?.setBackgroundColor(Color.parseColor("#06143B"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vpnName?.setTextColor(context.getColor(R.color.white))
                    tvPing?.setTextColor(context.getColor(R.color.grayitem))
                }
            }
        }
    }

}
