/*
 * Shows the HTML terms text and holds first launch until the checkbox is ticked. Accepting stores
 * CGU_ACCEPTED in app_prefs and moves on to activation or profile selection. When the screen is
 * opened with FROM_SETTINGS it is read-only: the checkbox is pre-ticked and hidden, and the button
 * only closes the screen. A flag shows the current language and opens a picker that saves the
 * choice through LocaleHelper and recreates the activity.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import java.util.Locale

class CguActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cgu)

        val txtContent = findViewById<TextView>(R.id.cguText)
        val checkbox = findViewById<CheckBox>(R.id.cguCheckbox)
        val btnContinue = findViewById<Button>(R.id.btnContinue)
        val languageFlag = findViewById<TextView>(R.id.languageFlag)

        updateFlag(languageFlag)
        languageFlag.setOnClickListener {
            showLanguageDialog()
        }

        val content = getString(R.string.cgu_content)
        txtContent.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)

        // The extra defaults to false, so an intent without it opens the screen in first-run
        // acceptance mode.
        val isFromSettings = intent.getBooleanExtra("FROM_SETTINGS", false)
        if (isFromSettings) {
            checkbox.isChecked = true
            checkbox.visibility = View.GONE
            findViewById<View>(R.id.checkArea).visibility = View.GONE
            // In settings mode the button takes the platform's OK label.
            btnContinue.text = getString(android.R.string.ok)
        }

        btnContinue.setOnClickListener {
            if (isFromSettings) {
                finish()
            } else if (checkbox.isChecked) {
                val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                prefs.edit().putBoolean("CGU_ACCEPTED", true).apply()

                // Builds whose package name ends in .v2 go to ActivationActivity, and all others
                // go to ProfileSelectionActivity.
                val intent = if (packageName.endsWith(".v2")) {
                    Intent(this@CguActivity, ActivationActivity::class.java)
                } else {
                    Intent(this@CguActivity, ProfileSelectionActivity::class.java)
                }
                startActivity(intent)
                // Passing zero for both animations suppresses the transition, and finish removes
                // the terms screen so Back cannot return to it.
                overridePendingTransition(0, 0)
                finish()
            } else {
                Toast.makeText(this, getString(R.string.cgu_error_accept), Toast.LENGTH_SHORT).show()
            }
        }

        // Starts D-pad focus on the checkbox; in settings mode the checkbox is GONE and cannot
        // take focus.
        checkbox.requestFocus()
    }

    private fun updateFlag(view: TextView) {
        // Only the language part of the default Locale is compared, so any language other than fr,
        // de or tr shows the British flag.
        val currentLang = Locale.getDefault().language
        view.text = when (currentLang) {
            "fr" -> "🇫🇷"
            "de" -> "🇩🇪"
            "tr" -> "🇹🇷"
            else -> "🇬🇧"
        }
    }

    private fun showLanguageDialog() {
        val languages = arrayOf("🇬🇧 English", "🇫🇷 Français", "🇩🇪 Deutsch", "🇹🇷 Türkçe")
        // The codes must stay index-aligned with the labels, because the dialog's which index
        // picks the code.
        val codes = arrayOf("en", "fr", "de", "tr")
        
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.select_language))
            .setItems(languages) { _, which ->
                LocaleHelper.saveLocale(this, codes[which])
                // recreate reruns onCreate, so the strings and the flag are loaded again.
                recreate()
            }
            .show()
    }
}
