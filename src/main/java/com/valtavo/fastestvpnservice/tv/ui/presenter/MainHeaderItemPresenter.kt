/*
 * Shows Leanback row headers as an icon and title, and fades each header between a dim and a full
 * opacity as its selection level changes. The dim value is read when a view holder is created,
 * before any selection change uses it.
 */
package com.valtavo.fastestvpnservice.tv.ui.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.tv.model.MainHeaderItem

class MainHeaderItemPresenter : RowHeaderPresenter() {
    private var mUnselectedAlpha = 0f
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Base and pbase of 1 return the stored fraction unscaled.
        mUnselectedAlpha = parent.resources
            .getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1)
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.icon_header_item, null)
        view.isFocusable = true
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Throws ClassCastException unless the item is a ListRow whose header is a MainHeaderItem.
        val headerItem = (item as ListRow).headerItem as MainHeaderItem
        val rootView = viewHolder.view
        val ivIcon = rootView.findViewById<View>(R.id.ivIcon) as ImageView
        val tvTitle = rootView.findViewById<View>(R.id.tvTitle) as TextView
        ivIcon.setImageResource(headerItem.icon)
        tvTitle.text = headerItem.title
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    override fun onSelectLevelChanged(holder: ViewHolder) {
        // Linear blend: with a dim value of 0.5 and selectLevel 0.5, alpha is 0.75, and level 1
        // gives full opacity.
        holder.view.alpha = mUnselectedAlpha + holder.selectLevel * (1.0f - mUnselectedAlpha)
    }
}
