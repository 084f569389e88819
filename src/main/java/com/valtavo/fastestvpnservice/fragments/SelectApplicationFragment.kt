/*
 * Lets the user choose a split-tunnelling mode (all apps, selected apps through the VPN, or
 * selected apps kept off the VPN) and, for the last two modes, tick installed apps in a list. The
 * mode position saved in prefHelper decides which radio button starts checked and which views are
 * shown. Each mode change saves the new position and starts someTask, which scans installed
 * packages off the main thread, marks the ones found in the stored package lists, sorts them and
 * hands them to the adapter. Tapping a row flips its selection, and countSelectedApp then rewrites
 * the stored package lists for the current mode.
 */
package com.valtavo.fastestvpnservice.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.adapters.SelectApplicationAdapter
import com.valtavo.fastestvpnservice.model.SelectApplicationEntry
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import com.valtavo.fastestvpnservice.utils.SnackBarUtils

import com.valtavo.fastestvpnservice.application.App

import kotlinx.android.synthetic.main.fragment_select_application.*

import java.util.ArrayList
import java.util.TreeSet

class SelectApplicationFragment : BaseFragment() {

    /**
     * Created in setAdapter and used by the row listener, the radio listener and every someTask,
     * so setAdapter must run before any of them.
     */
    lateinit var baseAdapter: SelectApplicationAdapter
    /**
     * One-shot flag, so the reconnect snackbar appears at most once for each fragment instance.
     */
    var isPressed = true

