package com.valtavo.fastestvpnservice.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.fragment.SelectApplicationsFragment
import com.valtavo.fastestvpnservice.utils.SessionManager

import java.util.ArrayList
import java.util.TreeSet

/**
 * Split-tunnel app picker of the oldest phone app (opened by SettingsFragment's svSplitTunnel). Hosts
 * SelectApplicationsFragment with the stored selection (argument "selectedApps"), shows the enable switch and the
 * count of chosen apps, and on leaving stores the choice in SessionManager (read by the fragment) and in the
 * "fvpn" preferences (isSplitTunnelEnabled, selectedApps as a JSON set) that HomeActivity.start_vpn reads.
 */
class SelectApplicationsActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    private lateinit var enableSwitch: Switch
    private lateinit var countText: TextView
    private lateinit var fragment: SelectApplicationsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionManager = SessionManager(this)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        enableSwitch = Switch(this)
        enableSwitch.text = getString(R.string.split_tunneling)
        countText = TextView(this)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        root.addView(enableSwitch)
        root.addView(countText)
        root.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        enableSwitch.isChecked = sessionManager.isSplitTunnelEnabled
        enableSwitch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            sessionManager.isSplitTunnelEnabled = checked
        }

        val selected = ArrayList<String>()
        val stored = sessionManager.splitTunneledApps
        if (!stored.isNullOrEmpty()) {
            selected.addAll(Gson().fromJson(stored, Array<String>::class.java))
        }
        fragment = SelectApplicationsFragment()
        val args = Bundle()
        args.putSerializable("selectedApps", selected)
        fragment.arguments = args
        supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
    }

    fun setAppsCountText(count: Int) {
        countText.text = count.toString()
    }

    fun toggleEnableState(enabled: Boolean) {
        enableSwitch.isChecked = enabled
    }

    override fun onPause() {
        super.onPause()
        if (!fragment.isAdded) return
        val apps = Gson().toJson(TreeSet(fragment.getSelectedApplications()))
        sessionManager.setSplitTunneledApps(apps)
        getSharedPreferences("fvpn", Context.MODE_PRIVATE).edit()
            .putBoolean("isSplitTunnelEnabled", enableSwitch.isChecked)
            .putString("selectedApps", apps)
            .apply()
    }
}
