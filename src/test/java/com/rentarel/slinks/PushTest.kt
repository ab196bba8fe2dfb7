/*
 * Robolectric tests that messages handed to FCMService become posted notifications, and that
 * startup stores the token, subscribes the topic and asks for permission. deliver makes the
 * channel, runs the service's onCreate and passes the pairs as a RemoteMessage bundle. It then
 * runs the main looper until one notification is posted on the app's channel. The message tests
 * differ only in the keys they send: data keys, notification keys, and an image file that exists
 * or not.
 */
package com.rentarel.slinks

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.rentarel.slinks.NTNotification.FCMService
import com.rentarel.slinks.NTUtilities.userDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    /**
     * JUnit makes a new instance per test and Robolectric a new application, so this shadow starts
     * empty and single() in deliver sees only the current test's post.
     */
    private val notifications = shadowOf(manager)

    /** Delivers [data] to the service as the system would, the channel made first as the splash does. */
    private fun deliver(vararg data: Pair<String, String>): Notification {
        FCMService().createChannel(app)
        // Built through Robolectric so onCreate runs, unlike the bare instance above that only
        // makes the channel.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        // Polls with a 10-second limit, so a notification posted later from another thread still
        // counts.
        waitFor("a notification") { notifications.allNotifications.isNotEmpty() }
        return notifications.allNotifications.single().also {
            assertEquals("com.rentarel.slinks.CHANNEL_ID", it.channelId)
            assertNotNull(manager.getNotificationChannel(it.channelId))
        }
    }

    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun dataMessageIsPosted() {
        val shown = deliver("title" to "Free spins", "body" to "Claim now")
        assertEquals("Free spins", shown.text(NotificationCompat.EXTRA_TITLE))
        assertEquals("Claim now", shown.text(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun notificationMessageIsPosted() {
        // RemoteMessage reads gcm.notification.* keys as the notification payload rather than as
        // data, so the title here does not arrive the way dataMessageIsPosted sends it.
        val shown = deliver("gcm.notification.title" to "Coins", "gcm.notification.body" to "New links")
        assertEquals("Coins", shown.text(NotificationCompat.EXTRA_TITLE))
        assertEquals("New links", shown.text(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun dataMessageWithImageShowsTheBigPicture() {
        val png = File.createTempFile("push", ".png").apply { deleteOnExit() }
        // An 8x8 PNG on disk, passed as a file URI, gives a real image without any network.
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val shown = deliver("title" to "Big", "body" to "Picture", "image" to png.toURI().toString())
        assertEquals("Big", shown.text(NotificationCompat.EXTRA_TITLE))
        assertNotNull(shown.extras.get(NotificationCompat.EXTRA_PICTURE))
    }

    @Test
    fun dataMessageWithAnUnreachableImageIsPostedWithoutIt() {
        // Creating then deleting the file yields a path that does not exist; the notification must
        // still carry the body text.
        val missing = File.createTempFile("push", ".png").apply { delete() }
        val shown = deliver("title" to "Big", "body" to "No picture", "image" to missing.toURI().toString())
        assertEquals("No picture", shown.text(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun tokenStoredTopicSubscribedPermissionAsked() {
        TestBackend.reset()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The stored device_Token must equal the token the Firebase instance reports once the
        // splash's callbacks have run on the looper.
        assertEquals(FirebaseMessaging.getInstance().token.result, userDefaults(splash).getString("device_Token"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogs().any { it.msg == "FCM topic: android_cmrewards_155 subscription successful" })
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // A bare instance without onCreate; only the logged token is checked, not storage.
        FCMService().onNewToken("fresh-token")
        assertTrue(ShadowLog.getLogs().any { it.msg == "FCM DEVICE TOKEN: fresh-token" })
    }
}
