// Stand-in for kotlin-android-extensions' synthetic view properties of layout fragment_favourite (the compiler plugin was
// removed from Kotlin): the properties that FavouriteFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_favourite

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R

val Fragment.rv_servers: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv_servers)!!
