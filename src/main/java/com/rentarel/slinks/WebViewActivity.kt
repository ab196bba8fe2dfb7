/*
 * Hosts a WebView that loads the URL passed in the launching intent, showing a shared progress HUD
 * while pages load and a toast on load errors. onCreate wires the toolbar navigation to the back
 * action and then reads the URL extra. loadWebView installs its WebViewClient before calling
 * loadUrl so that the first load's callbacks arrive. The HUD is shown and hidden through
 * SingleTon.instance, so a start must be followed by a finish or an error for it to close.
 */
package com.rentarel.slinks

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.rentarel.slinks.NTConstant.IntentExtratKeys
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.databinding.ActivityWebViewBinding

class WebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Without this extra, loadWebView is never called and no page is loaded.
        intent.getStringExtra(IntentExtratKeys.urlSrting)
            ?.let { loadWebView(it) }
    }

    fun loadWebView(url: String) {
        // Each call replaces the client. It must be set before loadUrl below, or the callbacks for
        // the initial load would not reach these overrides.
        binding.myWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                SingleTon.instance.hideProgressHud()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The activity serves as the context for the HUD, which the finish and error
                // callbacks close.
                SingleTon.instance.showProgressHud(this@WebViewActivity)
            }

            // This overload is called for errors on any resource the page requests, not only the
            // main frame, so a failed subresource also hides the HUD and shows a toast.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                SingleTon.instance.hideProgressHud()
                // Shows the WebView's own description of the failure for a long duration.
                Toast.makeText(
                    this@WebViewActivity, error?.description, Toast.LENGTH_LONG
                ).show()
            }

        }
        binding.myWebView.loadUrl(url)
    }
}
