/*
 * Shows an update screen built from the stored user record: its title, its message and its icon,
 * plus an action that opens the record's update link. onCreate inflates the view binding and then
 * calls initialSetup, which fills user. installNow reads that same field, so it depends on
 * initialSetup having run first. Pressing back closes the whole task instead of returning to an
 * earlier screen.
 */
package com.rentarel.slinks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.rentarel.slinks.NTModels.User_Codable
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import com.rentarel.slinks.databinding.ActivityUpdateAppBinding

class UpdateAppActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUpdateAppBinding
    /**
     * Null until initialSetup assigns it. Every read goes through safe calls, so a missing user
     * leaves the texts and the link null.
     */
    var user: User_Codable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        initialSetup()
    }

    override fun onBackPressed() {
        // finishAffinity finishes this activity and those below it in the task, so back cannot
        // return to an earlier screen.
        finishAffinity()
    }

    fun initialSetup() {
        user = userDefaults(this@UpdateAppActivity).readUserObject()

        binding.lblName.text = user?.app_title
        binding.lblMessage.text = user?.is_app_message

        // isNullOrEmpty covers a null user as well as a null or empty image URL; both fall back to
        // the launcher icon.
        if (!user?.app_image.isNullOrEmpty()) {
            // Glide caches both the source and the transformed image on disk, shows the launcher
            // icon while loading, and rounds the corners with a 25-pixel radius.
            Glide.with(this@UpdateAppActivity)
                .load(user?.app_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .transform(RoundedCorners(25))
                .into(binding.imgIcon)

        } else
            binding.imgIcon.setImageDrawable(getDrawable(R.mipmap.ic_launcher))

    }

    // Opens the update link from the stored user in an external viewer
    fun installNow(view: View) {
        // If user or its link is null, Uri.parse throws. That exception, and
        // ActivityNotFoundException when no app can view the link, are caught below and only
        // logged.
        var link: String? = user?.is_app_link
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        } catch (e: Exception) {
            // Only a non-null message reaches NSLog, and the screen gives no feedback.
            e.message?.let { SingleTon.instance.NSLog(it) }
        }
    }
}
