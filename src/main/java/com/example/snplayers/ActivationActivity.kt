/*
 * Runs the activation screen, which is only reached once the terms flag is stored. It shows the
 * device identifier, key and licence status, and lists saved playlist profiles in a grid. After
 * the first layout pass it fills the activation info, loads the QR image, uploads every local
 * profile, syncs silently with the portal and checks for updates at most once a day. Sync results
 * set the shared isBlocked flag and the IS_ACTIVATED preference, which updateStatusText and
 * loadProfiles both read. Choosing a profile logs in against its server, stores its credentials in
 * app_prefs and opens DashboardActivity. A new or edited profile is saved only after a login that
 * reports Active or Trial.
 */
package com.example.snplayers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.snplayers.api.ApiClient
import com.example.snplayers.api.RemotePlaylist
import com.example.snplayers.api.UpdateApi
import com.example.snplayers.api.UpdateResponse
import com.example.snplayers.api.V2Api
import com.example.snplayers.api.V2SyncResponse
import com.example.snplayers.api.V2UploadRequest
import com.example.snplayers.api.XtreamApi
import com.example.snplayers.db.AppDatabase
import com.example.snplayers.db.PlaylistProfile
import com.example.snplayers.manager.CacheManager
import com.example.snplayers.model.LoginResponse
import com.example.snplayers.util.DeviceManager
import com.example.snplayers.util.DeviceUtils

