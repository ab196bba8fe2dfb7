package com.rentarel.slinks

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.URI

/** The backend replacement, started once per Robolectric sandbox, before WebService reads its URL. */
object TestBackend {
    val backend: Backend by lazy {
        // The host's part: on Android (VM "Dalvik") Retrofit calls back on the main looper, as the
        // app expects; Robolectric's JVM has another name, so Retrofit settles its platform here.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        Backend("stubs/backend/data.json").also { System.setProperty("slinks.baseUrl", it.start(0)) }
    }

    /** A new app state: no stored values, no shared items, the data file's settings and links. */
    fun reset(): Backend {
        userDefaults(RuntimeEnvironment.getApplication()).clearSharedPreference()
        SingleTon.instance.itemsArr.clear()
        val fresh = Backend("stubs/backend/data.json")
        synchronized(backend) {
            backend.settings.keySet().toList().forEach { backend.settings.remove(it) }
            fresh.settings.entrySet().forEach { backend.settings.add(it.key, it.value) }
            backend.links.clear()
            backend.links.addAll(fresh.links)
        }
        return backend
    }

    val port get() = URI(System.getProperty("slinks.baseUrl")).port
}

/** Runs the main looper, letting HTTP calls on other threads finish, until [done] holds. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000L
    while (!done()) {
        check(System.nanoTime() < end) { "Timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The next activity the app started, if any. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Starts the activity that [intent] names, as the system would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/** Opens MainActivity and waits until it shows the backend's links. */
fun openMain(): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    waitFor("the list") { controller.get().postItemList?.size == TestBackend.backend.links.size }
    return controller
}

/** The view of row [position], scrolled to and laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Clicks the one view that shows [text], as a person would. */
fun Activity.click(text: String) {
    val found = ArrayList<View>()
    window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    found.single().performClick()
}

fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Taps the toolbar's back arrow. */
fun Toolbar.clickBack() = (0 until childCount).map { getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()

/** Pulls to refresh, as a person's swipe would. */
fun SwipeRefreshLayout.pull() {
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    isRefreshing = true
    (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
