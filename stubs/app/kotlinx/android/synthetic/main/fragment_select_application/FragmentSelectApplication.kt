// Stand-in for kotlin-android-extensions' synthetic view properties of layout fragment_select_application (the compiler plugin was
// removed from Kotlin): the properties that SelectApplicationFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_select_application

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R

val Fragment.rb_all_apps: RadioButton get() = requireView().findViewById<RadioButton>(R.id.rb_all_apps)!!
val Fragment.rb_selected_apps_vpn: RadioButton get() = requireView().findViewById<RadioButton>(R.id.rb_selected_apps_vpn)!!
val Fragment.rb_selected_apps_not_vpn: RadioButton get() = requireView().findViewById<RadioButton>(R.id.rb_selected_apps_not_vpn)!!
val Fragment.rgsplittunnel: RadioGroup get() = requireView().findViewById<RadioGroup>(R.id.rgsplittunnel)!!
val Fragment.rvList_selectApps: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvList_selectApps)!!
val Fragment.textView13: View get() = requireView().findViewById<View>(R.id.textView13)!!
val Fragment.tvAppsCount: View get() = requireView().findViewById<View>(R.id.tvAppsCount)!!
val Fragment.tvMessage: View get() = requireView().findViewById<View>(R.id.tvMessage)!!
val Fragment.tvinfo3: View get() = requireView().findViewById<View>(R.id.tvinfo3)!!
val Fragment.llsplittunnel: View get() = requireView().findViewById<View>(R.id.llsplittunnel)!!
