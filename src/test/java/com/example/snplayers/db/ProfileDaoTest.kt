/*
 * Exercises ProfileDao on a fresh database. It adds two profiles, reads them back through the list
 * flow and by id, replaces one by inserting it again with its id, and deletes the other. tearDown
 * drops the database instance, so the next test starts empty.
 */
package com.example.snplayers.db

import android.content.Context
import com.example.snplayers.TestSupport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileDaoTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = TestSupport.resetDatabase()

    @Test
    fun addListGetReplaceDelete() = runBlocking {
        val dao = AppDatabase.getDatabase(context).profileDao()
        val zed = PlaylistProfile(name = "Zed", url = "http://z", username = "z", password = "pz", color = 1)
        val zedId = dao.addProfile(zed).toInt()
        // Copying with only a new name keeps the unset id, so a second row is created with its own
        // id.
        val amyId = dao.addProfile(zed.copy(name = "Amy")).toInt()

        // Amy is added after Zed but listed first, so the list comes back sorted by name.
        assertEquals(listOf("Amy", "Zed"), dao.getAllProfiles().first().map { it.name })
        assertEquals(zed.copy(id = zedId), dao.getProfileByIdSync(zedId))

        // Inserting with an existing id returns that same id and replaces the row, so the profile
        // keeps its id under the new name and timestamp.
        assertEquals(zedId.toLong(), dao.addProfile(zed.copy(id = zedId, name = "Bob", lastUpdateTimestamp = 5)))
        assertEquals(listOf("Amy" to amyId, "Bob" to zedId), dao.getAllProfiles().first().map { it.name to it.id })

        // Only the id matches the stored row, and the row is still deleted.
        dao.deleteProfile(PlaylistProfile(id = amyId, name = "", url = "", username = "", password = "", color = 0))
        assertNull(dao.getProfileByIdSync(amyId))
        assertEquals(listOf("Bob"), dao.getAllProfiles().first().map { it.name })
    }
}
