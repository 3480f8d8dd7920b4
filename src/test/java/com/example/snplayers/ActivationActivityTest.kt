/*
 * Robolectric tests for ActivationActivity against two MockWebServers. xtream answers logins from
 * its queue. portal answers every request through a dispatcher that records it and serves the
 * current syncBody or update answer. start launches the activity and waits for a fresh sync
 * request. The helpers find grid items, dialogs, toasts and the status text, and tearDown stops
 * both servers and empties the database.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.snplayers.api.RemotePlaylist
import com.example.snplayers.api.V2UploadRequest
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.PlaylistProfile
import com.example.snplayers.util.DeviceManager
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
class ActivationActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    private val dao = AppDatabase.getDatabase(context).profileDao()
    private val xtream = MockWebServer()
    /**
     * Thread-safe because the dispatcher adds to it on the server's threads while the test reads
     * it.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Tests change it before start or a refresh; the dispatcher reads it on each request, so the
     * next sync sees the new body.
     */
    private var syncBody = """{"is_blocked":false,"is_activated":false,"playlists":[]}"""
    private var updateVersion = "2.0"
    private val portal = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // Routing is by path only, so the mac query on sync is ignored; any other path,
                // upload included, gets a plain ok body.
                return MockResponse().setBody(when (request.requestUrl!!.encodedPath) {
                    "/api/sync" -> syncBody
                    "/api/update" -> """{"version":"$updateVersion","url":"http://dl/app.apk"}"""
                    else -> """{"status":"ok"}"""
                })
            }
        }
    }

    @Before
    fun setUp() {
        // Stamping LAST_UPDATE_CHECK as now keeps the update check from firing, except in tests
        // that remove the stamp first.
        prefs.edit().putBoolean("CGU_ACCEPTED", true).putString("PORTAL_URL", portal.url("/").toString())
            .putLong("LAST_UPDATE_CHECK", System.currentTimeMillis()).commit()
    }

    @After
    fun tearDown() {
        xtream.shutdown()
        portal.shutdown()
        // Profiles must not carry over between tests, since the grid and upload assertions count
        // them.
        TestSupport.resetDatabase()
    }

    /**
     * Matched by path prefix because sync requests carry a mac query.
     */
    private fun syncs() = requests.count { it.path!!.startsWith("/api/sync") }

    private fun start(): ActivationActivity {
        val before = syncs()
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        // Waiting for a new sync request means the startup round trip has reached the portal. The
        // result is not asserted, so a timeout only shows up in later checks.
        TestSupport.idleUntil { syncs() > before }
        return activity
    }

    private fun addProfile(name: String) = runBlocking {
        // Each profile points at the xtream server, so a tap or edit login consumes its queued
        // answers; id is left to its default so the insert assigns one.
        dao.addProfile(PlaylistProfile(name = name, url = xtream.url("/").toString(), username = "u", password = "p", color = 1))
    }

    /**
     * MockWebServer serves queued answers in order, so each login attempt needs its own call.
     */
    private fun login(status: String, code: Int = 200) = xtream.enqueue(MockResponse().setResponseCode(code)
        .setBody("""{"user_info":{"status":"$status","exp_date":"1893456000"},"server_info":{}}"""))

    private fun item(activity: ActivationActivity, position: Int): View {
        lateinit var view: View
        assertTrue(TestSupport.idleUntil {
            // Rows are laid out after idling, so the holder is polled until RecyclerView has bound
            // that position.
            activity.recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.also { view = it } != null
        })
        // Profile rows carry clickableArea and the trailing add card carries clickableAreaAdd;
        // whichever exists is returned as the view to click.
        return view.findViewById(R.id.clickableArea) ?: view.findViewById(R.id.clickableAreaAdd)
    }

    private fun toast(id: Int, activity: ActivationActivity) =
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(id) }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Values fill the fields in this order; zip stops at the shorter list, so passing only a name
     * leaves the other fields unchanged.
     */
    private fun setDialogFields(vararg values: String) = listOf(R.id.profileNameInput, R.id.serverUrlInput,
        R.id.usernameInput, R.id.passwordInput).zip(values).forEach { (id, v) -> dialog().findViewById<EditText>(id)!!.setText(v) }

    /** AlertDialog buttons act through a posted message. */
    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        // Idling the main looper runs that message before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun status(activity: ActivationActivity) = activity.findViewById<TextView>(R.id.activationStatus).text.toString()

    private fun setFirstStart(daysAgo: Long) = context.getSharedPreferences("device_prefs", Context.MODE_PRIVATE).edit()
        .putLong("FIRST_START", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo) - 60_000).commit()

    @Test
    fun screenShowsMacKeyTrialQrAndWebsiteLink() {
        val activity = start()
        assertEquals(DeviceManager.getDeviceMac(activity), activity.findViewById<TextView>(R.id.deviceMac).text.toString())
        assertEquals(DeviceManager.getDeviceKey(activity), activity.findViewById<TextView>(R.id.deviceKey).text.toString())
        // On a fresh install no days have been used, so all 7 trial days show.
        assertEquals(activity.getString(R.string.v2_trial_days, 7), status(activity))
        val qr = activity.findViewById<ImageView>(R.id.qrCode)
        // A drawable shows that a QR image was rendered into the view.
        assertTrue(qr.visibility == View.VISIBLE && qr.drawable != null)
        activity.findViewById<View>(R.id.websiteUrl).performClick()
        // Robolectric records the started intent instead of opening anything.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://media-portal.example/", intent.dataString)
    }

    @Test
    fun trialCountsDownFromStoredFirstStartThenExpires() {
        // 6 days and a minute ago leaves 1 day; at 7 days the count reaches 0, which must read as
        // expired.
        setFirstStart(6)
        val activity = start()
        assertEquals(activity.getString(R.string.v2_trial_days, 1), status(activity))
        setFirstStart(7)
        // Called directly to re-read the trial without restarting the activity.
        activity.updateStatusText(DeviceManager.getTrialDaysLeft(activity))
        assertEquals(activity.getString(R.string.v2_trial_expired), status(activity))
    }

    @Test
    fun gridShowsSavedPlaylistsThenAddCard() {
        addProfile("Home")
        addProfile("Sport")
        val activity = start()
        assertEquals("Home", item(activity, 0).findViewById<TextView>(R.id.profileName).text.toString())
        assertEquals("Sport", item(activity, 1).findViewById<TextView>(R.id.profileName).text.toString())
        // The add card follows the saved profiles, so two profiles make three items.
        assertEquals(R.id.clickableAreaAdd, item(activity, 2).id)
        assertEquals(3, activity.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun addSavesOnlyAfterServerAcceptsTheLogin() = runBlocking {
        val activity = start()
        item(activity, 0).performClick()
        setDialogFields("Home", xtream.url("/").toString(), "u", "p")
        val save = dialog().findViewById<Button>(R.id.saveProfileButton)!!
        // The first two attempts fail in different ways, a non-active status and an HTTP 401, and
        // neither may save a profile.
        login("Expired")
        save.performClick()
        assertTrue(toast(R.string.inactive_account, activity))
        login("Active", code = 401)
        save.performClick()
        assertTrue(toast(R.string.invalid_credentials, activity))
        // Checked before the successful attempt, to prove the failures wrote nothing.
        assertTrue(dao.getAllProfiles().first().isEmpty())
        login("Trial")
        save.performClick()
        assertTrue(TestSupport.idleUntil { !dialog().isShowing })
        assertEquals(listOf("Home"), dao.getAllProfiles().first().map { it.name })
        // takeRequest returns the oldest request, from the first attempt, and shows the
        // credentials go as username and password query parameters.
        assertEquals("username=u&password=p", xtream.takeRequest().requestUrl!!.encodedQuery)
    }

    @Test
    fun editGoesThroughDialogAndKeepsTheProfile() = runBlocking {
        addProfile("Home")
        val activity = start()
        item(activity, 0).performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is invoked directly with the menu item, as a real popup does on
        // selection.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_edit_profile))
        assertEquals("Home", dialog().findViewById<EditText>(R.id.profileNameInput)!!.text.toString())
        // Only the name changes; the other fields keep the values loaded from the profile.
        setDialogFields("Living room")
        login("Active")
        dialog().findViewById<Button>(R.id.saveProfileButton)!!.performClick()
        assertTrue(TestSupport.idleUntil { !dialog().isShowing })
        // A single profile with the new name shows the edit replaced the row rather than adding
        // one.
        assertEquals(listOf("Living room"), dao.getAllProfiles().first().map { it.name })
    }

    @Test
    fun deleteAsksFirst() = runBlocking {
        addProfile("Home")
        val activity = start()
        // The first pass answers no and the profile stays. The second answers yes, and the
        // deletion, which finishes asynchronously, is polled for.
        repeat(2) { answer ->
            item(activity, 0).performLongClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.action_delete_profile))
            val confirm = dialog()
            assertEquals(activity.getString(R.string.v2_delete_msg), message(confirm))
            press(confirm, if (answer == 0) AlertDialog.BUTTON_NEGATIVE else AlertDialog.BUTTON_POSITIVE)
            if (answer == 0) assertEquals(1, dao.getAllProfiles().first().size)
            else assertTrue(TestSupport.idleUntil { runBlocking { dao.getAllProfiles().first().isEmpty() } })
        }
    }

    @Test
    fun tapOnPlaylistLogsInAndOpensDashboard() {
        addProfile("Home")
        val activity = start()
        login("Active")
        item(activity, 0).performClick()
        // The activity finishing signals that login succeeded and navigation happened.
        assertTrue(TestSupport.idleUntil { activity.isFinishing })
        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("Home", prefs.getString("PROFILE_NAME", null))
        assertEquals("u", prefs.getString("USERNAME", null))
        // The exp_date string from the login answer is stored as a Long.
        assertEquals(1893456000L, prefs.getLong("EXPIRATION_DATE", 0))
        // A positive value shows the inserted profile's id was stored, not the -1 default.
        assertTrue(prefs.getInt("CURRENT_PROFILE_ID", -1) > 0)
    }

    @Test
    fun localPlaylistsAreUploadedToThePortal() {
        addProfile("Home")
        val activity = start()
        // The upload follows startup with no user action, so the test polls for it.
        assertTrue(TestSupport.idleUntil { requests.any { it.path == "/api/upload" } })
        val body = requests.first { it.path == "/api/upload" }.body.readUtf8()
        // Comparing decoded objects checks names and values regardless of JSON key order.
        assertEquals(V2UploadRequest(DeviceManager.getDeviceMac(activity), DeviceManager.getDeviceKey(activity),
            listOf(RemotePlaylist("Home", xtream.url("/").toString(), "u", "p"))), Gson().fromJson(body, V2UploadRequest::class.java))
    }

    @Test
    fun refreshSyncsPlaylistsAndUpdatesStatus() = runBlocking {
        val activity = start()
        // The sync body and first start change after launch, so only the refresh can pick them up.
        syncBody = """{"is_blocked":false,"is_activated":false,"playlists":[{"name":"Cloud","url":"http://c","username":"u","password":"p"}]}"""
        setFirstStart(8)
        activity.findViewById<Button>(R.id.btnRefresh).performClick()
        // Checked right after the click, before idling, so the progress bar must show while the
        // request is pending.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.syncProgressBar).visibility)
        assertTrue(toast(R.string.v2_sync_complete, activity))
        // The MAC's colons are percent-encoded as %3A in the query.
        assertTrue(requests.last().path!!.endsWith("mac=" + DeviceManager.getDeviceMac(activity).replace(":", "%3A")))
        // The cloud playlist must now be stored as a local profile.
        assertEquals(listOf("Cloud"), dao.getAllProfiles().first().map { it.name })
        // 8 days since the first start leaves 7 - 8 = -1, which reads as expired.
        assertEquals(activity.getString(R.string.v2_trial_expired), status(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.syncProgressBar).visibility)
    }

    @Test
    fun blockedDeviceGetsDialogThatClosesTheApp() {
        syncBody = """{"is_blocked":true,"is_activated":false,"playlists":[]}"""
        val activity = start()
        // The dialog appears only after the sync answer arrives, so the test waits for it.
        assertTrue(TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(activity.getString(R.string.v2_blocked_msg), message(dialog()))
        // Not cancelable, so back or an outside tap cannot dismiss it; only its button closes the
        // app.
        assertFalse(shadowOf(dialog()).isCancelable)
        press(dialog(), AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        // Blocked outranks the trial days still left.
        activity.updateStatusText(DeviceManager.getTrialDaysLeft(activity))
        assertEquals(activity.getString(R.string.v2_blocked_title), status(activity))
    }

    @Test
    fun failedSyncShowsMessageOnlyOnRefresh() {
        // An unparsable body makes the sync fail.
        syncBody = "not json"
        val activity = start()
        // The failed startup sync shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.findViewById<Button>(R.id.btnRefresh).performClick()
        assertTrue(toast(R.string.v2_sync_failed, activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.syncProgressBar).visibility)
    }

    @Test
    fun dailyUpdateCheckOffersNewerVersionOncePerDay() {
        // Removing the stamp makes the check due on this start.
        prefs.edit().remove("LAST_UPDATE_CHECK").commit()
        updateVersion = "2.1.0"
        val activity = start()
        assertTrue(TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(activity.getString(R.string.update_available_title, "2.1.0"), dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        press(dialog(), AlertDialog.BUTTON_POSITIVE)
        assertEquals("http://dl/app.apk", shadowOf(activity).nextStartedActivity.dataString)
        // A second start, after the check has stamped LAST_UPDATE_CHECK, must not ask again; the
        // idle wait gives any stray request time to arrive before counting.
        start()
        // A condition that is never true just idles until the 500 limit passes.
        TestSupport.idleUntil(500) { false }
        assertEquals(1, requests.count { it.path == "/api/update" })
    }

    @Test
    fun updateOfferedOnlyForNewerVersionThanInstalled() {
        // The installed version is 2.0 (manifest).
        val offered = listOf("2.0", "1.9.9", "2.0.1", "10.0", "2.0-beta").filter { version ->
            prefs.edit().remove("LAST_UPDATE_CHECK").commit()
            updateVersion = version
            // Reset for each version, so a dialog left from the previous version cannot count as
            // offered.
            ShadowDialog.reset()
            requests.clear()
            start()
            // Waits until the update answer is handled and the check stamped, so a missing dialog
            // means none was offered.
            TestSupport.idleUntil { requests.any { it.path == "/api/update" } && prefs.contains("LAST_UPDATE_CHECK") }
            ShadowDialog.getLatestDialog()?.isShowing == true
        }
        // 2.0 equals and 1.9.9 is older than the installed 2.0; 10.0 is newer as a number, not as
        // text, and 2.0-beta is also offered.
        assertEquals(listOf("2.0.1", "10.0", "2.0-beta"), offered)
    }
}
