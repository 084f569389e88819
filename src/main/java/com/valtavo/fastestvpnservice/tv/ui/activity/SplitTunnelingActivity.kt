package com.valtavo.fastestvpnservice.tv.ui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.model.SelectApplicationEntry
import com.valtavo.fastestvpnservice.tv.ui.adapter.TvSelectApplicationAdapter

import java.util.ArrayList
import java.util.TreeSet

/**
 * Split-tunnel app picker of the Leanback TV app (MainFragment's split_tunneling tile). Lists the installed apps that
 * use the internet in TvSelectApplicationAdapter, preselected from the "fvpn" preferences that TvHomeActivity.start_vpn
 * reads, and stores the chosen package names there (selectedApps, a JSON set; isSplitTunnelEnabled) on leaving.
 */
class SplitTunnelingActivity : FragmentActivity() {

    private lateinit var adapter: TvSelectApplicationAdapter
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = TvSelectApplicationAdapter(this)
        val rvList = RecyclerView(this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        setContentView(rvList)

        val stored = getSharedPreferences("fvpn", Context.MODE_PRIVATE).getString("selectedApps", "[]")
        val selected = Gson().fromJson(stored, Array<String>::class.java)?.toSet() ?: emptySet()
        val pm = packageManager
        Thread {
            val list = ArrayList<SelectApplicationEntry>()
            for (applicationInfo in pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (pm.checkPermission(Manifest.permission.INTERNET, applicationInfo.packageName)
                    != PackageManager.PERMISSION_GRANTED) continue
                if (applicationInfo.packageName == packageName) continue
                val entry = SelectApplicationEntry(pm, applicationInfo)
                entry.isSelected = selected.contains(applicationInfo.packageName)
                list.add(entry)
            }
            list.sort()
            runOnUiThread {
                adapter.setData(list)
                loaded = true
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        if (!loaded) return
        val apps = adapter.selectedItems
        getSharedPreferences("fvpn", Context.MODE_PRIVATE).edit()
            .putBoolean("isSplitTunnelEnabled", apps.isNotEmpty())
            .putString("selectedApps", Gson().toJson(TreeSet(apps)))
            .apply()
    }
}
