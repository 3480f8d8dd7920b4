/*
 * Shows the settings screen and sends each button to its action: opening the account, terms or
 * support screens, or running one of the dialogs or the update check below. Player and language
 * choices are saved in the "app_prefs" preferences, and a language change restarts the app from
 * its launch intent. The update check reads its base URL from the same preferences, calls the
 * update API asynchronously and compares version strings part by part to choose between an update
 * dialog and an up-to-date toast.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.UpdateApi
import com.example.snplayers.api.UpdateResponse
import com.example.snplayers.util.DeviceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Initialiser le bouton MISE À JOUR
        val btnUpdate = findViewById<View>(R.id.btnUpdateApp)
        // Each findViewById result is null-checked with ?., so a layout without one of these
        // buttons just skips that listener instead of crashing.
        btnUpdate?.setOnClickListener {
            checkForUpdates()
        }

        // Initialiser le sélecteur de langue
        val btnLanguage = findViewById<View>(R.id.btnSelectLanguage)
        btnLanguage?.setOnClickListener {
            showLanguageDialog()
        }

        // Initialiser le sélecteur de lecteur
        val btnSelectPlayer = findViewById<View>(R.id.btnSelectPlayer)
        btnSelectPlayer?.setOnClickListener {
            showPlayerSelectionDialog()
        }

        // Gestion du compte
        val btnAccount = findViewById<View>(R.id.btnAccount)
        btnAccount?.setOnClickListener {
            startActivity(Intent(this, AccountActivity::class.java))
        }

        // Gestion des CGU (accessibles depuis les paramètres)
        val btnCgu = findViewById<View>(R.id.btnCgu)
        btnCgu?.setOnClickListener {
            val intent = Intent(this, CguActivity::class.java)
            intent.putExtra("FROM_SETTINGS", true)
            startActivity(intent)
        }

        // Gestion du support
        val btnSupport = findViewById<View>(R.id.btnSupport)
        btnSupport?.setOnClickListener {
            startActivity(Intent(this, SupportActivity::class.java))
        }

        updateVersionText()
        setupBackButton()
    }

    private fun updateVersionText() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val versionText = findViewById<TextView>(R.id.currentVersionText)
            // If the package lookup throws, the exception is swallowed and the text view keeps
            // whatever text the layout gave it.
            versionText?.text = "Version ${pInfo.versionName}"
        } catch (e: Exception) { }
    }

    private fun setupBackButton() {
        val btnBack = findViewById<android.widget.ImageButton>(R.id.btnBack)
        btnBack?.let {
            // On TV devices the button is removed from layout with GONE; elsewhere it is made
            // visible and closes this screen.
            if (!DeviceUtils.isTv(this)) {
                it.visibility = View.VISIBLE
                it.setOnClickListener { finish() }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun showPlayerSelectionDialog() {
        val playerOptions = arrayOf(getString(R.string.player_standard), getString(R.string.player_modern), getString(R.string.player_tv_pro))
        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The stored value is the index of the chosen entry in playerOptions, so reordering that
        // array changes which player a saved value means; with nothing stored, index 2, the third
        // option, is preselected.
        val currentPlayer = sharedPref.getInt("PLAYER_TYPE", 2) 

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.choose_player_title))
            .setSingleChoiceItems(playerOptions, currentPlayer) { dialog, which ->
                sharedPref.edit().putInt("PLAYER_TYPE", which).apply()
                Toast.makeText(this, getString(R.string.player_updated_msg, playerOptions[which]), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            .show()
    }

    private fun showLanguageDialog() {
        val languages = arrayOf("🇬🇧 English", "🇫🇷 Français", "🇩🇪 Deutsch", "🇹🇷 Türkçe")
        // languageCodes is matched to languages by index: picking the second entry, for example,
        // saves "fr".
        val languageCodes = arrayOf("en", "fr", "de", "tr")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select_language))
        builder.setItems(languages) { _, which ->
            LocaleHelper.saveLocale(this, languageCodes[which])
            Toast.makeText(this, getString(R.string.restart_app_msg), Toast.LENGTH_LONG).show()
            // The app is relaunched from its launch intent with CLEAR_TOP and NEW_TASK, and
            // finishAffinity closes this task's activities, so screens are rebuilt with the newly
            // saved locale.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finishAffinity()
        }
        builder.show()
    }

    private fun checkForUpdates() {
        // With no stored UPDATE_URL the built-in default is used; the elvis fallback only covers a
        // stored null.
        val baseUrl = getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("UPDATE_URL", "https://snplayers.example/") ?: ""
        val api = ApiClient.getClient(baseUrl).create(UpdateApi::class.java)
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show()
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so toasts and dialogs can be shown from them.
        api.checkForUpdates().enqueue(object : Callback<UpdateResponse> {
            override fun onResponse(call: Call<UpdateResponse>, response: Response<UpdateResponse>) {
                // A failed HTTP status or an empty body shows nothing, so the loading toast is the
                // only feedback in that case.
                if (response.isSuccessful && response.body() != null) {
                    val update = response.body()!!
                    var currentVersion: String? = "2.0"
                    // If the package lookup fails, "2.0" is compared as the current version.
                    try { currentVersion = packageManager.getPackageInfo(packageName, 0).versionName } catch (e: Exception) {}
                    if (isNewerVersion(currentVersion!!, update.version)) showUpdateDialog(update.version, update.url, update.message)
                    else Toast.makeText(this@SettingsActivity, getString(R.string.app_up_to_date, getString(R.string.app_name), currentVersion), Toast.LENGTH_LONG).show()
                }
            }
            override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {
                Toast.makeText(this@SettingsActivity, getString(R.string.update_check_failed), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun isNewerVersion(current: String, latest: String): Boolean {
        // Any part that is not an integer, such as in "1.2-beta", makes toInt throw, and the
        // result falls back to whether the two strings differ at all.
        return try {
            val cParts = current.split(".").map { it.toInt() }
            val lParts = latest.split(".").map { it.toInt() }
            // Parts are compared as numbers up to the shorter length: latest "1.10" against
            // current "1.2" gives 10 > 2, so true, where a plain string compare would not.
            for (i in 0 until minOf(cParts.size, lParts.size)) {
                if (lParts[i] > cParts[i]) return true
                if (lParts[i] < cParts[i]) return false
            }
            // With an equal prefix the longer version counts as newer: latest "1.2.1" against
            // current "1.2" is true, and so is latest "1.2.0" against current "1.2".
            lParts.size > cParts.size
        } catch (e: Exception) { latest != current }
    }

    /**
     * message is optional and falls back to a generic string; the download button passes url to
     * whichever app handles ACTION_VIEW, and the later button only dismisses.
     */
    private fun showUpdateDialog(version: String, url: String, message: String?) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.update_available_title, version))
            .setMessage(message ?: getString(R.string.update_available_msg))
            .setPositiveButton(getString(R.string.update_btn_download)) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .setNegativeButton(getString(R.string.update_btn_later), null).show()
    }
}
