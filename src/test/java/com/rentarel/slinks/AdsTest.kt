/*
 * Runs MainActivity and ItemDetailsActivity under Robolectric against the test backend and checks
 * which ad views land in the banner slot, the list and the details box, and when interstitials
 * show. The ad flags are written into the backend's settings before each launch. Every
 * MainActivity controller built through mainWithAds is kept in opened so close can tear it down
 * after the test. Interstitials are observed through the main looper: a click starts nothing until
 * the looper idles, and delayed shows are timed with SystemClock against the log.
 */
package com.rentarel.slinks

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.ads.AdView
import com.facebook.ads.NativeAd
import com.rentarel.slinks.NTModels.Item_Codable
import com.unity3d.services.banners.BannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Job 12 (ads by the fetched flags: 1 Audience Network, 3 Unity, 5 AppLovin) and job 5's interstitial. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * JUnit builds a new instance for each test method, so this reset runs before every test;
     * tests that launch several times call reset again themselves.
     */
    private val backend = TestBackend.reset()
    /**
     * These are the controllers built by mainWithAds, destroyed after the test so no activity from
     * one case outlives it.
     */
    private val opened = mutableListOf<ActivityController<MainActivity>>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
    }

    /**
     * Writes are synchronized on the backend object. Int values are stored as JSON numbers and
     * anything else as its string form, so "facebook_ad_interstitial" to "" stores an empty
     * string.
     */
    private fun settings(vararg pairs: Pair<String, Any>) = synchronized(backend) {
        pairs.forEach { (k, v) -> if (v is Int) backend.settings.addProperty(k, v) else backend.settings.addProperty(k, "$v") }
    }

    /**
     * The same value goes to banner, native and interstitial, so one number picks the network for
     * all three placements.
     */
    private fun flags(flag: Int) = settings("facebook_banner_ad_show" to flag,
        "facebook_native_ad_show" to flag, "facebook_interstitial_ad_show" to flag)

    /**
     * Returns only after the list has items and every pending started intent has been drained, so
     * later nextStarted calls see only what the test's own clicks start.
     */
    private fun mainWithAds(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup().get()
        waitFor("the list") { main.postItemList!!.isNotEmpty() }
        while (nextStarted() != null) Unit // the notification permission request
        return main
    }

    private fun holder(main: MainActivity, position: Int): RecyclerView.ViewHolder {
        val list = main.findViewById<RecyclerView>(R.id.items_list)
        return list.getChildViewHolder(list.row(position))
    }

    /** Clicks the row; the interstitial shows first, details open once it closes. */
    private fun clickThroughInterstitial(main: MainActivity, position: Int, id: String): Intent {
        // The click must not start details directly; the assertion below proves that the
        // interstitial stands in between.
        holder(main, position).itemView.performClick()
        assertNull("details opened before the interstitial closed", nextStarted())
        // Letting the main looper run is what allows the interstitial to finish and details to
        // start with the clicked item's id.
        looper.idle()
        val next = nextStarted()!!
        assertEquals(ItemDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("itemID"))
        return next
    }

    /**
     * Matches whole messages under the empty tag only, so a log line that merely contains the text
     * does not count.
     */
    private fun logged(msg: String) = ShadowLog.getLogsForTag("").any { it.msg == msg }

    @Test
    fun audienceNetworkBannerNativeRowsAndInterstitial() {
        flags(1)
        // Four copies of link 0 with ids 6 to 9 make nine items, enough for three inserted ads.
        synchronized(backend) {
            (6..9).forEach { n -> backend.links += backend.links[0].deepCopy().apply { addProperty("id", "$n") } }
        }
        val main = mainWithAds()
        assertTrue(main.findViewById<ViewGroup>(R.id.banner_container).getChildAt(0) is AdView)
        // 9 items: an ad at 2, then every 4th position, counting the inserted ads.
        assertEquals("1,2,ad,3,4,5,ad,6,7,8,ad,9",
            main.postItemList!!.joinToString(",") { if (it is NativeAd) "ad" else (it as Item_Codable).id!! })
        // Row 2 is bound by the adapter's ad holder, not by an item cell.
        val ad = holder(main, 2) as ItemsListAdapter.AdHolder // native_ad_cell, bound
        assertEquals("Sponsored", ad.tvAdSponsoredLabel.text)
        // Position 3 holds item "3" because the ad at 2 shifts every later item by one.
        clickThroughInterstitial(main, 3, "3")
    }

    @Test
    fun aRefreshAfterPauseAndResumeBuildsOneBanner() {
        flags(1)
        val main = mainWithAds()
        // The pause and resume come after the first banner was built, so the count below also
        // covers the resume path.
        opened.single().pause().resume() // as the permission dialog does at first launch
        synchronized(backend) { backend.links[0].addProperty("title", "Fresh spins") }
        main.findViewById<SwipeRefreshLayout>(R.id.refresh_view).pull()
        waitFor("the new list") { (main.postItemList!![0] as Item_Codable).title == "Fresh spins" }
        // One child after create, resume and a pull means neither the resume nor the refresh added
        // a second banner view.
        assertEquals(1, main.findViewById<ViewGroup>(R.id.banner_container).childCount)
    }

    @Test
    fun unityAndAppLovinRevealTheirBannerAndShowTheirInterstitial() {
        // Flag 3 expects a BannerView and flag 5 a MaxAdView as the banner container's first
        // child; each pass builds its own MainActivity.
        for ((flag, banner) in listOf(3 to BannerView::class.java, 5 to MaxAdView::class.java)) {
            TestBackend.reset()
            flags(flag)
            val main = mainWithAds()
            val container = main.findViewById<ViewGroup>(R.id.banner_container)
            assertEquals("flag $flag", View.VISIBLE, container.visibility)
            assertTrue(banner.isInstance(container.getChildAt(0)))
            container.visibility = View.GONE // the interstitial loaded again after the click must not reveal it
            clickThroughInterstitial(main, 0, "1")
            assertEquals(View.GONE, container.visibility)
        }
    }

    @Test
    fun withoutALoadedInterstitialTheItemOpensAtOnce() {
        settings("facebook_interstitial_ad_show" to 1, "facebook_ad_interstitial" to "")
        val main = mainWithAds()
        assertTrue(logged("Interstitial failed to load: placement id is empty"))
        // With no loaded interstitial, the click starts details at once without idling the looper;
        // row 1 holds item "2".
        holder(main, 1).itemView.performClick()
        assertEquals("2", nextStarted()!!.getStringExtra("itemID"))
    }

    /**
     * One scenario: the network flag, the view class expected in the details ad box, the activity
     * reported on top of the task and the importance reported for the app's process.
     */
    private class Case(val flag: Int, val ad: Class<*>, val top: Class<*> = ItemDetailsActivity::class.java,
        val importance: Int = RunningAppProcessInfo.IMPORTANCE_FOREGROUND)

    @Test
    fun detailsShowItsAdAndAnInterstitialThreeSecondsAfterOpeningWhenOnTopAndActive() {
        /**
         * Each network's log line for a displayed interstitial; its presence is the only sign of a
         * show that this test checks.
         */
        val shown = mapOf(1 to "Interstitial Displayed", 3 to "Unity :onUnityAdsShowStart local-unity-interstitial",
            5 to "AppLovin : onAdDisplayed INTER local-applovin-interstitial")
        val app = RuntimeEnvironment.getApplication()
        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        /**
         * Three networks run with details on top and the app in the foreground, then two flag-1
         * cases where either the top activity or the importance alone should stop the show.
         */
        for (c in listOf(Case(1, View::class.java), Case(3, BannerView::class.java), Case(5, MaxNativeAdView::class.java),
                Case(1, View::class.java, top = MainActivity::class.java),
                Case(1, View::class.java, importance = RunningAppProcessInfo.IMPORTANCE_CACHED))) {
            TestBackend.reset()
            flags(c.flag)
            settings("interstitial_three_sec" to 1)
            // Details mark their item viewed on the backend, which reset() keeps: a link of this test only.
            synchronized(backend) { backend.links.add(0, backend.links[0].deepCopy().apply { addProperty("id", "ads") }) }
            val next = clickThroughInterstitial(mainWithAds(), 0, "ads")
            // The shadow ActivityManager is set after the click but before details launch, so the
            // delayed show sees these values.
            am.setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, c.top) }))
            am.setProcesses(listOf(RunningAppProcessInfo().apply { processName = app.packageName; importance = c.importance }))
            // Clearing here means only messages from the details launch onward are matched.
            ShadowLog.clear()
            // onCreate posts the interstitial load between t0 and t1 (the launch moves the clock).
            val t0 = SystemClock.uptimeMillis()
            val details = launch<ItemDetailsActivity>(next)
            val t1 = SystemClock.uptimeMillis()
            // This brings the clock to t0 + 2999, one millisecond before a 3000 ms delay posted at
            // t0 could run; with t0 = 1000 and t1 = 1050 it idles 1949 ms to reach 3999.
            looper.idleFor(Duration.ofMillis(t0 + 2999 - t1))
            val box = details.findViewById<ViewGroup>(R.id.native_ad_container)
            assertEquals("flag ${c.flag}", View.VISIBLE, box.visibility)
            assertTrue(box.childCount == 1 && c.ad.isInstance(box.getChildAt(0)))
            assertFalse(logged(shown[c.flag]!!))
            // This moves the clock to t1 + 3000, the latest moment the delayed show can be due; in
            // the example it idles 51 ms, from 3999 to 4050.
            looper.idleFor(Duration.ofMillis(t1 - t0 + 1))
            // A show is expected only when details are on top and the process is in the
            // foreground, so the last two cases expect no log line.
            assertEquals("flag ${c.flag}", c.top == ItemDetailsActivity::class.java &&
                c.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND, logged(shown[c.flag]!!))
        }
    }
}