    companion object {
        fun newInstance(): SelectApplicationFragment {
            return SelectApplicationFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_application, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting isChecked here happens before clickListeners registers the radio listener, so
        // restoring the saved mode does not fire that listener or start a second scan.
        isSplitTunnlingEnable(prefHelper.radioBtnSplitPos)
        when (prefHelper.radioBtnSplitPos) {
            0 -> rb_all_apps.isChecked = true
            1 -> rb_selected_apps_vpn.isChecked = true
            2 -> rb_selected_apps_not_vpn.isChecked = true
        }

        setAdapter()
        clickListeners()

        // First load of the list, using the mode position that was just restored.
        someTask(requireActivity(), baseAdapter).execute()
    }

    private fun setAdapter() {

        baseAdapter = SelectApplicationAdapter(R.layout.item_selectapplication, arrayListOf())
        rvList_selectApps.layoutManager = LinearLayoutManager(mainActivity, LinearLayout.VERTICAL, false)
        rvList_selectApps.adapter = baseAdapter

        // Flips the tapped entry's flag in place, redraws every row, then saves the stored package
        // lists from the adapter's whole data set.
        baseAdapter.setOnItemClickListener { _, _, position ->
            val selectedAppsEntry: SelectApplicationEntry = baseAdapter.data[position] as SelectApplicationEntry
            selectedAppsEntry.isSelected = !selectedAppsEntry.isSelected
            baseAdapter.data[position] = selectedAppsEntry
            baseAdapter.notifyDataSetChanged()

            countSelectedApp(baseAdapter, requireActivity())
        }

    }

    private fun clickListeners()
    {

        tvinfo3?.setOnClickListener {
            // gotoVPNSettings requires API 26, so on older versions tapping this view does
            // nothing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                gotoVPNSettings()
        }

        // The snackbar is shown only when App.connection_status is 2, 3 or 5, and only on the
        // first change while isPressed is still true.
        rgsplittunnel?.setOnCheckedChangeListener { _, _ ->
            if(App.connection_status == 2 || App.connection_status == 3
                || App.connection_status == 5)
                if(isPressed)
                {
                    SnackBarUtils.showSnackBar(view, "Changes will apply the next time you reconnect.",  Snackbar.LENGTH_LONG)
                    isPressed = false
                }
            // Each branch saves the new position and reloads the list, so the selection marks come
            // from the stored list that belongs to the new mode.
            when (rgsplittunnel?.checkedRadioButtonId) {
                rb_all_apps?.id -> {
                    isSplitTunnlingEnable(0)
                    someTask(requireActivity(), baseAdapter).execute()
                }
                rb_selected_apps_not_vpn?.id -> {
                    isSplitTunnlingEnable(2)
                    someTask(requireActivity(), baseAdapter).execute()

                }
                rb_selected_apps_vpn?.id -> {
                    isSplitTunnlingEnable(1)
                    someTask(
                        requireActivity(),
                        baseAdapter
                    ).execute()
                }
            }
        }
    }

    /**
     * Reads the adapter's current data and writes package lists into prefHelper using each list's
     * toString form, or null when a list is empty. Mode 0 writes nothing. Mode 1 stores only the
     * selected apps. Mode 2 stores the selected apps and, separately, the unselected ones.
     * Example: in mode 2 with A selected and B and C unselected, setSplitTunneledAppsNoVpn gets
     * "[A]" and setSplitTunneledAppsNotAllow gets "[B, C]".
     */
    fun countSelectedApp(adapter: SelectApplicationAdapter, context: Context) {
        var temp = adapter.data
        when (prefHelper.radioBtnSplitPos) {
            0 ->{ }
            1 ->{
                var tempVpn = temp.filter{it.isSelected}
                if (tempVpn.isEmpty()) {
                    prefHelper.setSplitTunneledApps(null)
                } else {
                    var tempList : ArrayList<String>
                    tempList = ArrayList<String>()

                    for (x in tempVpn) {
                        tempList.add(x.info?.packageName!!)
                    }
                    prefHelper.setSplitTunneledApps(tempList.toString())
                }
            }
            2 ->{

                var tempVpn = temp.filter{it.isSelected}
                var tempNoVpn = temp.filter{!it.isSelected}
                if (tempVpn.isEmpty()) {
                    prefHelper.setSplitTunneledAppsNoVpn(null)
                } else {
                    var tempList : ArrayList<String>
                    tempList = ArrayList<String>()

                    Log.d("tempNoVpn",tempVpn.toString())

                    for (x in tempVpn) {
                        tempList.add(x.info?.packageName!!)
                    }
                    prefHelper.setSplitTunneledAppsNoVpn(tempList.toString())
                }
                if (tempNoVpn.isEmpty()) {
                    prefHelper.setSplitTunneledAppsNotAllow(null)
                } else {
                    var tempList : ArrayList<String>
                    tempList = ArrayList<String>()

                    Log.d("tempNoVpn",tempNoVpn.toString())

                    for (x in tempNoVpn) {
                        tempList.add(x.info?.packageName!!)
                    }
                    prefHelper.setSplitTunneledAppsNotAllow(tempList.toString())
                }
            }
        }
    }

    /**
     * Saves the position first, then sets view visibility: mode 0 hides the app list and shows
     * llsplittunnel, while modes 1 and 2 do the opposite. textView13, tvAppsCount and tvMessage
     * are hidden in every case. Any other position is saved but leaves visibility unchanged.
     */
    fun isSplitTunnlingEnable(position: Int) {
        prefHelper.saveRadioBtnSplitPos(position)
        when (position) {
            0 -> {
                rvList_selectApps.visibility = View.GONE
                textView13.visibility = View.GONE
                tvAppsCount.visibility = View.GONE
                tvMessage.visibility = View.GONE
                llsplittunnel.visibility = View.VISIBLE

            }
            1, 2 -> {
                rvList_selectApps.visibility = View.VISIBLE
                textView13.visibility = View.GONE
                tvAppsCount.visibility = View.GONE
                tvMessage.visibility = View.GONE
                llsplittunnel.visibility = View.GONE
            }
        }

    }

    /**
     * Opens the system VPN settings screen by its action string. Any exception, such as no
     * activity handling that action, is caught and printed, so the tap does nothing instead of
     * crashing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun gotoVPNSettings() {
        try {
            val intent = Intent("android.net.vpn.SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    /**
     * Sets the header text and blue background, makes back pop the fragment back stack, and hides
     * the bottom bar while this screen is shown.
     */
    @SuppressLint("ResourceAsColor")
    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.setHeaderText("Applications")
        titleBar.setBackgroundColor(resources.getColor(R.color.app_blue_color))
        titleBar.setOnBackClick(
            View.OnClickListener {
                fragmentNavigator.popBackStack()
            })
        bottomBar.hideBottomBar()
    }

    /**
     * Keeps the context and adapter it was given and builds its own BasePreferenceHelper from that
     * context. doInBackground therefore reads the preferences as they are when the task runs.
     */
    @SuppressLint("StaticFieldLeak")
    class someTask : AsyncTask<Void, Void, ArrayList<SelectApplicationEntry>> {

