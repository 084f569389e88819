/*
 * Binds each favourite server to a row with its name, its country flag when a matching drawable
 * exists, and a round-trip time from a ping that starts again every time the row is bound. A focus
 * listener then restyles the card, text and ping colours as the row gains or loses focus.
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

class FavouritesAdapter(var context: Context, layoutResId: Int, data: List<Server>?) :
    BaseQuickAdapter<Server?, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: Server?) {
        val vpnImage: ImageView? = helper?.getView(R.id.vpn_image)
        val vpnName: TextView? = helper?.getView(R.id.vpn_name)
        val tvPing: TextView? = helper?.getView(R.id.textView12)
        val cardBg: CardView? = helper?.getView(R.id.card_bg)
        // Shows server_name, and falls back to name only when server_name is null.
        vpnName?.setText(item?.server_name ?: item?.name)
        // Ping the server and show the round-trip time on the main thread
        object : com.stealthcopter.networktools.Ping.PingListener{
            override fun onResult(pingResult: PingResult) {
                // The result is posted to the main looper so the TextView is updated on the UI
                // thread, and the time is cut to whole milliseconds, e.g. 42.7 shows as 42 ms.
                Handler(Looper.getMainLooper()).post {
                    tvPing?.setText(
                        pingResult
                            .timeTaken
                            .toInt()
                            .toString() + " ms")
                }
            }

            // Errors and final statistics are ignored, so after a failed ping the text keeps
            // whatever it showed before.
            override fun onError(e: Exception?) {
            }

            override fun onFinished(pingStats: PingStats?) {
            }

        }.let {
            // The cast needs a non-null ip, and a null ip throws here before any ping starts; each
            // ping waits at most 1000 ms.
            Ping.onAddress(item?.ip as String).setTimeOutMillis(1000)
                .doPing(it)
        }
        // The ISO code is lower-cased, e.g. US becomes us, and looked up as a drawable name;
        // getIdentifier gives 0 when none exists, and the image is then left unchanged.
        if (context.resources.getIdentifier(item?.iso?.lowercase(Locale.getDefault()), "drawable",context.packageName) != 0) {
            vpnImage?.setImageDrawable(context?.let {
                Utils.getCountryFlag(it, item?.iso?.lowercase(Locale.getDefault()).toString())
            })
        }

        helper?.itemView?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    cardBg!!.setBackground(context.resources.getDrawable(R.drawable.itemserver_background_tv));
                    // Context.getColor needs API 23, so older devices change only the background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        vpnName!!.setTextColor(context.getColor(R.color.app_blue_color))
                        tvPing!!.setTextColor(context.getColor(R.color.app_blue_color))
                    }
                } else {
                    // When focus is lost the card gets a solid background again, with a white name
                    // and a grey ping time.
                    cardBg!!.setBackgroundColor(Color.parseColor("#06143B"))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        vpnName!!.setTextColor(context.getColor(R.color.white))
                        tvPing!!.setTextColor(context.getColor(R.color.grayitem))
                    }
                }
            }
    }
}
