/*
 * Tests CguActivity's acceptance flow. Continuing without ticking the box shows an error toast and
 * stores nothing. Ticking stores CGU_ACCEPTED in app_prefs, opens ProfileSelectionActivity and
 * finishes. With FROM_SETTINGS the checkbox is hidden and continue only closes. A language saved
 * through LocaleHelper takes effect after a recreate.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CguActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * Returns the controller rather than the activity so the language test can recreate it.
     */
    private fun start(intent: Intent = Intent(context, CguActivity::class.java)) =
        Robolectric.buildActivity(CguActivity::class.java, intent).setup()

    @Test
    fun continueWithoutTickingShowsErrorAndStays() {
        val activity = start().get()
        activity.findViewById<Button>(R.id.btnContinue).performClick()
        assertEquals(activity.getString(R.string.cgu_error_accept), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(prefs.getBoolean("CGU_ACCEPTED", false))
    }

    @Test
    fun tickingThenContinueStoresAcceptanceAndOpensProfiles() {
        val activity = start().get()
        activity.findViewById<CheckBox>(R.id.cguCheckbox).isChecked = true
        activity.findViewById<Button>(R.id.btnContinue).performClick()
        assertTrue(prefs.getBoolean("CGU_ACCEPTED", false))
        assertEquals(ProfileSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromSettingsIsReadOnlyAndContinueOnlyCloses() {
        // Read-only mode: continue finishes without starting a screen and leaves CGU_ACCEPTED
        // false.
        val activity = start(Intent(context, CguActivity::class.java).putExtra("FROM_SETTINGS", true)).get()
        assertEquals(View.GONE, activity.findViewById<CheckBox>(R.id.cguCheckbox).visibility)
        activity.findViewById<Button>(R.id.btnContinue).performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(prefs.getBoolean("CGU_ACCEPTED", false))
    }

    @Test
    fun savedLanguageShowsAfterRecreate() {
        // Read before any locale is saved, in the context's default language.
        val english = context.getString(R.string.cgu_error_accept)
        val controller = start()
        LocaleHelper.saveLocale(controller.get(), "fr")
        // recreate destroys and rebuilds the activity, so the saved "fr" applies when it is
        // created again.
        val activity = controller.recreate().get()
        // The expected text comes from a French configuration, and it must differ from the default
        // so the toast check cannot pass by chance.
        val french = context.createConfigurationContext(Configuration().apply { setLocale(Locale.FRENCH) })
            .getString(R.string.cgu_error_accept)
        assertNotEquals(english, french)
        activity.findViewById<Button>(R.id.btnContinue).performClick()
        assertEquals(french, ShadowToast.getTextOfLatestToast())
        // The language flag shows the French flag.
        assertEquals("🇫🇷", activity.findViewById<TextView>(R.id.languageFlag).text.toString())
    }
}
