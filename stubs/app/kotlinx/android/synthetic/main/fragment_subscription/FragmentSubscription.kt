// Stand-in for kotlin-android-extensions' synthetic view properties of layout fragment_subscription (the compiler plugin was
// removed from Kotlin): the properties that SubscriptionFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_subscription

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R

val Fragment.rv_subscription_list: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv_subscription_list)!!
