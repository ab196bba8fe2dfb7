/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications.
 * onMessageReceived reads either the data payload, parsed through Gson into NotificationAPSModel,
 * or the notification payload, and may download an image with Glide before handing text and an
 * optional bitmap to showNotification. createChannel, getDeviceToken and subscribeToTopic are
 * public helpers that take a Context and keep no state in the service. createChannel registers the
 * same Constants.CHANNEL_ID that showNotification posts to, and on Android O and later that
 * channel has to exist before a notification can appear.
 */
package com.rentarel.slinks.NTNotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.rentarel.slinks.MainActivity
import com.rentarel.slinks.NTConstant.Constants
import com.rentarel.slinks.NTConstant.UserDefaultKeys
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import com.rentarel.slinks.R
import org.json.JSONObject

class FCMService : FirebaseMessagingService() {
    val TAG = "FCMService"

    /**
     * The data payload takes precedence: when the data map has any entry, the notification part is
     * not read here at all.
     */
    override fun onMessageReceived (remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "From: " + remoteMessage.from)
        if (!remoteMessage.data.isNullOrEmpty()) {
            SingleTon.instance.NSLog(("Message data payload: " + remoteMessage.data))

            val gson = Gson()
            // The string map is wrapped in a JSONObject so Gson can read it as a JSON object, with
            // keys matched to fields by name. For example, {title=Sale, body=Now, image=} gives an
            // empty image, which takes the text-only branch below.
            val notificationAPSModel = gson.fromJson(JSONObject(remoteMessage.data).toString(), NotificationAPSModel::class.java)

            if (!notificationAPSModel.image.isNullOrBlank()) { // Check if message contains image url payload
                val url = notificationAPSModel.image
                // The image loads asynchronously, so the notification is posted from the Glide
                // callbacks rather than here. A successful load passes the bitmap, while a failed
                // or cleared load posts the text alone. Title and body fall back to empty strings
                // because the model fields are nullable.
                Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            showNotification(notificationAPSModel.title ?: "", notificationAPSModel.body ?: "", null)
                        }
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            showNotification(notificationAPSModel.title ?: "", notificationAPSModel.body ?: "", null)
                        }
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showNotification(notificationAPSModel.title ?: "", notificationAPSModel.body ?: "", resource)
                        }
                    })

            } else {
                showNotification(notificationAPSModel.title ?: "", notificationAPSModel.body ?: "", null)
            }

        } else {

            //Check if "remoteMessage.notification" is not null and store it in a local variable 'notification'.
            val notification = remoteMessage.notification
            // This is reached only when the data map is empty, so a message with neither payload
            // produces no notification.
            if (notification != null) {
                SingleTon.instance.NSLog("Message notification body: ${notification.body}")
                showNotification(notification.title.toString(), notification.body.toString(),  null)

                // Check if message contains image url payload
                val url = notification.imageUrl.toString()
                if (!url.isBlank()) {
                    Glide.with(this)
                        .asBitmap()
                        .load(url)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {
                                showNotification(notification.title.toString(), notification.body.toString(), null)
                            }
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                showNotification(notification.title.toString(), notification.body.toString(), resource)
                            }
                        })

                } else {
                    showNotification(notification.title.toString(), notification.body.toString(),  null)
                }
            }
        }
    }

    /**
     * Only logs the new token; the copy kept in user defaults is written by getDeviceToken.
     */
    override fun onNewToken(token: String) {
        SingleTon.instance.NSLog("FCM DEVICE TOKEN: $token")
    }

    /**
     * Notification channels exist only from API 26, so older devices skip this. Calling it again
     * with the same CHANNEL_ID does not add a second channel, and Android keeps the importance and
     * vibration settings the user already chose for it.
     */
    fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)

            // Configure the notification channel.
            mChannel.enableVibration(true)
            mChannel.setShowBadge(true)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.parseColor("#e8334a")
            mChannel.description = "Spin Links Notifcation"
            mChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)
        }
    }

    // Fetch the deviceToken and store it
    fun getDeviceToken(context: Context) {
        // The token arrives later in this listener, so callers cannot read device_Token from
        // preferences straight after this returns. On failure nothing is saved, and any token
        // stored earlier stays.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val deviceToken = task.result
            SingleTon.instance.NSLog("FCM REFRESHED DEVICE TOKEN: $deviceToken")

            //save deviceToken to the user defaults
            val pref = userDefaults(context)
            pref.saveString(UserDefaultKeys.device_Token, deviceToken)
        })
    }

    // Subscribe to FCM topic
    fun subscribeToTopic(context: Context) {
        // The outcome is only logged; a failed subscription is not retried here.
        FirebaseMessaging.getInstance().subscribeToTopic(Constants.FCM_TOPIC_LIVE)
            .addOnCompleteListener(OnCompleteListener { task ->
                var msg = "${Constants.FCM_TOPIC_LIVE} subscription successful"
                if (!task.isSuccessful) {
                    msg = "${Constants.FCM_TOPIC_LIVE} subscription failed"
                }
                SingleTon.instance.NSLog("FCM topic: $msg")
            })
    }

    // Displays notification
    private fun showNotification(title: String, message: String, bitmap: Bitmap?) {

        // CLEAR_TOP finishes any activities sitting above an existing MainActivity in its task
        // when the notification is tapped.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with the same intent means every notification shares one PendingIntent.
        // Apps targeting Android 12 and later must give an explicit mutability flag such as
        // FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent
            .getActivity(applicationContext, 0 , intent, PendingIntent.FLAG_IMMUTABLE)
        val channelId = Constants.CHANNEL_ID
        // A null bitmap leaves the large icon and big picture empty, so one builder serves both
        // text-only and image notifications. bigLargeIcon(null) hides the large icon while the
        // notification is expanded, so the picture does not appear twice.
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_bell)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message)
            .setLargeIcon(bitmap)
            .setPriority(4)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Because the id is fixed, each new notification replaces the previous one instead of
        // stacking.
        val notificationId = 0
        notificationManager.notify(notificationId, builder.build())

        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibrates for 1 millisecond on API 26 and later; older versions skip it, and the
            // channel's own vibration setting applies separately.
            v.vibrate(VibrationEffect.createOneShot(1, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

}
