/*
 * Drives the profile-selection screen under Robolectric through adding, editing, deleting and
 * logging into saved playlist profiles, and through switching its language. Each test seeds
 * preferences and the profile table through start, then works the screen through its rows, its
 * latest dialog and its toasts. Login replies come from a MockWebServer that serves queued replies
 * in order, one per attempt, so each enqueue has to come before the click that logs in. tearDown
 * stops the server and resets the database so rows from one test never reach the next.
 */
package com.example.snplayers

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.FavoriteStream
import com.example.snplayers.db.PlaylistProfile
import com.example.snplayers.db.WatchProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileSelectionActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    private val server = MockWebServer()
    private val dao get() = AppDatabase.getDatabase(context).profileDao()

    @After
    fun tearDown() {
        server.shutdown()
        TestSupport.resetDatabase()
    }

    /**
     * Login reply with the given account status and a fixed exp_date. A successful login is
     * expected to store that exp_date as the Long 1893456000 under EXPIRATION_DATE.
     */
    private fun login(status: String) = MockResponse().setBody("""{"user_info":{"status":"$status","exp_date":"1893456000"},"server_info":{}}""")

    /**
     * Profiles are inserted before the activity is built, and the wait needs an adapter holding
     * exactly saved.size rows. With no profiles it still waits for an adapter to exist, since a
     * null adapter's count never equals 0.
     */
    private fun start(vararg saved: PlaylistProfile): ProfileSelectionActivity {
        prefs.edit().putBoolean("CGU_ACCEPTED", true).commit()
        runBlocking { saved.forEach { dao.addProfile(it) } }
        return Robolectric.buildActivity(ProfileSelectionActivity::class.java).setup().get().also { a ->
            assertTrue(TestSupport.idleUntil { a.recyclerView.adapter?.itemCount == saved.size })
        }
    }

    /**
     * The fixed id 7 lets tests check that editing keeps the id, that login stores it, and that
     * deletion clears favourites and progress seeded for profile 7. The URL points at the mock
     * server, so a login with this profile consumes a queued reply.
     */
    private fun profile(name: String = "Home") =
        PlaylistProfile(id = 7, name = name, url = server.url("/").toString(), username = "demo", password = "demo123", color = 1)

    /** The first row of the list, bound by the screen's own adapter. */
    private fun row(a: ProfileSelectionActivity): View =
        a.recyclerView.adapter!!.let { ad -> ad.createViewHolder(a.recyclerView, 0).also { ad.bindViewHolder(it, 0) }.itemView }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Resetting first stops a toast from an earlier step from ending the wait. The wait's result
     * is not asserted, so when no toast comes the null text becomes "null" and the caller's
     * assertEquals fails instead.
     */
    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    @Test
    fun addDialogRefusesEmptyFieldsAndSavesOnlyAnActiveOrTrialAccount() {
        val a = start()
        a.addProfileButton.performClick()
        val d = dialog()
        // Held once and clicked three times, which works because a refused save leaves the same
        // dialog open.
        val save = d.findViewById<View>(R.id.saveProfileButton)!!
        assertEquals(a.getString(R.string.fill_all_fields), toastAfter { save.performClick() })

        d.findViewById<EditText>(R.id.profileNameInput)!!.setText("Home")
        d.findViewById<EditText>(R.id.serverUrlInput)!!.setText(server.url("/").toString())
        d.findViewById<EditText>(R.id.usernameInput)!!.setText("demo")
        d.findViewById<EditText>(R.id.passwordInput)!!.setText("demo123")
        d.findViewById<View>(R.id.colorBlueContainer)!!.performClick()
        server.enqueue(login("Banned"))
        // A status other than active or trial refuses the save with the status in the message, and
        // the dialog stays open for another try.
        assertEquals("Compte non actif: Banned", toastAfter { save.performClick() })
        assertTrue(d.isShowing)

        server.enqueue(login("Trial"))
        assertEquals(a.getString(R.string.profile_added), toastAfter { save.performClick() })
        assertFalse(d.isShowing)
        // single() also fails if either refused attempt had inserted a row.
        val saved = runBlocking { dao.getAllProfiles().first() }.single()
        assertEquals(listOf("Home", 0xFF2196F3.toInt()), listOf(saved.name, saved.color))
        assertTrue(TestSupport.idleUntil { a.recyclerView.adapter?.itemCount == 1 })
        assertEquals("Home", row(a).findViewById<TextView>(R.id.profileName).text.toString())
    }

    @Test
    fun editKeepsTheIdAndDeleteAsksThenRemovesProfileFavouritesAndProgress() {
        val a = start(profile("Old"))
        val db = AppDatabase.getDatabase(context)
        runBlocking {
            db.favoriteDao().addFavorite(FavoriteStream(101, 7, "Ch", "live", null))
            db.watchProgressDao().saveProgress(WatchProgress(201, 7, "Film", 5, 10, 1))
        }
        // A long press opens the row's popup menu, and performIdentifierAction then runs its edit
        // or delete item as a tap would.
        row(a).performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_edit_profile, 0)
        dialog().findViewById<EditText>(R.id.profileNameInput)!!.setText("New")
        // Saving an edit logs in again, so it needs its own queued reply, and it shows the same
        // profile_added toast as a new profile.
        server.enqueue(login("Active"))
        assertEquals(a.getString(R.string.profile_added), toastAfter { dialog().findViewById<View>(R.id.saveProfileButton)!!.performClick() })
        // Exactly one row, still with id 7, shows the edit updated the profile rather than adding
        // another.
        assertEquals(listOf(7 to "New"), runBlocking { dao.getAllProfiles().first() }.map { it.id to it.name })

        row(a).performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_delete_profile, 0)
        // Choosing delete only asks, and the profile stays until the confirmation's positive
        // button is pressed.
        assertTrue(runBlocking { dao.getAllProfiles().first() }.isNotEmpty())
        assertEquals(a.getString(R.string.profile_deleted), toastAfter { dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick() })
        runBlocking {
            assertTrue(dao.getAllProfiles().first().isEmpty())
            // Favourite 101 and progress 201 were both seeded under profile 7, so deleting the
            // profile clears them as well.
            assertFalse(db.favoriteDao().isFavorite(101, 7))
            assertNull(db.watchProgressDao().getProgress(201, 7))
        }
    }

    @Test
    fun tapLogsInStoresTheSessionAndOpensTheDashboard() {
        val a = start(profile())
        server.enqueue(login("Active"))
        row(a).performClick()
        // The login answer arrives after the click returns, so the test waits for the screen to
        // finish before reading the started intent and the stored session.
        assertTrue(TestSupport.idleUntil { a.isFinishing })
        assertEquals(DashboardActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertEquals(listOf(7, "Home", "demo", "demo123", 1893456000L),
            listOf(prefs.getInt("CURRENT_PROFILE_ID", -1), prefs.getString("PROFILE_NAME", null),
                prefs.getString("USERNAME", null), prefs.getString("PASSWORD", null), prefs.getLong("EXPIRATION_DATE", 0)))
    }

    @Test
    fun inactiveAccountNotFoundAndWrongUrlEachShowTheirMessage() {
        val a = start(profile())
        server.enqueue(login("Expired"))
        assertEquals("Statut du compte: Expired", toastAfter { row(a).performClick() })
        server.enqueue(MockResponse().setResponseCode(404))
        assertEquals("Serveur introuvable (404)", toastAfter { row(a).performClick() })
        // A URL that is not the playlist server's answers a web page or other JSON.
        server.enqueue(MockResponse().setBody("<html>Welcome</html>"))
        assertEquals("Réponse serveur invalide (Vérifiez l'URL)", toastAfter { row(a).performClick() })
        // JSON of the wrong shape, here an empty array, gets the same message as the HTML page.
        server.enqueue(MockResponse().setBody("[]"))
        assertEquals("Réponse serveur invalide (Vérifiez l'URL)", toastAfter { row(a).performClick() })
        // None of the four failures finished the screen or stored a current profile.
        assertFalse(a.isFinishing)
        assertFalse(prefs.contains("CURRENT_PROFILE_ID"))
    }

    @Test
    fun choosingALanguageRestartsTheScreenInIt() {
        val a = start()
        a.findViewById<View>(R.id.languageFlag).performClick()
        dialog().listView.performItemClick(null, 1, 1)
        assertTrue(a.isFinishing)
        // The finishing screen started a relaunch of itself, and building that intent's activity
        // shows its title and flag in the chosen language.
        val again = Robolectric.buildActivity(ProfileSelectionActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("Qui regarde ?", again.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("🇫🇷", again.findViewById<TextView>(R.id.languageFlag).text.toString())
    }
}
