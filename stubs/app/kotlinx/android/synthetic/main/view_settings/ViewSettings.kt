// Stand-in for kotlin-android-extensions' synthetic view properties of layout view_settings (the compiler plugin was
// removed from Kotlin): the properties that SettingsFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.view_settings

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valtavo.fastestvpnservice.R

val Fragment.idProtocolGroup: RadioGroup get() = requireView().findViewById<RadioGroup>(R.id.idProtocolGroup)!!
val Fragment.tvVersion: TextView get() = requireView().findViewById<TextView>(R.id.tvVersion)!!
val Fragment.svKillSwitch: View get() = requireView().findViewById<View>(R.id.svKillSwitch)!!
val Fragment.svSplitTunnel: View get() = requireView().findViewById<View>(R.id.svSplitTunnel)!!
val Fragment.svFaq: View get() = requireView().findViewById<View>(R.id.svFaq)!!
val Fragment.svUpgrade: View get() = requireView().findViewById<View>(R.id.svUpgrade)!!
val Fragment.svAbout: View get() = requireView().findViewById<View>(R.id.svAbout)!!
val Fragment.svShare: View get() = requireView().findViewById<View>(R.id.svShare)!!
val Fragment.svTerms: View get() = requireView().findViewById<View>(R.id.svTerms)!!
val Fragment.svPolicy: View get() = requireView().findViewById<View>(R.id.svPolicy)!!
val Fragment.svLogout: View get() = requireView().findViewById<View>(R.id.svLogout)!!
