/*
 * Shows a splash screen for two seconds, then opens the main screen if the user has already agreed
 * to the terms and the terms screen otherwise. onCreate inflates the layout, styles the footer
 * label, calls FCMService for the channel and device token, and posts the delayed navigation on
 * the main looper.
 */
package com.rentarel.slinks

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.appcompat.app.AppCompatActivity
import com.rentarel.slinks.NTConstant.UserDefaultKeys
import com.rentarel.slinks.NTNotification.FCMService
import com.rentarel.slinks.NTUtilities.userDefaults
import com.rentarel.slinks.databinding.ActivitySplashScreenBinding

class SplashScreenActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashScreenBinding



    /**
     * Delay in milliseconds before the navigation check runs.
     */
    private val SPLASH_TIME_OUT = 2000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)


        supportActionBar?.hide()

        initialSetup()
        FCMService().createChannel(this)
        FCMService().getDeviceToken(this)

        val activity = this

        Handler(Looper.getMainLooper()).postDelayed({

            // The flag is read when the delay expires, not in onCreate, and a missing key counts
            // as not agreed.
            if (userDefaults(activity).getBoolean(UserDefaultKeys.isTermsAgreed, false)) {
                startActivity(Intent(activity, MainActivity::class.java))
            } else {
                startActivity(Intent(activity, TermsActivity::class.java))
            }

        }, SPLASH_TIME_OUT)
    }

    fun initialSetup() {

        val span = SpannableString("Powered By AcmeSoft")
        val text = "AcmeSoft"
        // The bold word follows an 11-character prefix, so the span runs from 11 to 19. If the
        // literal lost that word, indexOf would return -1 and setSpan would throw.
        val boldStartIndex = span.indexOf(text)
        val boldEndIndex = boldStartIndex + text.length

        span.setSpan(
            StyleSpan(Typeface.BOLD), boldStartIndex, boldEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.lblPowerdBy.text = span
    }

}
