/*
 * Robolectric tests for AccountActivity. start seeds app_prefs with a MockWebServer URL and
 * credentials, enqueues one login answer, and launches the screen. It waits until the status field
 * leaves its n/a placeholder, checks the request path, and returns the five field texts in screen
 * order for each test to compare.
 */
package com.example.snplayers

import android.content.Context
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun start(userInfo: String): List<String> {
        server.enqueue(MockResponse().setBody("""{"user_info":$userInfo,"server_info":{}}"""))
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("SERVER_URL", server.url("/").toString())
            .putString("USERNAME", "demo").putString("PASSWORD", "demo123").putString("PROFILE_NAME", "Home").commit()
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        val ids = listOf(R.id.txtPlaylistName, R.id.txtUsername, R.id.txtAccountStatus, R.id.txtMaxConnections, R.id.txtExpiryDate)
        fun texts() = ids.map { a.findViewById<TextView>(it).text.toString() }
        // The status field holds n/a until the login answer is shown; a false from idleUntil fails
        // the test here.
        assertTrue(TestSupport.idleUntil { texts()[2] != a.getString(R.string.n_a) })
        assertEquals("/player_api.php?username=demo&password=demo123", server.takeRequest().path)
        return texts()
    }

    @Test
    fun showsStatusConnectionsAndExpiryFromTheLoginAnswer() {
        // The exp_date seconds are multiplied by 1000 into milliseconds and formatted with the
        // default locale and time zone, as the expiry field must show them.
        val expiry = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(1893456000L * 1000))
        assertEquals(listOf("Home", "demo", "Active", "2", expiry),
            start("""{"status":"Active","exp_date":"1893456000","max_connections":"2"}"""))
    }

    @Test
    fun noExpiryIsUnlimited() {
        // A null exp_date must read Unlimited, even for a Banned account; only the expiry field is
        // checked.
        assertEquals("Unlimited", start("""{"status":"Banned","exp_date":null,"max_connections":"1"}""")[4])
    }
}
