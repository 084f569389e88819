/*
 * Shows application entries in a RecyclerView on TV, with each row's checked state mirroring its
 * entry's isSelected flag. setData replaces the list and redraws all rows. Clicking a row flips
 * that entry's flag, redraws the row and notifies the listener. selectedItems then reads back the
 * chosen package names. appsList is shared by every path, so setData must supply a list before
 * selectedItems is read.
 */
package com.valtavo.fastestvpnservice.tv.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.SelectApplicationEntry
import com.valtavo.fastestvpnservice.ui.custom.CheckableLayout
import java.util.ArrayList

class TvSelectApplicationAdapter(val context: Context) :
    RecyclerView.Adapter<TvSelectApplicationAdapter.ViewHolder>() {
    /**
     * Null until setData; getItemCount treats null as empty, but selectedItems throws on null.
     */
    var appsList: ArrayList<SelectApplicationEntry>? = null
    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appIcon: ImageView = view.findViewById(R.id.app_icon)!!
        val appName: TextView = view.findViewById(R.id.app_name)!!

        init {
            // Toggles the selection of the clicked entry
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Both lookups fetch the same entry, so the assignment just inverts its
                    // isSelected flag.
                    val selectApplicationEntry =
                        appsList!![layoutPosition]
                    val selectApplicationEntry2 =
                        appsList!![layoutPosition]
                    selectApplicationEntry.isSelected =
                        !selectApplicationEntry2.isSelected

                    // Rebinding lets onBindViewHolder push the new flag into the row's
                    // CheckableLayout.
                    notifyItemChanged(layoutPosition)

                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClicked()
                    }
                }
            })
        }
    }

    interface OnItemClickListener {
        fun onItemClicked()
    }

    fun setData(arrayList: ArrayList<SelectApplicationEntry>?) {
        this.appsList = arrayList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_tv_select_application, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        val arrayList = appsList ?: return 0
        return arrayList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val selectApplicationEntry =
            appsList!![position]
        viewHolder.appIcon.setImageDrawable(selectApplicationEntry.icon)
        val appName = viewHolder.appName
        // The label is the entry's own toString() text, so its format depends on
        // SelectApplicationEntry.
        val stringBuilder = StringBuilder()
        stringBuilder.append("")
        stringBuilder.append(selectApplicationEntry as Any)
        appName.text = stringBuilder.toString()
        (viewHolder.itemView as CheckableLayout).setChecked(selectApplicationEntry.isSelected)
    }

    /**
     * Builds a new list on each read, in list order; for example, entries A (selected), B and C
     * (selected) give A's and C's package names.
     */
    val selectedItems: ArrayList<String>
        get() {
            val arrayList = ArrayList<String>()
            for (selectApplicationEntry in appsList!!) {
                if (selectApplicationEntry.isSelected) {
                    arrayList.add(selectApplicationEntry.info.packageName)
                }
            }
            return arrayList
        }
}
