/*
 * Exercises the app's helper functions without its screens. It covers the alert builders on a bare
 * AppCompatActivity and the chunked log. It covers network and process state through Robolectric's
 * connectivity and activity manager shadows, and dp/px conversion. It also covers the
 * shared-preference store and WebService's fetch by an absolute URL. Each test sets up the state
 * it reads, apart from the SingleTon instance held in a field.
 */
package com.rentarel.slinks

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.content.DialogInterface.*
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.*
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import backend.Backend
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.rentarel.slinks.NTConstant.*
import com.rentarel.slinks.NTModels.User_Codable
import com.rentarel.slinks.NTUtilities.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Response
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val single = SingleTon.instance

    @Test
    fun alertsShowBlackButtonsThatRunTheirActions() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        // Each listener records the name it was built with, so the final comparison shows which
        // action each button ran and in what order.
        fun act(name: String) = OnClickListener { _, _ -> clicked += name }
        val shows = listOf(
            listOf("Ok") to { a.showOneButtonAlert("T", "M1", "Ok", act("Ok")) },
            listOf("Yes", "No") to { a.showTwoButtonAlert("T", "M2", "Yes", act("Yes"), "No", act("No")) },
            listOf("Yes", "No", "Later") to { a.showThreeButtonAlert("T", "M3", "Yes", act("Yes"), "No", act("No"), "Later", act("Later")) })
        for ((titles, show) in shows) {
            show()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The messages are M1, M2 and M3, so a case's button count also names its message.
            assertEquals("M${titles.size}", dialog.findViewById<TextView>(android.R.id.message)!!.text)
            clicked.clear()
            titles.forEachIndexed { i, title ->
                val button = dialog.getButton(listOf(BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL)[i])
                assertEquals(title, button.text)
                assertEquals(a.getColor(R.color.black), button.currentTextColor)
                button.performClick()
                // Idling runs whatever the click posted to the main looper, so that button's
                // action has run before the next button is tried.
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(titles, clicked)
        }
    }

    @Test
    fun nsLogSplitsInto4000CharChunks() {
        ShadowLog.clear()
        val chunks = listOf("a".repeat(4000), "b".repeat(4000), "c".repeat(1000))
        // The input has 9000 characters in all: two full 4000-character chunks and a
        // 1000-character rest, each logged as its own entry under the empty tag.
        single.NSLog(chunks.joinToString(""))
        assertEquals(chunks, ShadowLog.getLogsForTag("").map { it.msg })
    }

    @Test
    fun onlineStateAndApplicationState() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Wi-Fi and cellular count as online and Bluetooth does not, even though each case has an
        // active network with capabilities.
        for ((transport, online) in listOf(TRANSPORT_WIFI to true, TRANSPORT_CELLULAR to true, TRANSPORT_BLUETOOTH to false)) {
            val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            assertEquals(online, single.isOnline(app))
        }
        // With no active network info, the answer is offline even though capabilities were set
        // just before.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(single.isOnline(app))

        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        fun process(name: String, importance: Int) = RunningAppProcessInfo().also { it.processName = name; it.importance = importance }
        // Another foreground process listed first does not decide the result; the entry with the
        // app's package name does.
        am.setProcesses(listOf(process("other", IMPORTANCE_FOREGROUND), process(app.packageName, IMPORTANCE_FOREGROUND)))
        assertEquals(ApplicationState.active, single.getApplicationState(app))
        am.setProcesses(listOf(process(app.packageName, IMPORTANCE_CACHED)))
        assertEquals(ApplicationState.background, single.getApplicationState(app))
        am.setProcesses(emptyList()) // the shadow then answers null, as the system may
        assertEquals(ApplicationState.kill, single.getApplicationState(app))
    }

    @Test
    fun dpAndPxFollowTheDisplayDensity() {
        RuntimeEnvironment.setQualifiers("xxhdpi")
        assertEquals(3f, Resources.getSystem().displayMetrics.density)
        // At density 3, 10 dp is 30 px, and 31 px is 10.33 dp, which comes back as 10.
        assertEquals(30, 10.px)
        assertEquals(10, 31.dp)
    }

    @Test
    fun userDefaultsKeepUserAndValues() {
        val prefs = userDefaults(app)
        val user = Gson().fromJson("""{"app_title":"Spin Links","user_id":"7","is_app":1}""", User_Codable::class.java)
        prefs.writeUserObject(user)
        prefs.saveString("authToken", "key")
        prefs.saveBoolean("isTermsAgreed", true)
        // A fresh userDefaults(app) reads back the same user, so the value lives in preferences
        // and not in the first helper object.
        assertEquals(user, userDefaults(app).readUserObject())
        prefs.removeValue("authToken")
        // Removing one key leaves the others, and clearing then drops both the user object and the
        // flag, which falls back to the given default.
        assertNull(prefs.getString("authToken"))
        assertTrue(prefs.getBoolean("isTermsAgreed", false))
        prefs.clearSharedPreference()
        assertNull(prefs.readUserObject())
        assertFalse(prefs.getBoolean("isTermsAgreed", false))
    }

    @Test
    fun getFirebaseDataFetchesTheAbsoluteUrl() {
        TestBackend.reset() // sets WebService's base URL; the call goes to another server
        val other = Backend("stubs/backend/data.json")
        // Port 0 lets the system choose a free port; start returns the base URL it serves, and the
        // path is appended to it.
        val url = other.start(0) + "links/index"
        try {
            var response: Response<JsonElement>? = null
            // The call runs on a new thread and the test waits on join, so execute's blocking
            // request stays off the main thread.
            thread { response = WebService.instance.getFirebaseData(url).execute() }.join()
            // The request URL equals the given one, which shows the full URL replaced the base
            // URL; the authkey message shows the second server answered.
            assertEquals(url, response!!.raw().request.url.toString())
            assertEquals("Invalid or missing authkey.", response!!.body()!!.asJsonObject["message"].asString)
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            other.stop()
        }
    }
}
