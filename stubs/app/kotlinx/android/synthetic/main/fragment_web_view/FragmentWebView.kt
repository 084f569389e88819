// Stand-in for kotlin-android-extensions' synthetic view properties of layout fragment_web_view (the compiler plugin was
// removed from Kotlin): the properties that WebViewFragment.kt uses, each found by id in the Fragment's view.
package kotlinx.android.synthetic.main.fragment_web_view

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.valtavo.fastestvpnservice.R

val Fragment.webViewsignup: WebView get() = requireView().findViewById<WebView>(R.id.webViewsignup)!!
