/*
 * Seeds three live streams, two for profile 1 and one for profile 2. It then reads them through
 * GottDataController by category and through the HISTORY_ID and FAV_ID categories. Those start
 * empty and follow addToHistory and toggleFavorite.
 */
package com.example.snplayers.manager

import android.content.Context
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.StreamEntity
import com.example.snplayers.TestSupport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GottDataControllerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = TestSupport.resetDatabase()

    @Test
    fun historyFavoritesAndCategoryFollowChanges() = runBlocking {
        AppDatabase.getDatabase(context).syncDao().insertStreams(listOf(
            StreamEntity("1_L_10", 1, "LIVE", "5", "10", "A", null),
            StreamEntity("1_L_11", 1, "LIVE", "6", "11", "B", null),
            StreamEntity("2_L_10", 2, "LIVE", "5", "10", "Other profile", null)
        ))
        val controller = GottDataController(context)
        // Sorting makes each check independent of the order in which the controller returns rows.
        suspend fun ids(categoryId: String?) = controller.getStreams(1, "LIVE", categoryId).map { it.uid }.sorted()

        // Both profiles have a stream in category "5", but only profile 1's row 1_L_10 comes back.
        assertEquals(listOf("1_L_10"), ids("5"))
        assertEquals(emptyList<String>(), ids("HISTORY_ID"))
        assertEquals(emptyList<String>(), ids("FAV_ID"))

        // History and favorites take the stream id within the profile, so "11" and "10" resolve to
        // the rows 1_L_11 and 1_L_10.
        controller.addToHistory(1, "11")
        controller.toggleFavorite(1, "10", true)
        assertEquals(listOf("1_L_11"), ids("HISTORY_ID"))
        assertEquals(listOf("1_L_10"), ids("FAV_ID"))

        // Passing false removes the stream from favorites again.
        controller.toggleFavorite(1, "10", false)
        assertEquals(emptyList<String>(), ids("FAV_ID"))
    }
}
