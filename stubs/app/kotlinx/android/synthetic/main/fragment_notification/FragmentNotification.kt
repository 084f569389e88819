// Stand-in for kotlin-android-extensions' synthetic view properties of layout fragment_notification (the compiler plugin was
// removed from Kotlin): the properties that NotificationFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_notification

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R

val Fragment.rvList_notification: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvList_notification)!!
