package com.rentarel.slinks

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.rentarel.slinks.NTUtilities.SingleTon
import com.rentarel.slinks.NTUtilities.userDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

@RunWith(RobolectricTestRunner::class)
class MainListTest {
    private val backend = TestBackend.reset()

    private fun openMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the list") { main.postItemList?.size == backend.links.size }
        return main
    }

    private fun row(main: MainActivity, position: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.items_list)
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun firstRunRegistersThenFillsTheList() {
        val main = openMain()
        val prefs = userDefaults(main)
        assertFalse(prefs.getString("authToken").isNullOrEmpty())
        assertEquals("Spin Links", prefs.readUserObject()!!.app_title)
        assertEquals(backend.links.map { it["id"].asString }, SingleTon.instance.itemsArr.map { it.id })
        val first = row(main, 0)
        assertEquals(backend.links[0]["title"].asString, first.findViewById<TextView>(R.id.lbl_title).text)
        assertEquals("Claim", first.findViewById<Button>(R.id.btn_claim).text)
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.refresh_view).isRefreshing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_facebbok).visibility)
    }
}
