/*
 * Binds Leanback grid cards for two kinds of item, BlockItem tiles and Server entries, which share
 * one ViewHolder layout with a title, a thumbnail and a dot. The connect tile and each server card
 * read the activity's connection state only at bind time, so a state change shows only after the
 * card is rebound. Binding the connect tile or any server casts the activity to TvHomeActivity.
 * Server cards also compare their name against the server saved in SessionManager.
 */
package com.valtavo.fastestvpnservice.tv.ui.presenter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.squareup.picasso.Picasso
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.Server
import com.valtavo.fastestvpnservice.tv.model.BlockItem
import com.valtavo.fastestvpnservice.tv.ui.activity.TvHomeActivity
import com.valtavo.fastestvpnservice.utils.SessionManager

class HomeItemPresenter(activity: Activity): Presenter() {
    var activity: Activity = activity

    private val tag = "ttt" + " " + javaClass.simpleName
    var myList: ColorStateList

    /**
     * ColorStateList uses the first row that matches. A selected or focused view gets
     * search_opaque text and any other view gets white. For example, a focused but unselected view
     * fails row one, matches row two, and gets search_opaque.
     */
    init {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_selected)
        )
        val colors = intArrayOf(
            activity.resources.getColor(R.color.search_opaque),
            activity.resources.getColor(R.color.search_opaque),
            Color.WHITE,
            Color.WHITE
        )
        myList = ColorStateList(states, colors)
    }


    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_home_presenter,
            parent,
            false
        )
        // The card must take focus so that its state-based background and the myList text colours
        // can switch when the D-pad moves onto it.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        if(item is BlockItem){
            viewHolder as ViewHolder
            viewHolder.tvTitle.text = item.title
            viewHolder.ivThumbnail.setImageResource(item.icon)

            // Only the connect tile is restyled. Its title from item.title is replaced with a
            // connected or connect string, and the background and text colour are set in both
            // branches.
            if (item.id == R.string.connect){
                if((activity as TvHomeActivity).isConnected()){
                    viewHolder.view.setBackgroundResource(R.drawable.connected_block_border_state)
                    viewHolder.tvTitle.setTextColor(activity.resources.getColorStateList(R.drawable.connected_block_text_color_state))
                    viewHolder.tvTitle.text = activity.getString(R.string.vpn_connected)



                }else{
                    viewHolder.view.setBackgroundResource(R.drawable.block_border_state)
                    viewHolder.tvTitle.setTextColor(myList)
                    viewHolder.tvTitle.text = activity.getString(R.string.connect)


                }
            }

        }else if(item is Server){
            viewHolder as ViewHolder
            viewHolder.tvTitle.text = item.name
            // Picasso loads the flag into the thumbnail asynchronously. It shows the server icon
            // while loading and if the load fails.
            if(item.flag != null && item.flag != ""){
                Picasso.get().load(item.flag)
                    .placeholder(R.drawable.ic_tv_servers_n)
                    .error(R.drawable.ic_tv_servers_n)
                    .into(viewHolder.ivThumbnail)
            }
            var sessionManager = SessionManager(activity as Context)
            var selectedServer = sessionManager.serverObject
            // The dot is shown only while connected and when the saved server has the same name as
            // this item, so matching is by name alone.
            if((activity as TvHomeActivity).isConnected() && selectedServer != null
                && item.name == selectedServer.name){
                    Log.d(tag,"condition true")
                    viewHolder.ivDot.visibility = View.VISIBLE
            }else{
                viewHolder.ivDot.visibility = View.GONE
            }

        }

    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }
    /**
     * The non-null assertions throw when the inflated layout lacks any of these three ids.
     */
    inner class ViewHolder (view: View): Presenter.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
        var ivThumbnail: ImageView = view.findViewById<ImageView>(R.id.ivThumbnail)!!
        var ivDot: ImageView = view.findViewById<ImageView>(R.id.ivDot)!!
    }
}
