/*
 * Shows a web page in a WebView whose address arrives as an intent extra, with a loading dialog
 * and an optional title. onCreate sets things up in order: init builds the dialog helper and
 * configures the WebView, the loader is shown, progress and page callbacks are attached, and then
 * the page is loaded. The dialog is hidden when a page finishes or fails. The layout's back arrow
 * and the hardware back key both step back through the WebView's history before leaving the
 * screen.
 */
package com.valtavo.fastestvpnservice.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.fastestvpnservice.R;
import com.valtavo.fastestvpnservice.utils.DialogsBox;

public class WebViwActivity extends AppCompatActivity {

    public static final String PARAM_WEB_VIEW_URL = "";
    private WebView mWebView;
    private Activity mActivity;
    DialogsBox mDialogBoxes;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = null;
        mActivity = this;
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();
        String url = intent.getStringExtra(PARAM_WEB_VIEW_URL);
        // init must run before anything below, because it creates mDialogBoxes and mWebView, which
        // the loader and both callbacks use.
        init();
        displayLoader(mDialogBoxes);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mActivity.setProgress(newProgress * 1000);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mDialogBoxes.hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mDialogBoxes.hideProgress();
            }
        });

        // Loading starts only after both clients are set, so the first page's progress and finish
        // events reach them.
        mWebView.loadUrl(url);
        // The title extra is optional; without it the layout's own title text stays.
        if(getIntent() != null && getIntent().hasExtra("title")) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(getIntent().getStringExtra("title"));
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void displayLoader(DialogsBox dialogBox) {
        dialogBox.showProgress(mActivity, "", R.string.loading);
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back moves one page back instead of closing the screen;
        // only with no history does the activity finish.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        mActivity = this;
        mDialogBoxes = new DialogsBox();
        mWebView = findViewById(R.id.webViewsignup);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.findViewById(R.id.webViewsignup);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
