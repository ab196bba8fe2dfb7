package com.rentarel.slinks

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashShowsCreditThenOpensTerms() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        val label = splash.findViewById<TextView>(R.id.lbl_powerd_by).text as Spanned
        assertEquals("Powered By AcmeSoft", label.toString())
        val bold = label.getSpans(0, label.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals("AcmeSoft", label.substring(label.getSpanStart(bold), label.getSpanEnd(bold)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(TermsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
