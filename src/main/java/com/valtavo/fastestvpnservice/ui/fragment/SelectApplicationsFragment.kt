/*
 * Lets the user choose installed apps by package name from a list and keeps a count of the chosen
 * ones in the host activity. When the view is created, init loads the earlier selection from the
 * arguments, attaches the adapter and shows a progress dialog. A background thread then collects
 * apps that hold the INTERNET permission, marks those already selected and sorts them. Back on the
 * UI thread it fills the adapter, updates the activity's enabled state and count, and hides the
 * dialog. The host must be a SelectApplicationsActivity, because several calls cast to it.
 */
package com.valtavo.fastestvpnservice.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.model.SelectApplicationEntry
import com.valtavo.fastestvpnservice.ui.activity.SelectApplicationsActivity
import com.valtavo.fastestvpnservice.ui.adapter.SelectApplicationAdapter
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.utils.SessionManager

import java.util.ArrayList
import java.util.TreeSet

class SelectApplicationsFragment: Fragment(), SelectApplicationAdapter.OnItemClickListener {

    private val TAG = "ttt " +SelectApplicationsFragment::class.java.simpleName
    /**
     * Chosen package names; each item click replaces this list with the adapter's current
     * selection, and the background scan reads it to preselect entries.
     */
    private var mSelection: ArrayList<String>? = null
    lateinit var selectApplicationAdapter: SelectApplicationAdapter

    lateinit var dialogBoxes: DialogsBox

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fragment_select_applications_fragment1, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        init()


    }

    private fun init() {

        try {
            // Copies the "selectedApps" argument; a missing bundle or wrong type throws, and the
            // catch falls back to an empty selection.
            mSelection = ArrayList(arguments!!.getSerializable("selectedApps") as ArrayList<String>)
        } catch (e: Exception) {
            e.printStackTrace()
            mSelection = ArrayList()
        }

        // The adapter must be ready before getInstalledApps starts, because the thread hands its
        // results to it.
        selectApplicationAdapter = SelectApplicationAdapter(context!!)
        selectApplicationAdapter.onItemClickListener = this

        val rvList: RecyclerView = requireView().findViewById(R.id.rvList)!!
        rvList.adapter = selectApplicationAdapter

        dialogBoxes = DialogsBox()

        try {
            dialogBoxes.showProgress(
                activity as Activity, "",
                R.string.loading
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }


        getInstalledApps()

    }

    public fun updateTextViews() {
        // Counts mSelection, so the figure reflects the starting arguments until the first click
        // replaces them.
        val counter = mSelection!!.size
        (activity as SelectApplicationsActivity).setAppsCountText(counter)
    }


    private fun getInstalledApps() {
        val pm: PackageManager = context!!.packageManager
        val ownPackageName = context!!.packageName

        // Collect installed apps with internet access off the main thread
        Thread {

            val list = ArrayList<SelectApplicationEntry>()
            val seenPackages: MutableSet<String> = TreeSet()

            // For example, an app whose INTERNET permission is not granted is skipped, and so is
            // this app's own package.
            for (applicationInfo in pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (pm.checkPermission(
                        Manifest.permission.INTERNET,
                        applicationInfo.packageName
                    ) != PackageManager.PERMISSION_GRANTED
                ) continue

                if (applicationInfo.packageName == ownPackageName) continue

                val entry = SelectApplicationEntry(pm, applicationInfo)
                entry.isSelected = mSelection!!.contains(applicationInfo.packageName)

                list.add(entry)
                seenPackages.add(applicationInfo.packageName)
            }

            // Uses the natural ordering of SelectApplicationEntry.
            list.sort()

            activity?.runOnUiThread {
                // The fragment may have been detached while the scan ran; this check skips the UI
                // updates in that case.
                if (activity == null) return@runOnUiThread
                selectApplicationAdapter.setData(list)
                (activity as SelectApplicationsActivity).toggleEnableState(SessionManager(context).isSplitTunnelEnabled)
                updateTextViews()
                try {
                    dialogBoxes.hideProgress()

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

        }.start()

    }

    fun getSelectedApplications(): ArrayList<String> {
        // Reads the adapter's live selection rather than mSelection, and needs init to have run
        // first.
        return selectApplicationAdapter.getSelectedItems()

    }

    override fun onItemClicked() {
        mSelection = selectApplicationAdapter.getSelectedItems()
        updateTextViews()
    }

}
