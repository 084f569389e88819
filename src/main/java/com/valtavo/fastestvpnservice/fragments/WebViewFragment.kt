/*
 * Shows a web page inside the main activity, with a coloured title bar and the bottom bar hidden.
 * The URL and header text come from the constructor, and fragment arguments override them in
 * onCreateView. A progress dialog opened in init is dismissed by the WebViewClient callbacks. File
 * uploads from the page go out as a system chooser, and onActivityResult returns the result to the
 * one pending callback. Downloads and long-pressed links are handed to other apps as view intents.
 */
package com.valtavo.fastestvpnservice.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.utils.DialogsBox
import com.valtavo.fastestvpnservice.fragments.abstracts.BaseFragment
import com.valtavo.fastestvpnservice.ui.views.BottomBar
import com.valtavo.fastestvpnservice.ui.views.TitleBar
import kotlinx.android.synthetic.main.fragment_web_view.*

class WebViewFragment(var url: String = "", var name:String = "") : BaseFragment() {

    companion object {
        /**
         * Copies both values into arguments as well, so a fragment recreated through the
         * no-argument constructor still gets them back in onCreateView.
         */
        fun newInstance(url: String, name: String) = WebViewFragment(url, name).apply { arguments = bundleOf("url" to url, "name" to name) }
    }

    // Holds the page's pending upload callback from onShowFileChooser until onActivityResult
    // answers it; it is null while no chooser is open.
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Argument values take priority, and a missing key keeps the current value, so a fragment
        // built only through the constructor still uses what it was given.
        arguments?.let { url = it.getString("url", url); name = it.getString("name", name) }
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun setTitleBar() {
        setupUI(mainActivity.titleBar, mainActivity.bottomBar)
    }

    private fun setupUI(titleBar: TitleBar, bottomBar: BottomBar) {
        titleBar.setHeaderText(name)
        titleBar.setBackgroundColor(resources.getColor(R.color.app_blue_color))
        // Title-bar back leaves the fragment rather than the page history; with an empty back
        // stack it finishes the whole activity.
        titleBar.setOnBackClick {
            if (fragmentNavigator.getFragmentCountInBackStack() == 0) {
                requireActivity().finish()
            } else {
                fragmentNavigator.popBackStack()
            }
        }
        bottomBar.hideBottomBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        webViewsignup.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                // This runs after every page load, not just the first, so whichever load finishes
                // first dismisses the dialog shown in init.
                if (mDialogBoxes != null) mDialogBoxes?.hideProgress()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // This overload also fires for failed subresources, so any failed request
                // dismisses the progress.
                if (mDialogBoxes != null) mDialogBoxes?.hideProgress()
            }
        })

        webViewsignup.setWebChromeClient(object : WebChromeClient() {
            // For Android 5.0+
            override fun onPermissionRequest(request: PermissionRequest) {
                // Grants every requested resource only when the requesting host matches the host
                // of the loaded URL; any other host is denied.
                if (request.origin.host == Uri.parse(url).host) request.grant(request.getResources()) else request.deny()
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Double check that we don't have any existing callbacks
                if (fileChooserCallback != null) {
                    // Resolves an earlier unanswered chooser as cancelled before the new callback
                    // replaces it.
                    fileChooserCallback!!.onReceiveValue(null)
                }
                fileChooserCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setType("*/*")
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
                // Request code 0 is not checked in onActivityResult, so any result delivered to
                // this fragment is treated as the file choice.
                startActivityForResult(chooserIntent, 0)
                // Returning true promises WebView that the callback will be answered, which
                // happens in onActivityResult.
                return true
            }
        })


        webViewsignup.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            val webView = v as WebView
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // Hardware back steps through page history first; with no history, the false
                    // below passes the key on to the activity.
                    KeyEvent.KEYCODE_BACK -> if (webView.canGoBack()) {
                        webView.goBack()
                        return@OnKeyListener true
                    }
                }
            }
            false
        })

        // Only the URL is used, and the system picks an app to open it.
        webViewsignup.setDownloadListener({ url, userAgent, contentDisposition, mimetype, contentLength ->
            handleURI(
                url
            )
        })

        webViewsignup.setOnLongClickListener({ v ->
            handleURI((v as WebView).getHitTestResult().getExtra())
            true
        })

        webViewsignup.loadUrl(url)

    }

    var mDialogBoxes: DialogsBox? = null
    private fun init() {
        mDialogBoxes = DialogsBox()
        // Shown before the first load starts.
        mDialogBoxes?.showProgress(mainActivity, "", R.string.loading)

        webViewsignup.settings.javaScriptEnabled = true
        webViewsignup.settings.loadsImagesAutomatically = true
        webViewsignup.settings.allowFileAccess = true
        webViewsignup.settings.allowContentAccess = true
        webViewsignup.settings.loadsImagesAutomatically = true
        webViewsignup.settings.supportZoom()
        webViewsignup.settings.loadWithOverviewMode = true
        webViewsignup.settings.databaseEnabled = true
        webViewsignup.settings.mediaPlaybackRequiresUserGesture = false

        webViewsignup.setLayerType(View.LAYER_TYPE_NONE, null);

        webViewsignup.settings.allowFileAccessFromFileURLs = true
        webViewsignup.settings.allowUniversalAccessFromFileURLs = true
        webViewsignup.settings.domStorageEnabled = true
        webViewsignup.findViewById<View>(R.id.bt_start)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result gives WebView null, meaning no file; otherwise only the single URI in
        // dataString is passed, and a missing one also yields null.
        if (resultCode == Activity.RESULT_CANCELED) {
            fileChooserCallback?.onReceiveValue(null)
        } else fileChooserCallback?.onReceiveValue(data?.dataString?.let { arrayOf(Uri.parse(it)) })
        // Cleared so the next chooser does not answer an already-used callback.
        fileChooserCallback = null
    }

    private fun handleURI(uri: String?) {
        if (null != uri) {
            // Allow android to handle the download.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(uri.replaceFirst("^blob:".toRegex(), ""))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                // When no app can handle the URI, the failure is only logged.
                e.printStackTrace()
            }
        }
    }
}
