/*
 * Main hub after login, where each card or button starts another screen. ProTvActivity serves
 * live, movie and series content, told apart by the MEDIA_TYPE extra. The footer reads the profile
 * name and expiry timestamp from app_prefs and is refreshed in onCreate and again in every
 * onResume, so values changed on other screens appear when the user comes back. Back is
 * intercepted for a two-press exit: the first press sets doubleBackToExitPressedOnce, and a
 * main-thread timer clears it two seconds later.
 */
package com.example.snplayers

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DashboardActivity : BaseActivity() {

    /**
     * True only in the two seconds after a first Back press; it is set and cleared on the main
     * thread.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        // Views are looked up as nullable and bound with ?., so a layout that lacks one of these
        // ids leaves that action unbound instead of crashing.
        val liveTvCard: View? = findViewById(R.id.liveTvCard)
        val moviesCard: View? = findViewById(R.id.moviesCard)
        val seriesCard: View? = findViewById(R.id.seriesCard)
        val settingsAppButton: View? = findViewById(R.id.settingsAppButton)
        val refreshPlaylistButton: View? = findViewById(R.id.refreshPlaylistButton)
        val exitAppButton: View? = findViewById(R.id.exitAppButton)
        val sportsGuideButton: View? = findViewById(R.id.sportsGuideButton)
        val changeProfileButton: View? = findViewById(R.id.changeProfileButton)
        val websiteButton: View? = findViewById(R.id.websiteButton)

        websiteButton?.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://media-portal.example/"))
            startActivity(browserIntent)
        }

        changeProfileButton?.setOnClickListener {
            // The target is named by a class-name string; the .v2 package-suffix rule matches the
            // one used after accepting the terms.
            val intent = Intent()
            when {
                packageName.endsWith(".v2") -> {
                    intent.setClassName(this, "com.example.snplayers.ActivationActivity")
                }
                else -> {
                    intent.setClassName(this, "com.example.snplayers.ProfileSelectionActivity")
                }
            }
            // CLEAR_TASK together with NEW_TASK empties the whole back stack, so Back from the
            // profile screen cannot return to this dashboard.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        }

        settingsAppButton?.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        }

        refreshPlaylistButton?.setOnClickListener {
            // This button only clears CacheManager and shows a toast; it starts no reload itself.
            com.example.snplayers.manager.CacheManager.clearAll()
            Toast.makeText(this, "Mise à jour de la playlist...", Toast.LENGTH_SHORT).show()
        }

        exitAppButton?.setOnClickListener {
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity.
            finishAffinity()
        }

        // The three content cards open the same activity and differ only in the MEDIA_TYPE value:
        // LIVE, MOVIE or SERIES.
        liveTvCard?.setOnClickListener {
            val intent = Intent(this@DashboardActivity, ProTvActivity::class.java)
            intent.putExtra("MEDIA_TYPE", "LIVE")
            startActivity(intent)
        }

        moviesCard?.setOnClickListener {
            val intent = Intent(this@DashboardActivity, ProTvActivity::class.java)
            intent.putExtra("MEDIA_TYPE", "MOVIE")
            startActivity(intent)
        }

        seriesCard?.setOnClickListener {
            val intent = Intent(this@DashboardActivity, ProTvActivity::class.java)
            intent.putExtra("MEDIA_TYPE", "SERIES")
            startActivity(intent)
        }

        sportsGuideButton?.setOnClickListener {
            val intent = Intent(this, com.example.snplayers.SportsGuideActivity::class.java)
            startActivity(intent)
        }

        // Initialisation du focus
        liveTvCard?.requestFocus()

        setupBackPressedHandler()
        // This first fill is followed right away by the one in onResume, so the footer is written
        // twice on launch.
        updateFooterInfo()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the footer each time the screen returns to the front, for instance after
        // SettingsActivity.
        updateFooterInfo()
    }

    private fun updateFooterInfo() {
        val prefs: SharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val expirationDateText: TextView? = findViewById(R.id.expirationDateText)
        val welcomeText: TextView? = findViewById(R.id.welcomeText)

        val profileName = prefs.getString("PROFILE_NAME", "") ?: "---"

        welcomeText?.text = getString(R.string.user_label, profileName)

        // EXPIRATION_DATE holds seconds, and 0 or a missing key shows n_a. For example, 86400
        // becomes 86400000 ms, which formats as 02/01/1970 in a UTC time zone.
        val timestamp = prefs.getLong("EXPIRATION_DATE", 0)
        if (timestamp > 0) {
            val date = Date(timestamp * 1000)
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            expirationDateText?.text = getString(R.string.expires_label, format.format(date))
        } else {
            expirationDateText?.text = getString(R.string.expires_label, getString(R.string.n_a))
        }
    }

    private fun setupBackPressedHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (doubleBackToExitPressedOnce) {
                    finishAffinity()
                    return
                }
                doubleBackToExitPressedOnce = true
                Toast.makeText(this@DashboardActivity, "Appuyez à nouveau pour quitter", Toast.LENGTH_SHORT).show()
                // Each first press posts its own reset after 2000 ms, and none is cancelled, so
                // only a second press within two seconds exits.
                Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
        })
    }
}