import java.util.Locale

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivationActivity : BaseActivity() {

    /**
     * Assigned in initializeViews, which also gives it a three-column grid layout manager before
     * any profiles load.
     */
    lateinit var recyclerView: RecyclerView
    private lateinit var txtMac: TextView
    private lateinit var txtKey: TextView
    private lateinit var txtStatus: TextView
    private lateinit var btnRefresh: Button
    private lateinit var imgQrCode: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var languageFlag: TextView
    /**
     * Set to true only when a sync response reports is_blocked, and never reset in this class.
     * Once set, updateStatusText shows the blocked title and loadProfiles returns at once.
     */
    var isBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // Until the terms flag is stored, the activity hands off to CguActivity and returns before
        // setContentView. On that path no view field is initialized, so nothing below may run.
        if (!prefs.getBoolean("CGU_ACCEPTED", false)) {
            startActivity(Intent(this, CguActivity::class.java))
            finish()
            return
        }

        if (DeviceUtils.isTv(this)) {
            setContentView(R.layout.activity_activation)
        } else {
            setContentView(R.layout.activity_activation)
        }

        initializeViews()
        
        // Démarrer les tâches lourdes après le premier rendu
        window.decorView.post {
            setupActivationInfo() 
            generateQrCode()
            uploadAllToCloud()
            // silent = true keeps the progress bar hidden and suppresses the failure toast for
            // this startup sync.
            syncWithServer(DeviceManager.getDeviceMac(this), silent = true)
            checkAutoUpdate()
        }

        // Runs right away rather than inside the posted block, so the profile query starts before
        // the network work queued above.
        loadProfiles()
    }

    private fun initializeViews() {
        recyclerView = findViewById(R.id.profilesRecyclerView)
        txtMac = findViewById(R.id.deviceMac)
        txtKey = findViewById(R.id.deviceKey)
        txtStatus = findViewById(R.id.activationStatus)
        btnRefresh = findViewById(R.id.btnRefresh)
        imgQrCode = findViewById(R.id.qrCode)
        progressBar = findViewById(R.id.syncProgressBar)
        languageFlag = findViewById(R.id.languageFlag)
        
        updateFlag()
        languageFlag.setOnClickListener { showLanguageDialog() }

        recyclerView.layoutManager = GridLayoutManager(this, 3)
    }

    private fun updateFlag() {
        // Any language other than fr, de or tr falls back to the British flag; for example "es"
        // shows the same flag as "en".
        val currentLang = Locale.getDefault().language
        val flag = when (currentLang) {
            "fr" -> "🇫🇷"
            "de" -> "🇩🇪"
            "tr" -> "🇹🇷"
            else -> "🇬🇧"
        }
        languageFlag.text = flag
    }

    private fun showLanguageDialog() {
        val languages = arrayOf("🇬🇧 English", "🇫🇷 Français", "🇩🇪 Deutsch", "🇹🇷 Türkçe")
        // Parallel to languages: the tapped index picks codes[which], so both arrays must stay in
        // the same order.
        val codes = arrayOf("en", "fr", "de", "tr")
        
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.select_language))
            .setItems(languages) { _, which ->
                LocaleHelper.saveLocale(this, codes[which])
                // Relance automatique de l'app
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                // The launch intent is started and then the whole task is finished, so the app
                // restarts from a fresh stack once LocaleHelper has stored the chosen code.
                finishAffinity()
            }.show()
    }

    private fun setupActivationInfo() {
        val mac = DeviceManager.getDeviceMac(this)
        val key = DeviceManager.getDeviceKey(this)
        txtMac.text = mac
        txtKey.text = key
        
        val daysLeft = DeviceManager.getTrialDaysLeft(this)
        updateStatusText(daysLeft)

        // The refresh button reuses the mac read above and runs a non-silent sync, which shows the
        // progress bar and a toast on failure.
        btnRefresh.setOnClickListener { syncWithServer(mac) }

        val txtWebsite = findViewById<TextView>(R.id.websiteUrl)
        txtWebsite.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://media-portal.example/"))
            startActivity(browserIntent)
        }
    }

    private fun generateQrCode() {
        val websiteUrl = "https://media-portal.example/"
        val qrCodeUrl = "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data=$websiteUrl"
        
        // Glide shows the sync icon while the image loads and the alert icon if the request fails.
        Glide.with(this)
            .load(qrCodeUrl)
            .placeholder(android.R.drawable.stat_notify_sync)
            .error(android.R.drawable.ic_dialog_alert)
            .into(imgQrCode)
    }

    fun updateStatusText(daysLeft: Long) {
        // Precedence is blocked, then activated, then remaining trial days. For example, not
        // blocked and not activated with daysLeft 3 gives the trial text with 3 in gold, while
        // daysLeft 0 or below gives the expired text in red.
        if (isBlocked) {
            txtStatus.text = getString(R.string.v2_blocked_title)
            txtStatus.setTextColor(Color.RED)
        } else {
            // This is the flag that syncWithServer writes, so any call made after a sync reflects
            // the server's activation state.
            val isActivated = getSharedPreferences("activation_prefs", MODE_PRIVATE).getBoolean("IS_ACTIVATED", false)
            if (isActivated) {
                txtStatus.text = getString(R.string.v2_activated)
                txtStatus.setTextColor(Color.GREEN)
            } else if (daysLeft > 0) {
                txtStatus.text = getString(R.string.v2_trial_days, daysLeft.toInt())
                txtStatus.setTextColor(Color.parseColor("#FFD700"))
            } else {
                txtStatus.text = getString(R.string.v2_trial_expired)
                txtStatus.setTextColor(Color.RED)
            }
        }
    }

    private fun syncWithServer(mac: String, silent: Boolean = false) {
        if (!silent) progressBar.visibility = View.VISIBLE
        // The base URL comes from PORTAL_URL with a built-in default, and becomes an empty string
        // if getString yields null.
        val retrofit = ApiClient.getClient(getSharedPreferences("app_prefs", MODE_PRIVATE).getString("PORTAL_URL", "https://media-portal.example/") ?: "")
        val v2Api = retrofit.create(V2Api::class.java)
        
        v2Api.syncPlaylists(mac).enqueue(object : Callback<V2SyncResponse> {
            override fun onResponse(call: Call<V2SyncResponse>, response: Response<V2SyncResponse>) {
                // The progress bar is hidden on every response and failure, even in silent mode
                // where it was never shown.
                progressBar.visibility = View.GONE
                if (response.isSuccessful) {
                    // An empty body returns from onResponse only. A non-successful HTTP response
                    // also ends here, with no message.
                    val syncData = response.body() ?: return
                    if (syncData.is_blocked) {
                        isBlocked = true
                        showBlockedDialog()
                        // Returning here skips storing IS_ACTIVATED and applying the sync data for
                        // a blocked device.
                        return
                    }
                    // Stored before applySyncResponse is launched, so status reads made after this
                    // point see the server's activation flag.
                    getSharedPreferences("activation_prefs", MODE_PRIVATE).edit().putBoolean("IS_ACTIVATED", syncData.is_activated).apply()
                    lifecycleScope.launch { applySyncResponse(this@ActivationActivity, syncData, silent) }
                }
            }
            override fun onFailure(call: Call<V2SyncResponse>, t: Throwable) {
                progressBar.visibility = View.GONE
                if (!silent) Toast.makeText(this@ActivationActivity, getString(R.string.v2_sync_failed), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showBlockedDialog() {
        // The dialog cannot be cancelled; its only button finishes every activity in the task.
        AlertDialog.Builder(this).setTitle(getString(R.string.v2_blocked_title)).setMessage(getString(R.string.v2_blocked_msg)).setCancelable(false).setPositiveButton("OK") { _, _ -> finishAffinity() }.show()
    }

    private fun checkAutoUpdate() {
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val lastCheck = prefs.getLong("LAST_UPDATE_CHECK", 0)
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The timestamp is saved only after a successful
        // response with a body, so failed checks are retried on the next launch.
        if (now - lastCheck < 24 * 60 * 60 * 1000) return

        val retrofit = ApiClient.getClient(prefs.getString("PORTAL_URL", "https://media-portal.example/") ?: "")
        val updateApi = retrofit.create(UpdateApi::class.java)
        
        updateApi.checkForUpdates().enqueue(object : Callback<UpdateResponse> {
            override fun onResponse(call: Call<UpdateResponse>, response: Response<UpdateResponse>) {
                if (response.isSuccessful) {
                    val remoteUpdate = response.body() ?: return
                    // If the package lookup throws, "2.0" is compared as the installed version.
                    val currentVersion: String? = try { packageManager.getPackageInfo(packageName, 0).versionName } catch(e:Exception) { "2.0" }
                    if (isNewerVersion(currentVersion!!, remoteUpdate.version)) showUpdateDialog(remoteUpdate.version, remoteUpdate.url, remoteUpdate.message)
                    prefs.edit().putLong("LAST_UPDATE_CHECK", now).apply()
                }
            }
            override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {}
        })
    }

    private fun isNewerVersion(current: String, latest: String): Boolean {
        // Compares dot-separated numeric parts from left to right. For example, current "2.10" and
        // latest "2.9" stop at the second part because 9 < 10, giving false.
        return try {
            val currParts = current.split(".").map { it.toInt() }
            val lateParts = latest.split(".").map { it.toInt() }
            for (i in 0 until minOf(currParts.size, lateParts.size)) {
                if (lateParts[i] > currParts[i]) return true
                if (lateParts[i] < currParts[i]) return false
            }
            // With all shared parts equal, only a longer latest version counts as newer: "2.1" to
            // "2.1.1" gives true, and "2.0" to "2" gives false.
            lateParts.size > currParts.size
        } catch (e: Exception) { latest != current }
    }

    private fun showUpdateDialog(version: String, url: String, msg: String?) {
        // Download opens the given url with ACTION_VIEW; Later just dismisses the dialog.
        AlertDialog.Builder(this).setTitle(getString(R.string.update_available_title, version)).setMessage(msg ?: getString(R.string.update_available_msg)).setPositiveButton(getString(R.string.update_btn_download)) { _, _ -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }.setNegativeButton(getString(R.string.update_btn_later), null).show()
    }

    fun loadProfiles() {
        // The try block covers only opening the database and getting the DAO. Exceptions raised
        // inside the launched coroutine are not caught by it.
        if (isBlocked) return
        try {
            val db = AppDatabase.getDatabase(this)
            val dao = db.profileDao()
            lifecycleScope.launch { loadProfilesFromDb(dao, this@ActivationActivity) }
        } catch (e: Exception) { Log.e("ActivationActivity", "Failed to initialize DB: ${e.message}") }
    }

    fun loginWithProfile(profile: PlaylistProfile) {
        progressBar.visibility = View.VISIBLE
        // The cache is cleared before the request is sent, whatever the login result turns out to
        // be.
        CacheManager.clearAll()
        val retrofit = ApiClient.getClient(profile.url)
        val service = retrofit.create(XtreamApi::class.java)
        service.login(profile.username, profile.password).enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    progressBar.visibility = View.GONE
                    if (response.isSuccessful) {
                        val loginData = response.body() ?: return
                        // Only an Active or Trial status, in any letter case, proceeds. Any other
                        // status ends silently after hiding the progress bar.
                        if (loginData.userInfo.status.equals("Active", ignoreCase = true) || loginData.userInfo.status.equals("Trial", ignoreCase = true)) {
                            val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                            prefs.edit().apply {
                                putInt("CURRENT_PROFILE_ID", profile.id)
                                putString("PROFILE_NAME", profile.name)
                                putString("SERVER_URL", profile.url)
                                putString("USERNAME", profile.username)
                                putString("PASSWORD", profile.password)
                                // expDate goes through toString and then toLongOrNull, so a
                                // numeric value like 12345 is kept, while null or text is stored
                                // as 0.
                                putLong("EXPIRATION_DATE", loginData.userInfo.expDate.toString().toLongOrNull() ?: 0L)
                                apply()
                            }
                            
                            startActivity(Intent(this@ActivationActivity, DashboardActivity::class.java))
                            // Passing zero for both animations turns off the transition into the
                            // dashboard.
                            overridePendingTransition(0, 0)
                            finish()
                        }
                    }
                }
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) { progressBar.visibility = View.GONE; Toast.makeText(this@ActivationActivity, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show() }
        })
    }

    fun showAddOrEditProfileDialog(profile: PlaylistProfile?) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_profile, null)
        // A null profile means adding and a non-null one means editing. The existing id is reused
        // on save, and 0 is used for a new profile.
        val dialog = AlertDialog.Builder(this).setView(view).create()
        val nameInput = view.findViewById<EditText>(R.id.profileNameInput)
        val urlInput = view.findViewById<EditText>(R.id.serverUrlInput)
        val userInput = view.findViewById<EditText>(R.id.usernameInput)
        val passInput = view.findViewById<EditText>(R.id.passwordInput)
        val saveButton = view.findViewById<Button>(R.id.saveProfileButton)
        
        // Show Password Toggle
        val showPasswordCheckbox = view.findViewById<CheckBox>(R.id.showPasswordCheckboxAdd)
        showPasswordCheckbox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                passInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Switching the transformation resets the cursor, so it is moved back to the end of
            // the text.
            passInput.setSelection(passInput.text.length)
        }
        
        // Masquer la section de sélection de couleur
        view.findViewById<View>(R.id.chooseColorTitle)?.visibility = View.GONE
        // With the colour picker hidden, every saved profile gets Color.RED.
        view.findViewById<View>(R.id.colorSelectionContainer)?.visibility = View.GONE
        
        if (profile != null) {
            nameInput.setText(profile.name)
            urlInput.setText(profile.url)
            userInput.setText(profile.username)
            passInput.setText(profile.password)
        }
        saveButton.setOnClickListener {
            val name = nameInput.text.toString().trim()
            val url = urlInput.text.toString().trim()
            val user = userInput.text.toString().trim()
            val pass = passInput.text.toString().trim()
            // All four trimmed fields must be non-empty; otherwise the click does nothing and
            // shows no message. The dialog is passed on and not dismissed here.
            if (name.isNotEmpty() && url.isNotEmpty() && user.isNotEmpty() && pass.isNotEmpty()) verifyAndSave(PlaylistProfile(profile?.id ?: 0, name, url, user, pass, Color.RED), dialog)
        }
        dialog.show()
    }

    private fun verifyAndSave(profile: PlaylistProfile, dialog: AlertDialog) {
        Toast.makeText(this, getString(R.string.verifying_details), Toast.LENGTH_SHORT).show()
        val service = ApiClient.getClient(profile.url).create(XtreamApi::class.java)
        service.login(profile.username, profile.password).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // Each failure case has its own message: a non-successful response or empty body
                // gives invalid credentials, a status other than Active or Trial gives inactive
                // account, and a network error gives connection failed.
                if (response.isSuccessful && response.body() != null) {
                    val loginData = response.body()!!
                    if (loginData.userInfo.status.equals("Active", ignoreCase = true) || loginData.userInfo.status.equals("Trial", ignoreCase = true)) {
                        // Only this accepted path runs saveVerifiedProfile, with the dialog passed
                        // along.
                        lifecycleScope.launch { saveVerifiedProfile(this@ActivationActivity, profile, dialog) }
                    } else Toast.makeText(this@ActivationActivity, getString(R.string.inactive_account), Toast.LENGTH_LONG).show()
                } else Toast.makeText(this@ActivationActivity, getString(R.string.invalid_credentials), Toast.LENGTH_LONG).show()
            }
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) { Toast.makeText(this@ActivationActivity, getString(R.string.connection_failed), Toast.LENGTH_LONG).show() }
        })
    }

    fun uploadAllToCloud() {
        try {
            val mac = DeviceManager.getDeviceMac(this)
            val key = DeviceManager.getDeviceKey(this)
            val v2Api = ApiClient.getClient(getSharedPreferences("app_prefs", MODE_PRIVATE).getString("PORTAL_URL", "https://media-portal.example/") ?: "").create(V2Api::class.java)
            // The DAO flow is read once via first(), so the upload is a single snapshot. An empty
            // profile list is still sent. The try block catches setup errors only, not failures
            // inside the coroutine.
            lifecycleScope.launch {
                val db = AppDatabase.getDatabase(this@ActivationActivity)
                db.profileDao().getAllProfiles().first().let { profiles ->
                    val remoteList = profiles.map { RemotePlaylist(it.name, it.url, it.username, it.password) }
                    // Each profile is reduced to name, url, username and password, and sent with
                    // the device mac and key; UploadCallback handles the result.
                    v2Api.uploadPlaylists(V2UploadRequest(device_mac = mac, device_key = key, playlists = remoteList)).enqueue(UploadCallback())
                }
            }
        } catch (e: Exception) { Log.e("ActivationActivity", "Cloud upload failed: ${e.message}") }
    }

    fun showDeleteConfirmation(profile: PlaylistProfile) {
        // deleteProfile runs in lifecycleScope only after OK is pressed; cancel just closes the
        // dialog.
        AlertDialog.Builder(this).setTitle(getString(R.string.v2_delete_title)).setMessage(getString(R.string.v2_delete_msg)).setPositiveButton(getString(android.R.string.ok)) { _, _ -> lifecycleScope.launch { deleteProfile(this@ActivationActivity, profile) } }.setNegativeButton(getString(android.R.string.cancel), null).show()
    }
}
