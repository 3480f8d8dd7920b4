/*
 * Shows the stored profile name and username straight away, then, when a server URL is saved, logs
 * in again through XtreamApi to fill in account status, maximum connections and expiry date. The
 * server URL and credentials come from the app_prefs SharedPreferences. The login runs
 * asynchronously through Retrofit's enqueue, and its callback writes into views looked up from the
 * layout set in onCreate.
 */
package com.example.snplayers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.snplayers.model.LoginResponse
import com.example.snplayers.util.DeviceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        // Both helpers look up views by id, so they must run after setContentView.
        setupBackButton()
        loadAccountInfo()
    }

    private fun setupBackButton() {
        val btnBack = findViewById<android.widget.ImageButton>(R.id.btnBack)
        // The back button is visible and closes the screen only when DeviceUtils does not report a
        // TV; on TV it is GONE and takes no layout space.
        if (!DeviceUtils.isTv(this)) {
            btnBack.visibility = View.VISIBLE
            btnBack.setOnClickListener { finish() }
        } else {
            btnBack.visibility = View.GONE
        }
    }

    private fun loadAccountInfo() {
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val url = prefs.getString("SERVER_URL", "") ?: ""
        val user = prefs.getString("USERNAME", "") ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""
        // Unlike the other keys, the profile name falls back to a fixed label when the key is
        // absent.
        val profileName = prefs.getString("PROFILE_NAME", "Utilisateur")

        findViewById<TextView>(R.id.txtPlaylistName).text = profileName
        findViewById<TextView>(R.id.txtUsername).text = user

        // With no server URL no request is made, so the status, connection and expiry fields keep
        // their layout defaults.
        if (url.isEmpty()) return

        val api = com.example.snplayers.api.ApiClient.getClient(url).create(com.example.snplayers.api.XtreamApi::class.java)
        api.login(user, pass).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // An error HTTP code or an empty body leaves the fields unchanged with no message;
                // only transport failures reach onFailure and its toast.
                if (response.isSuccessful && response.body() != null) {
                    val info = response.body()!!.userInfo
                    findViewById<TextView>(R.id.txtAccountStatus).text = info.status
                    // A missing maxConnections is shown as 1.
                    findViewById<TextView>(R.id.txtMaxConnections).text = info.maxConnections ?: "1"
                    
                    val expDate = info.expDate
                    // The literal text "null" is handled like an absent value, and both show the
                    // unlimited label.
                    if (!expDate.isNullOrEmpty() && expDate != "null") {
                        try {
                            // expDate is read as a Unix timestamp in seconds
                            val timestamp = expDate.toLong() * 1000
                            val date = java.util.Date(timestamp)
                            // For example, expDate "1700000000" becomes 1700000000000 ms and is
                            // printed in the device's default time zone and locale.
                            val sdf = java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault())
                            findViewById<TextView>(R.id.txtExpiryDate).text = sdf.format(date)
                        } catch (e: Exception) {
                            // A non-numeric value makes toLong throw, so the raw string is shown
                            // instead.
                            findViewById<TextView>(R.id.txtExpiryDate).text = expDate
                        }
                    } else {
                        findViewById<TextView>(R.id.txtExpiryDate).text = getString(R.string.unlimited)
                    }
                }
            }
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                Toast.makeText(this@AccountActivity, "Impossible de charger les infos", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
