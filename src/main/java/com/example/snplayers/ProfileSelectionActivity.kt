/*
 * Shows the saved playlist profiles and lets the user add, edit, delete or log in with one. The
 * screen opens only once the terms flag in "app_prefs" is set. A profile is written to the
 * database only after a login call with its credentials returns an "Active" or "Trial" status.
 * Logging in runs the same check, then stores the session in "app_prefs" and opens the dashboard.
 * The list is rebuilt from a collected dao stream, so the dialogs never touch the adapter
 * directly.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.snplayers.adapter.ProfileAdapter
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.PlaylistProfile
import com.example.snplayers.manager.CacheManager
import com.example.snplayers.model.LoginResponse
import com.example.snplayers.util.DeviceUtils
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException

import java.util.Locale

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileSelectionActivity : BaseActivity() {

    /**
     * These are assigned in onCreate only after the terms check passes, so reading them on the
     * redirect path would throw UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var addProfileButton: Button
    private lateinit var languageFlag: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // A missing flag reads as false, so a fresh install always lands on the terms screen. The
        // return skips setContentView and every listener, leaving this instance empty until finish
        // takes effect.
        if (!prefs.getBoolean("CGU_ACCEPTED", false)) {
            startActivity(Intent(this, CguActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_profile_selection)

        recyclerView = findViewById(R.id.profilesRecyclerView)
        addProfileButton = findViewById(R.id.addProfileButton)
        languageFlag = findViewById(R.id.languageFlag)

        // With one span and horizontal orientation, the grid becomes a single row of profiles that
        // scrolls sideways.
        recyclerView.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)

        if (DeviceUtils.isTv(this)) {
            Toast.makeText(this, "Mode TV activé", Toast.LENGTH_SHORT).show()
        }

        // The collection started here keeps running for the lifetime of lifecycleScope, so later
        // dao changes reach the list without another call.
        loadProfiles()
        updateFlag()

        addProfileButton.setOnClickListener {
            showAddOrEditProfileDialog(null)
        }

        languageFlag.setOnClickListener {
            showLanguageDialog()
        }
    }

    private fun updateFlag() {
        // Only the language code is checked, so English and any unlisted language both fall back
        // to the British flag.
        val currentLang = Locale.getDefault().language
        languageFlag.text = when(currentLang) {
            "fr" -> "🇫🇷"
            "de" -> "🇩🇪"
            "tr" -> "🇹🇷"
            else -> "🇬🇧"
        }
    }

    private fun showLanguageDialog() {
        val languages = arrayOf(
            getString(R.string.language_en),
            getString(R.string.language_fr),
            getString(R.string.language_de),
            getString(R.string.language_tr)
        )
        // The order must match the languages array, since the tapped index picks the code; tapping
        // the third item saves "de".
        val codes = arrayOf("en", "fr", "de", "tr")

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.select_language))
            .setItems(languages) { _, which ->
                val selectedCode = codes[which]
                LocaleHelper.saveLocale(this, selectedCode)
                // Refresh activity to apply
                val intent = intent
                finish()
                startActivity(intent)
            }
            .show()
    }

    private fun loadProfiles() {
        val db = AppDatabase.getDatabase(this)
        val dao = db.profileDao()

        lifecycleScope.launch {
            // Each emission builds a new adapter from the full list instead of diffing, so any dao
            // change redraws every item.
            dao.getAllProfiles().collect { profiles ->
                recyclerView.adapter = ProfileAdapter(
                    profiles,
                    onItemClick = { loginWithProfile(it) },
                    onEditClick = { showAddOrEditProfileDialog(it) },
                    onDeleteClick = { showDeleteConfirmation(it) }
                )
                
                if (profiles.isNotEmpty()) {
                    // Posting defers focus until after layout, when child 0 exists. getChildAt
                    // still returns null if nothing is laid out, hence the safe call. This gives
                    // D-pad users a starting item.
                    recyclerView.post {
                        recyclerView.requestFocus()
                        recyclerView.getChildAt(0)?.requestFocus()
                    }
                } else {
                    // With no profiles there is nothing to focus in the list, so the add button
                    // takes focus instead.
                    addProfileButton.requestFocus()
                }
            }
        }
    }

    fun showDeleteConfirmation(profile: PlaylistProfile) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_profile_title))
            .setMessage(getString(R.string.delete_profile_message, profile.name))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                lifecycleScope.launch {
                    val db = AppDatabase.getDatabase(this@ProfileSelectionActivity)
                    // Remove the profile's favorites and watch progress before the profile itself
                    db.favoriteDao().deleteByProfile(profile.id)
                    db.watchProgressDao().deleteByProfile(profile.id)
                    db.profileDao().deleteProfile(profile)
                    Toast.makeText(this@ProfileSelectionActivity, getString(R.string.profile_deleted), Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun loginWithProfile(profile: PlaylistProfile) {
        // Clear all caches before login
        CacheManager.clearAll()

        // A new client is built from the profile's own URL on every login, because each profile
        // can point to a different server.
        val api = ApiClient.getClient(profile.url).create(XtreamApi::class.java)
        api.login(profile.username, profile.password).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    val loginResponse = response.body()!!
                    val userInfo = loginResponse.userInfo

                    // Only "Active" or "Trial", in any letter case, continues. A status such as
                    // "Expired" is shown to the user and nothing is stored.
                    if (!userInfo.status.equals("Active", ignoreCase = true) && !userInfo.status.equals("Trial", ignoreCase = true)) {
                        Toast.makeText(this@ProfileSelectionActivity, "Statut du compte: ${userInfo.status}", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The session shares the "app_prefs" file with CGU_ACCEPTED. apply() writes in
                    // the background, so the edit is queued before the dashboard is started.
                    val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        putInt("CURRENT_PROFILE_ID", profile.id)
                        putString("PROFILE_NAME", profile.name)
                        putString("SERVER_URL", profile.url)
                        putString("USERNAME", profile.username)
                        putString("PASSWORD", profile.password)

                        // Going through a string and then a double accepts both numeric and
                        // textual values: "1700000000" gives 1700000000.0 and then 1700000000L. A
                        // missing or non-numeric value gives 0.
                        val exp = userInfo.expDate.toString().toDoubleOrNull()?.toLong() ?: 0L
                        putLong("EXPIRATION_DATE", exp)
                        apply()
                    }

                    startActivity(Intent(this@ProfileSelectionActivity, DashboardActivity::class.java))
                    // Passing zero resources turns off the transition animation. finish removes
                    // this screen, so backing out of the dashboard does not return to it.
                    overridePendingTransition(0, 0)
                    finish()
                } else {
                    // This branch also covers a 200 with an empty body, which shows "Erreur de
                    // connexion (200)". A 500 shows "(500)", and only 404 gets its own text.
                    val errorMsg = if (response.code() == 404) "Serveur introuvable (404)" else "Erreur de connexion (${response.code()})"
                    Toast.makeText(this@ProfileSelectionActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // Gson throws a JsonParseException (or, for a body that is no JSON at all, a
                // MalformedJsonException) when the body is not the JSON it expects. The message
                // therefore tells the user to check the URL instead of showing the raw error.
                val userMsg = when (t) {
                    is JsonParseException, is MalformedJsonException -> "Réponse serveur invalide (Vérifiez l'URL)"
                    else -> "Erreur: ${t.localizedMessage}"
                }
                Toast.makeText(this@ProfileSelectionActivity, userMsg, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * A null profile opens the dialog in add mode. A non-null one pre-fills every field and its
     * color, and saving keeps its id.
     */
    fun showAddOrEditProfileDialog(profile: PlaylistProfile?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_profile, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()

        val nameInput = dialogView.findViewById<EditText>(R.id.profileNameInput)
        val urlInput = dialogView.findViewById<EditText>(R.id.serverUrlInput)
        val userInput = dialogView.findViewById<EditText>(R.id.usernameInput)
        val passInput = dialogView.findViewById<EditText>(R.id.passwordInput)
        val saveButton = dialogView.findViewById<Button>(R.id.saveProfileButton)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialogTitle)
        val showPasswordCheckboxAdd = dialogView.findViewById<CheckBox>(R.id.showPasswordCheckboxAdd)

        showPasswordCheckboxAdd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                passInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the typed text.
            passInput.setSelection(passInput.text.length)
        }

        // New profiles default to red. When editing, the stored color is kept even if it is none
        // of the four swatches.
        var selectedColor = profile?.color ?: Color.parseColor("#E50914")

        // Each swatch color maps to its checkmark view. A stored color outside this map hides all
        // four checkmarks, but selectedColor keeps it until the user taps a swatch.
        val colorIndicators = mapOf(
            Color.parseColor("#E50914") to dialogView.findViewById<ImageView>(R.id.checkRed),
            Color.parseColor("#2196F3") to dialogView.findViewById<ImageView>(R.id.checkBlue),
            Color.parseColor("#4CAF50") to dialogView.findViewById<ImageView>(R.id.checkGreen),
            Color.parseColor("#FF9800") to dialogView.findViewById<ImageView>(R.id.checkOrange)
        )

        // As a local function, this captures selectedColor, so the swatch listeners and the save
        // button read and write the same variable.
        fun updateColorUI(newColor: Int) {
            selectedColor = newColor
            colorIndicators.forEach { (colorValue, indicator) ->
                indicator?.visibility = if (colorValue == newColor) View.VISIBLE else View.GONE
            }
        }

        profile?.let {
            nameInput.setText(it.name)
            urlInput.setText(it.url)
            userInput.setText(it.username)
            passInput.setText(it.password)
            dialogTitle.text = getString(R.string.edit_profile_title)
            saveButton.text = getString(R.string.update_button)
            updateColorUI(it.color)
        } ?: run {
            dialogTitle.text = getString(R.string.add_profile_title)
            saveButton.text = getString(R.string.connect_save)
            updateColorUI(selectedColor)
        }

        dialogView.findViewById<View>(R.id.colorRedContainer).setOnClickListener { updateColorUI(Color.parseColor("#E50914")) }
        dialogView.findViewById<View>(R.id.colorBlueContainer).setOnClickListener { updateColorUI(Color.parseColor("#2196F3")) }
        dialogView.findViewById<View>(R.id.colorGreenContainer).setOnClickListener { updateColorUI(Color.parseColor("#4CAF50")) }
        dialogView.findViewById<View>(R.id.colorOrangeContainer).setOnClickListener { updateColorUI(Color.parseColor("#FF9800")) }

        // All four fields are trimmed before the emptiness check, so whitespace-only input is
        // rejected. Leading and trailing spaces are also dropped from the password.
        saveButton.setOnClickListener {
            val name = nameInput.text.toString().trim()
            val url = urlInput.text.toString().trim()
            val user = userInput.text.toString().trim()
            val pass = passInput.text.toString().trim()

            if (name.isNotEmpty() && url.isNotEmpty() && user.isNotEmpty() && pass.isNotEmpty()) {
                // Id 0 marks a new profile, while an edit reuses the existing id. Both go through
                // the same addProfile call in verifyAndSave.
                val newProfile = PlaylistProfile(
                    id = profile?.id ?: 0,
                    name = name,
                    url = url,
                    username = user,
                    password = pass,
                    color = selectedColor
                )
                // The dialog stays open here, and only a successful verification dismisses it.
                // After a rejection the user can correct the fields and tap save again.
                verifyAndSave(newProfile, dialog)
            } else {
                Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    /**
     * This applies the same status rule as loginWithProfile but writes no session data and leaves
     * the caches alone. Its only effects are the database insert and closing the dialog.
     */
    private fun verifyAndSave(profile: PlaylistProfile, dialog: AlertDialog) {
        val api = ApiClient.getClient(profile.url).create(XtreamApi::class.java)
        api.login(profile.username, profile.password).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    val authResponse = response.body()!!
                    if (authResponse.userInfo.status.equals("Active", ignoreCase = true) || authResponse.userInfo.status.equals("Trial", ignoreCase = true)) {
                        // The insert runs in lifecycleScope. Dismissal and the confirmation toast
                        // follow it in the same coroutine, so the dialog closes only after the
                        // write returns.
                        lifecycleScope.launch {
                            val db = AppDatabase.getDatabase(this@ProfileSelectionActivity)
                            db.profileDao().addProfile(profile)
                            dialog.dismiss()
                            Toast.makeText(this@ProfileSelectionActivity, getString(R.string.profile_added), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // A reachable server with a non-accepted status leaves the dialog open and
                        // shows the status it reported.
                        Toast.makeText(this@ProfileSelectionActivity, "Compte non actif: ${authResponse.userInfo.status}", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // This covers both HTTP error codes and a successful response with an empty
                    // body.
                    Toast.makeText(this@ProfileSelectionActivity, "Échec de vérification (${response.code()})", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // Conversion failures get a hint about the server URL. Network errors show their
                // own localized message instead.
                val userMsg = when (t) {
                    is JsonParseException, is MalformedJsonException -> "Format de réponse invalide. Vérifiez l'URL de votre serveur."
                    else -> "Erreur: ${t.localizedMessage}"
                }
                Toast.makeText(this@ProfileSelectionActivity, userMsg, Toast.LENGTH_LONG).show()
            }
        })
    }
}
