/*
 * Shows the terms screen, where the user must tick a checkbox before moving on to the main screen.
 * checkboxClicked recolours the continue button to match the checkbox, termsClicked opens the
 * terms page in WebViewActivity, and continueClicked stores the agreement flag that the splash
 * screen reads on later launches.
 */
package com.rentarel.slinks

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.rentarel.slinks.NTConstant.Constants
import com.rentarel.slinks.NTConstant.IntentExtratKeys
import com.rentarel.slinks.NTConstant.UserDefaultKeys
import com.rentarel.slinks.NTUtilities.showOneButtonAlert
import com.rentarel.slinks.NTUtilities.userDefaults
import com.rentarel.slinks.databinding.ActivityTermsBinding

class TermsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)



        supportActionBar?.hide()

        initialSetup()

    }

    fun initialSetup() {
        // Builds the same bold-suffix label as the splash screen, in the same way.
        val span = SpannableString("Powered By AcmeSoft")
        val text = "AcmeSoft"
        val boldStartIndex = span.indexOf(text)
        val boldEndIndex = boldStartIndex + text.length

        span.setSpan(
            StyleSpan(Typeface.BOLD), boldStartIndex, boldEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.lblPowerdBy.text = span
    }

    fun checkboxClicked(view: View) {

        // Only the button tint changes here. The button stays clickable, and continueClicked
        // checks the box again on its own.
        if (binding.btnCheckbox.isChecked) {

            binding.btnContinue.backgroundTintList = resources.getColorStateList(R.color.termaccepted)

        } else {

            binding.btnContinue.backgroundTintList = resources.getColorStateList(R.color.term_notaccepted)
        }

    }

    fun termsClicked(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(IntentExtratKeys.urlSrting, "https://policy.example/terms.html")
        startActivity(intent)
    }

    fun continueClicked(view: View) {

        if (binding.btnCheckbox.isChecked) {
            // Saving true here makes the splash screen go straight to the main screen on later
            // launches.
            userDefaults(this).saveBoolean(UserDefaultKeys.isTermsAgreed, true)
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)

        } else {
            // When the box is unchecked, the flag is reset to false and an alert is shown whose OK
            // handler does nothing, so the user stays on this screen.
            userDefaults(this).saveBoolean(UserDefaultKeys.isTermsAgreed, false)
            showOneButtonAlert(
                Constants.ALERT_TITLE,
                Constants.AGREE_TERMS_PRIVACY,
                Constants.ALERT_OK) { dialogInterface, i -> }
        }

    }
}
