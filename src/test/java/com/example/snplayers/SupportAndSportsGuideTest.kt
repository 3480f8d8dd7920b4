/*
 * Drives two screens under Robolectric and checks what they hand to the system. Each support
 * button is clicked, and the intent it starts is read back from the activity's shadow. The sports
 * guide's web view is then checked for its first load, for the loader shown and hidden by its page
 * callbacks, and for back navigation. The page callbacks are invoked by hand on the shadow's
 * client, and the back stack is built by pushing entries onto the shadow's history.
 */
package com.example.snplayers

import android.content.Intent
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SupportAndSportsGuideTest {
    @Test
    fun supportButtonsOpenWhatsAppMailAndWebsite() {
        val a = Robolectric.buildActivity(SupportActivity::class.java).setup().get()
        // nextStartedActivity takes the queued intent off the shadow, so each tap reads only what
        // that click started; a click that starts nothing gives null and the assertions after it
        // fail.
        fun tap(id: Int): Intent { a.findViewById<View>(id).performClick(); return shadowOf(a).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW to "https://wa.me/your_number", tap(R.id.btnWhatsApp).let { it.action to it.dataString })
        val mail = tap(R.id.btnEmail)
        assertEquals(Intent.ACTION_SENDTO to "mailto:support@snplayers.example", mail.action to mail.dataString)
        assertEquals("Support Request - SNPlayers", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(Intent.ACTION_VIEW to "https://snplayers.example", tap(R.id.btnWebsite).let { it.action to it.dataString })

        // A device without an email app gets the address instead of a crash.
        shadowOf(a.application).checkActivities(true)
        // With checkActivities on, an intent that no installed activity resolves can no longer be
        // started, so this click must take the fallback path and show the address in a toast.
        a.findViewById<View>(R.id.btnEmail).performClick()
        assertEquals("support@snplayers.example", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sportsGuideLoadsItsPageShowsTheLoaderWhileLoadingAndBackWalksHistoryFirst() {
        val a = Robolectric.buildActivity(SportsGuideActivity::class.java).setup().get()
        val web = a.findViewById<WebView>(R.id.sportsWebView)
        val loader = a.findViewById<View>(R.id.webLoader)
        val shadow = shadowOf(web)
        assertEquals("https://www.livescore.com/en/", shadow.lastLoadedUrl)
        // Calls the client the activity installed: onPageStarted must make the loader visible and
        // onPageFinished must hide it again.
        shadow.webViewClient.onPageStarted(web, shadow.lastLoadedUrl, null)
        assertEquals(View.VISIBLE, loader.visibility)
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals(View.GONE, loader.visibility)

        // The user follows a link inside the site.
        shadow.pushEntryToHistory("https://www.livescore.com/en/")
        shadow.pushEntryToHistory("https://www.livescore.com/en/football/")
        // Two history entries let the shadow go back, so system back must step the web view back
        // once instead of finishing the activity.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals(1, shadow.goBackInvocations)
        // The on-screen back button is expected to finish the activity even after the web view has
        // stepped back.
        a.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(a.isFinishing)
    }
}
