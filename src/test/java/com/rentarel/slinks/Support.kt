package com.rentarel.slinks

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.Backend
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend replacement, started once per Robolectric sandbox, before WebService reads its URL. */
object TestBackend {
    val backend: Backend by lazy {
        Backend("stubs/backend/data.json").also { System.setProperty("slinks.baseUrl", it.start(0)) }
    }

    /** A new app state: no stored values, no shared items, the data file's settings. */
    fun reset(): Backend {
        userDefaults(RuntimeEnvironment.getApplication()).clearSharedPreference()
        SingleTon.instance.itemsArr.clear()
        val fresh = Backend("stubs/backend/data.json")
        synchronized(backend) {
            backend.settings.keySet().toList().forEach { backend.settings.remove(it) }
            fresh.settings.entrySet().forEach { backend.settings.add(it.key, it.value) }
        }
        return backend
    }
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
