/*
 * Follows one item from the main list into ItemDetailsActivity and back. It checks the texts
 * shown, the viewed mark sent to the test backend, the rating prompt, and the share and copy
 * actions. Details find their item through the itemID extra in SingleTon's shared items array, so
 * tests open main first to fill it. The one test that skips this shows what an empty array gives.
 */
package com.rentarel.slinks

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.rentarel.slinks.NTUtilities.APIHelper
import com.rentarel.slinks.NTUtilities.SingleTon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ItemDetailsTest {
    private val backend = TestBackend.reset()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts details for an id directly, without a click on the list.
     */
    private fun details(id: String) =
        launch<ItemDetailsActivity>(Intent(app, ItemDetailsActivity::class.java).putExtra("itemID", id))

    @Test
    fun openingAnItemMarksItViewedAndMainShowsItClaimed() {
        val main = openMain()
        val list = main.get().findViewById<RecyclerView>(R.id.items_list)
        // Row 1's Claim button starts the same details intent as a row click, here for item "2".
        list.row(1).findViewById<Button>(R.id.btn_claim).performClick()
        val intent = nextStarted()!!
        assertEquals("2", intent.getStringExtra("itemID"))
        // Main is paused and stopped as it would be under details, so the return below goes
        // through restart and resume.
        main.pause().stop()
        val details = launch<ItemDetailsActivity>(intent)
        val link = backend.links[1]
        for ((view, field) in listOf(R.id.lbl_title to "title", R.id.lbl_sub_title to "sub_title",
                R.id.lbl_date to "disp_time", R.id.btn_copy to "btn_text"))
            assertEquals(link[field].asString, details.findViewById<TextView>(view).text)
        // The view count comes from the shared item, not from the backend's JSON.
        assertEquals(SingleTon.instance.itemsArr[1].total_view, details.findViewById<TextView>(R.id.lbl_view).text)
        // Opening details is expected to set the shared item's view_by_login_user to 1 once the
        // backend call completes.
        waitFor("the view on the backend") { SingleTon.instance.itemsArr[1].view_by_login_user == 1 }

        details.findViewById<Toolbar>(R.id.toolbar).clickBack()
        assertTrue(details.isFinishing)
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.row(1)
        // After restart and resume, row 1 reads Claimed on the selected background, while the
        // unopened row 0 still reads Claim.
        assertEquals("Claimed", row.findViewById<Button>(R.id.btn_claim).text)
        assertEquals(app.getColor(R.color.cell_selected), (row.background as ColorDrawable).color)
        assertEquals("Claim", list.row(0).findViewById<Button>(R.id.btn_claim).text)
    }

    @Test
    fun ratingPromptShowsOnceLaunchesAndDaysAreMet() {
        val main = openMain()
        main.get().findViewById<RecyclerView>(R.id.items_list).row(0).performClick()
        assertEquals("1", nextStarted()!!.getStringExtra("itemID"))
        // Two pause/resume cycles followed by three days on the looper clock still bring no
        // dialog, and the third resume after them does, so the check runs on resume.
        repeat(2) { main.pause().resume() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3))
        // This is the framework AlertDialog class, not the AppCompat one.
        assertFalse(ShadowDialog.getLatestDialog() is android.app.AlertDialog)
        main.pause().resume()
        assertTrue((ShadowDialog.getLatestDialog() as android.app.AlertDialog).isShowing)
    }

    @Test
    fun shareAndCopyActions() {
        openMain()
        val details = details("1")
        details.click("Share")
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the s_link setting, not the item's own link.
        assertEquals(backend.settings["s_link"].asString, shared.getStringExtra(Intent.EXTRA_TEXT))

        val copy = details.findViewById<Button>(R.id.btn_copy)
        copy.performClick()
        // Without that package installed, Copy opens the item's o_link; once it is installed, Copy
        // opens link instead.
        assertEquals(backend.links[0]["o_link"].asString, nextStarted()!!.dataString)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.moonactive.coinmaster" })
        copy.performClick()
        assertEquals(backend.links[0]["link"].asString, nextStarted()!!.dataString)

        // For item "3", Copy only shows an alert and starts no view intent.
        details("3").findViewById<Button>(R.id.btn_copy).performClick()
        assertEquals("Link copied successfully!", latestAlert().message)
        assertFalse(nextStarted()?.action == Intent.ACTION_VIEW)
    }

    @Test
    fun anItemMissingFromTheListOpensEmptyAndCopyOpensNothing() {
        val details = details("1") // the shared list is empty, as after a process restart
        assertEquals("", details.findViewById<TextView>(R.id.lbl_title).text)
        // With no item found, Copy starts nothing at all.
        details.findViewById<Button>(R.id.btn_copy).performClick()
        assertEquals(null, nextStarted())
    }

    @Test
    fun aReturnAfterTheListShrankLeavesTheRows() {
        val main = openMain()
        main.get().findViewById<RecyclerView>(R.id.items_list).row(4).performClick()
        assertEquals("5", nextStarted()!!.getStringExtra("itemID"))
        // Item "5", just opened, is removed from the backend before the list is fetched again.
        synchronized(backend) { backend.links.removeAt(4) }
        APIHelper.instance.getItems(main.get())
        waitFor("the shorter list") { main.get().postItemList!!.size == 4 }
        main.pause().resume()
        // After the resume, main's list equals the shared array of four, so returning from the
        // removed item leaves main on the shorter list.
        assertEquals(SingleTon.instance.itemsArr, main.get().postItemList)
    }
}
