// Stand-in for kotlin-android-extensions' synthetic view properties of layout fragment_server_list (the compiler plugin was
// removed from Kotlin): the properties that ServerListFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_server_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.fastestvpnservice.R

val Fragment.rv_server_tabs: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv_server_tabs)!!
val Fragment.rv_servers: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rv_servers)!!
val Fragment.rvList_favourite: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvList_favourite)!!
