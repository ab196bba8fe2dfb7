/*
 * Robolectric tests of the first screens: the splash's credit label and its timed move to
 * TermsActivity or MainActivity, the terms screen's checkbox, link and Continue button, and the
 * web page screen's loading HUD, error toast and back arrow. Started activities are read with
 * nextStarted, which takes each intent off the queue, so a null means nothing else was started.
 */
package com.rentarel.slinks

import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.rentarel.slinks.NTUtilities.userDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit builds one instance per test, so each test starts from cleared preferences and the
     * data file's backend state.
     */
    init { TestBackend.reset() }

    @Test
    fun splashShowsCreditThenOpensTermsOrMain() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
        val label = splash.findViewById<TextView>(R.id.lbl_powerd_by).text as Spanned
        assertEquals("Powered By AcmeSoft", label.toString())
        val bold = label.getSpans(0, label.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals("AcmeSoft", label.substring(label.getSpanStart(bold), label.getSpanEnd(bold)))
        // 1900 ms then 100 ms more pins the move to between 1.9 and 2.0 seconds: nothing has
        // started at 1900, TermsActivity has at 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(null, nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(TermsActivity::class.java.name, nextStarted()!!.component!!.className)

        // With the flag stored, the second splash takes the other branch, after the same 2000 ms.
        userDefaults(app).saveBoolean("isTermsAgreed", true)
        Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun termsCheckboxLinkAndContinue() {
        val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        val box = terms.findViewById<CheckBox>(R.id.btn_checkbox)
        val proceed = terms.findViewById<Button>(R.id.btn_continue)
        terms.click("Continue")
        // The default true means this passes only if tapping Continue stored false; an absent key
        // would fail.
        assertFalse(userDefaults(terms).getBoolean("isTermsAgreed", true))
        assertEquals("Please agree terms and privacy", latestAlert().message)
        assertEquals(null, nextStarted())

        box.performClick()
        // Each tap toggles the button tint between the two colours.
        assertEquals(terms.getColor(R.color.termaccepted), proceed.backgroundTintList!!.defaultColor)
        box.performClick()
        assertEquals(terms.getColor(R.color.term_notaccepted), proceed.backgroundTintList!!.defaultColor)

        terms.click("Terms and Privacy Policy")
        assertEquals("https://policy.example/terms.html", nextStarted()!!.getStringExtra("urlSrting"))

        // Two earlier taps left the box unchecked, so this third tap checks it.
        box.performClick()
        terms.click("Continue")
        // Default false now, so only a stored true passes.
        assertTrue(userDefaults(terms).getBoolean("isTermsAgreed", false))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun webViewLoadsTheGivenUrlWithHudAndErrorToast() {
        val url = "https://policy.example/terms.html"
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("urlSrting", url)
        val page = launch<WebViewActivity>(intent)
        val web = page.findViewById<WebView>(R.id.my_web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // Robolectric's WebView loads nothing, so the test calls the client's callbacks itself;
        // onPageStarted should show the HUD dialog.
        client.onPageStarted(web, url, null)
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(hud.isShowing)
        // A main-frame GET of the page's URL, built by hand to pass to onReceivedError.
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        client.onReceivedError(web, request, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        // The error hides the HUD and toasts the error's description.
        assertFalse(hud.isShowing)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast())
        page.findViewById<Toolbar>(R.id.toolbar).clickBack()
        assertTrue(page.isFinishing)
    }
}
