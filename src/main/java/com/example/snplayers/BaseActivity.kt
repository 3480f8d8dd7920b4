package com.example.snplayers

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * Every screen starts in the language saved by LocaleHelper.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * The context is wrapped before it is attached, so this screen's resources load in the saved
     * language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase))
    }
}
