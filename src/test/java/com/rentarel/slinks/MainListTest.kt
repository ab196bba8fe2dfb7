/*
 * Runs MainActivity against the local test backend. It checks first-run registration, the filled
 * list, pull to refresh, each failure branch, the forced-update path and the buttons that open
 * outside pages. The backend is reset in each test instance's field initializer. Tests that stop
 * it restart it on TestBackend.port in finally blocks, so later activities still reach it.
 * Settings are changed before the activity is built, because main reads them when it loads.
 */
package com.rentarel.slinks

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class MainListTest {
    private val backend = TestBackend.reset()

    @Test
    fun firstRunRegistersThenFillsTheList() {
        // A tele_page_show of 0 hides the Telegram button, while the Facebook one stays visible.
        backend.settings.addProperty("tele_page_show", 0)
        val main = openMain().get()
        val prefs = userDefaults(main)
        // Registration on first run stores a non-empty authToken and the user object from the
        // response.
        assertFalse(prefs.getString("authToken").isNullOrEmpty())
        assertEquals("Spin Links", prefs.readUserObject()!!.app_title)
        // The shared items array keeps the backend's order, compared id by id.
        assertEquals(backend.links.map { it["id"].asString }, SingleTon.instance.itemsArr.map { it.id })
        val first = main.findViewById<RecyclerView>(R.id.items_list).row(0)
        assertEquals(backend.links[0]["title"].asString, first.findViewById<TextView>(R.id.lbl_title).text)
        assertEquals(backend.links[0]["disp_time"].asString, first.findViewById<TextView>(R.id.lbl_date).text)
        assertEquals(SingleTon.instance.itemsArr[0].total_view, first.findViewById<TextView>(R.id.lbl_view).text)
        assertEquals("Claim", first.findViewById<Button>(R.id.btn_claim).text)
        // Once the list is filled, the refresh spinner is off.
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.refresh_view).isRefreshing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_facebbok).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.btn_telegram).visibility)
    }

    @Test
    fun pullToRefreshFetchesAgain() {
        val main = openMain().get()
        // The new title reaches the list only through another request, so seeing it proves the
        // pull fetched again.
        backend.links[0].addProperty("title", "Fresh spins")
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.refresh_view)
        refresh.pull()
        waitFor("the new list") { (main.postItemList?.first() as? com.rentarel.slinks.NTModels.Item_Codable)?.title == "Fresh spins" }
        // The spinner is off again after the refreshed list arrives.
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun checkedMistakesTakeTheirBranches() {
        // Offline
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current active network info is kept so it can be restored after the offline case.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no active network, the launch shows a No Internet toast.
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast())
        shadowOf(cm).setActiveNetworkInfo(online)
        // An unknown authkey: the server's message
        userDefaults(RuntimeEnvironment.getApplication()).saveString("authToken", "unknown")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the server's message") { ShadowToast.getTextOfLatestToast() == "Invalid or missing authkey." }
        // The token is removed so the next case starts without a stored token.
        userDefaults(RuntimeEnvironment.getApplication()).removeValue("authToken")
        // Network failure
        backend.stop()
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // The failure toast carries the exception text, which names the unreachable host
            // 127.0.0.1.
            waitFor("the failure toast") { ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1") == true }
        } finally {
            // Restarted in finally so later tests find the backend on the same port.
            backend.start(TestBackend.port)
        }
    }

    @Test
    fun serverErrorAlertReloads() {
        backend.stop()
        // One queued 500 response on the backend's host and port makes the first request fail with
        // a server error.
        val failing = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500)) }
        val main = try {
            failing.start(InetAddress.getByName("127.0.0.1"), TestBackend.port)
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
                waitFor("the alert") { ShadowDialog.getLatestDialog() is AlertDialog }
            }
        } finally {
            // Both steps run before Reload is pressed, so the reload reaches the real backend and
            // not the mock, whose queue held a single response.
            failing.shutdown()
            backend.start(TestBackend.port)
        }
        val alert = latestAlert()
        assertEquals("Opps! Something went wrong.", alert.message)
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // A list as long as the backend's links proves the positive button fetched again.
        waitFor("the list after Reload") { main.postItemList?.size == backend.links.size }
    }

    @Test
    fun forcedUpdateEmptiesTheLinksAndShowsTheUpdate() {
        // An is_app of 1 sends main down the forced-update path instead of filling the list.
        backend.settings.addProperty("is_app", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the update screen") { main.isFinishing }
        val intent = nextStarted()!!
        // The flags are exactly NEW_TASK and CLEAR_TASK, so the update screen replaces the whole
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        // Both the shared array and the stored user's links are emptied.
        assertTrue(SingleTon.instance.itemsArr.isEmpty())
        assertTrue(userDefaults(main).readUserObject()!!.links!!.isEmpty())
        val update = launch<UpdateAppActivity>(intent)
        assertEquals("Spin Links", update.findViewById<TextView>(R.id.lbl_name).text)
        // The name label shows the app title and the message label shows is_app_message.
        assertEquals(backend.settings["is_app_message"].asString, update.findViewById<TextView>(R.id.lbl_message).text)
        assertNotNull(update.findViewById<ImageView>(R.id.img_icon).drawable)
        update.click("Install Now")
        // Install Now opens the is_app_link setting.
        assertEquals(backend.settings["is_app_link"].asString, nextStarted()!!.dataString)
        update.onBackPressed()
        assertTrue(update.isFinishing)
    }

    @Test
    fun linksMissingFromTheSettingsOpenNothing() {
        // The five page keys are removed under the backend lock, so the backend is not read
        // mid-change.
        synchronized(backend) { listOf("fb_url", "ins_url", "twitter_url", "tele_url", "ru_link").forEach { backend.settings.remove(it) } }
        val main = openMain().get()
        // Draining first means the null at the end counts only what the clicks start.
        while (nextStarted() != null) Unit // the notification permission request
        listOf("Facebook", "Instagram", "Twitter", "Telegram", "Rate").forEach { main.click(it) }
        // With preferences cleared there is no stored user, and Install Now on a fresh
        // UpdateAppActivity also starts nothing.
        userDefaults(main).clearSharedPreference()
        Robolectric.buildActivity(UpdateAppActivity::class.java).setup().get().click("Install Now")
        assertEquals(null, nextStarted())
    }

    @Test
    fun mainActionsOpenTheirPages() {
        val main = openMain().get()
        // Clicks a label and returns the intent it started, failing if there is none.
        fun opened(label: String): Intent { main.click(label); return nextStarted()!! }
        for ((label, field) in listOf("Facebook" to "fb_url", "Instagram" to "ins_url", "Twitter" to "twitter_url",
                "Telegram" to "tele_url", "Rate" to "ru_link"))
            assertEquals(backend.settings[field].asString, opened(label).dataString)
        val privacy = opened("Privacy")
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        // The privacy page is passed in the urlSrting extra as a fixed string.
        assertEquals("https://policy.example/privacy.html/ZFJqK2ZlaXVsUGRlRHNtVGpDSUhHUT09", privacy.getStringExtra("urlSrting"))
        val mail = opened("Feedback")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // The subject is the app title followed by Feedback.
        assertEquals("Spin Links Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // From here Robolectric resolves each started intent, and a mailto intent with no handler
        // makes the app show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        main.click("Feedback")
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // Back on main finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun facebookTakesThePageIdOnlyForAnEmptyUrlWithTheApp() {
        // With an empty fb_url and no Facebook app, the click opens the empty URL as is.
        backend.settings.addProperty("fb_url", "")
        val main = openMain().get()
        main.click("Facebook")
        assertEquals("", nextStarted()!!.dataString)
        // Once the package the code checks for is installed, the empty URL is replaced by
        // fb_url_id.
        shadowOf(main.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.facebook.katana" })
        main.click("Facebook")
        assertEquals(backend.settings["fb_url_id"].asString, nextStarted()!!.dataString)
    }
}
