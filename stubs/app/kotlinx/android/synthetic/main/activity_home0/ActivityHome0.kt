// Stand-in for kotlin-android-extensions' synthetic view properties of layout activity_home0 (the compiler plugin was
// removed from Kotlin): the properties that HomeActivity.kt uses, each found by id in the Activity.
package kotlinx.android.synthetic.main.activity_home0

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.skyfishjy.library.RippleBackground
import com.valtavo.fastestvpnservice.R

val Activity.clParent: ViewGroup get() = findViewById<ViewGroup>(R.id.clParent)!!
val Activity.container: View get() = findViewById<View>(R.id.container)!!
val Activity.navContainer: View get() = findViewById<View>(R.id.navContainer)!!
val Activity.ivNotification: View get() = findViewById<View>(R.id.ivNotification)!!
val Activity.ivConnect: ImageView get() = findViewById<ImageView>(R.id.ivConnect)!!
val Activity.connectRippleEffect: RippleBackground get() = findViewById<RippleBackground>(R.id.connectRippleEffect)!!
val Activity.llServer: View get() = findViewById<View>(R.id.llServer)!!
val Activity.tvServer: TextView get() = findViewById<TextView>(R.id.tvServer)!!
val Activity.ivCountry: ImageView get() = findViewById<ImageView>(R.id.ivCountry)!!
val Activity.bSmartConnect: View get() = findViewById<View>(R.id.bSmartConnect)!!
val Activity.clLocationDetails: View get() = findViewById<View>(R.id.clLocationDetails)!!
val Activity.tvIp: TextView get() = findViewById<TextView>(R.id.tvIp)!!
val Activity.tvCountry: TextView get() = findViewById<TextView>(R.id.tvCountry)!!
val Activity.tvPackage: TextView get() = findViewById<TextView>(R.id.tvPackage)!!
val Activity.bottomMenu: BottomNavigationView get() = findViewById<BottomNavigationView>(R.id.bottomMenu)!!
