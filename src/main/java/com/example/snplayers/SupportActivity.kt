package com.example.snplayers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.example.snplayers.util.DeviceUtils

class SupportActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)

        // WhatsApp Support
        findViewById<View>(R.id.btnWhatsApp).setOnClickListener {
            // Numéro à remplacer
            val url = "https://wa.me/your_number"
            // This link opens whatever app handles the URL, usually WhatsApp or a browser. Where no
            // app can handle it, as on many TV devices, the link is shown instead.
            startOrShow(Intent(Intent.ACTION_VIEW, Uri.parse(url)), url)
        }

        // Email Support
        findViewById<View>(R.id.btnEmail).setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address and
            // subject are filled in ahead of time.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:support@snplayers.example")
                putExtra(Intent.EXTRA_SUBJECT, "Support Request - SNPlayers")
            }
            // Without an email app, as on many TV devices, the address is shown instead.
            startOrShow(intent, intent.data?.schemeSpecificPart)
        }

        // Website
        findViewById<View>(R.id.btnWebsite).setOnClickListener {
            val url = "https://snplayers.example"
            startOrShow(Intent(Intent.ACTION_VIEW, Uri.parse(url)), url)
        }

        setupBackButton()
    }

    /** Starts the intent; where no app can handle it, [shown] is shown in a toast instead. */
    private fun startOrShow(intent: Intent, shown: String?) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, shown, Toast.LENGTH_LONG).show()
        }
    }

    private fun setupBackButton() {
        val btnBack = findViewById<View>(R.id.btnBack)
        btnBack?.let {
            // Same rule as in settings: on TV the back button is hidden and the remote's back key
            // is used instead.
            if (!DeviceUtils.isTv(this)) {
                it.visibility = View.VISIBLE
                it.setOnClickListener { finish() }
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
