/*
 * Shows a list of app entries in a RecyclerView, where each row has an icon, a label and a checked
 * state. Tapping a row flips that entry's isSelected flag, redraws the row and calls the optional
 * listener. setData replaces the list and refreshes every row, and getSelectedItems later collects
 * the package names of the flagged entries. Selection is stored on the entries themselves, so the
 * list object the caller passed in is the one that gets changed.
 */
package com.valtavo.fastestvpnservice.ui.adapter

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

class SelectApplicationAdapter(val context: Context) :
    RecyclerView.Adapter<SelectApplicationAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    var appsList: ArrayList<SelectApplicationEntry>? = null

    /**
     * Keeps the caller's list reference rather than a copy; passing null leaves the list empty.
     */
    fun setData(appsList: ArrayList<SelectApplicationEntry>?) {
        this.appsList = appsList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_select_application, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so there is nothing to bind or tap until setData supplies a
        // list.
        if (appsList == null) {
            return 0
        }
        return appsList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry: SelectApplicationEntry = appsList!![position]

        holder.appIcon.setImageDrawable(entry.icon)
        // The label comes from the entry's toString, and the inflated root view must be a
        // CheckableLayout for the cast below to succeed.
        holder.appName.text = entry.toString()

        (holder.itemView as CheckableLayout).setChecked(entry.isSelected)
    }

    /**
     * Walks the list in order and keeps only the selected entries; it needs a non-null list, or
     * the !! throws. For example, with three entries where the second and third are selected, the
     * result holds those two package names in that order.
     */
    fun getSelectedItems(): ArrayList<String> {
        val list = ArrayList<String>()

        appsList!!.forEach {
            if (it.isSelected) {
                list.add(it.info.packageName)
            }
        }

        return list
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val appIcon = itemView.findViewById<ImageView>(R.id.app_icon)!!
        val appName = itemView.findViewById<TextView>(R.id.app_name)!!

        init {
            // Tapping a row toggles its selection and notifies the listener
            itemView.setOnClickListener {
                // layoutPosition is read at click time, so the toggled entry matches the row on
                // screen; notifyItemChanged rebinds that row to update its check state.
                appsList!![layoutPosition].let {
                    it.isSelected = !it.isSelected
                    notifyItemChanged(layoutPosition)
                }
                if (onItemClickListener != null) {
                    onItemClickListener?.onItemClicked()
                }
            }
        }
    }

    interface OnItemClickListener {
        abstract fun onItemClicked()
    }
}