        var adapter: SelectApplicationAdapter
        lateinit var mPackageManager: PackageManager
        var context: Context
        var prefHelper: BasePreferenceHelper

        constructor(context: Context, adapter: SelectApplicationAdapter) {
            this.adapter = adapter
            this.context = context
            prefHelper = BasePreferenceHelper(context)
            mPackageManager = context.packageManager
        }

        /**
         * Builds the entry list from the installed packages and the stored selections. Only
         * packages granted the INTERNET permission are included, and this app's own package is
         * skipped.
         */
        override fun doInBackground(vararg params: Void?): ArrayList<SelectApplicationEntry> {

            var apps = ArrayList<SelectApplicationEntry>()
            var pkgAppsList = TreeSet<String>()
            var listVpn = ArrayList<String>()
            var listNoVpn = ArrayList<String>()
            Gson().apply {
                // Each stored list is parsed with Gson only when the stored string is non-empty.
                // Otherwise the list stays empty.
                if (prefHelper.splitTunneledApps != "") {
                    var tempList = object : TypeToken<ArrayList<String>>() {}.type
                    listVpn = Gson().fromJson(prefHelper.splitTunneledApps, tempList)
                }
                if (prefHelper.splitTunneledAppsNoVpn != "") {
                    var tempList = object : TypeToken<ArrayList<String>>() {}.type
                    listNoVpn = Gson().fromJson(prefHelper.splitTunneledAppsNoVpn, tempList)
                }
            }
            // Both flag checks below run for every package, so a package that matched both could
            // be added twice.
            val packs = mPackageManager.getInstalledApplications (  PackageManager.GET_META_DATA)
            for (p in packs) {
                // First pass covers updated system apps.
                if (p.flags.and(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!= 0) {
                    Log.d("--package names !0", "" + p.packageName)
                    if (mPackageManager.checkPermission(Manifest.permission.INTERNET, p.packageName) == PackageManager.PERMISSION_GRANTED) {
                        // continue skips the rest of the loop body for this package, including the
                        // non-system check further down.
                        if (p.packageName == context.packageName) {
                            continue
                        }
                        var app = SelectApplicationEntry(mPackageManager, p)
                        // Mode 0 leaves isSelected at its default. Mode 1 marks packages found in
                        // listVpn, and mode 2 marks packages found in listNoVpn.
                        when (prefHelper.radioBtnSplitPos) {
                            0 ->{
                            }
                            1 ->{
                                if (prefHelper.splitTunneledApps != "")
                                    app.isSelected = listVpn.contains(p.packageName)
                            }
                            2 ->{
                                if (prefHelper.splitTunneledAppsNoVpn != "")
                                    app.isSelected = listNoVpn.contains(p.packageName)
                            }
                        }

                        Log.d("entry split", app.toString())
                        apps.add(app)
                        pkgAppsList.add(p.packageName)
                    }
                }
                // Second pass covers apps without FLAG_SYSTEM, meaning apps the user installed.
                if (p.flags.and(ApplicationInfo.FLAG_SYSTEM)== 0) {
                    Log.d("--package names 0 ", "" + p.packageName)
                    if (mPackageManager.checkPermission(Manifest.permission.INTERNET, p.packageName) == PackageManager.PERMISSION_GRANTED) {
                        if (p.packageName == context.packageName) {
                            continue
                        }

                        var app = SelectApplicationEntry(mPackageManager, p)

                        when (prefHelper.radioBtnSplitPos) {
                            0 ->{
                            }
                            1 ->{
                                if (prefHelper.splitTunneledApps != "")
                                    app.isSelected = listVpn.contains(p.packageName)
                            }
                            2 ->{
                                if (prefHelper.splitTunneledAppsNoVpn != "")
                                    app.isSelected = listNoVpn.contains(p.packageName)
                            }
                        }
                        apps.add(app)
                        pkgAppsList.add(p.packageName)
                    }
                }

            }

            // Sorts by SelectApplicationEntry's natural ordering, so the class must be Comparable.
            apps.sort()
            Log.d("apps split", apps.toString())
            return apps
        }

        /**
         * Runs on the main thread. Clearing and then calling setNewData replaces the list shown
         * with the new scan result.
         */
        override fun onPostExecute(result: ArrayList<SelectApplicationEntry>?) {
            super.onPostExecute(result)
            adapter.apply {
                data.clear()
                setNewData(result)
            }
        }
    }

}
