package com.example.snplayers

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The chosen language is kept in app_prefs; with none saved, the system language stays.
 */
object LocaleHelper {
    /**
     * apply() writes asynchronously. The language takes effect in screens attached afterwards.
     */
    fun saveLocale(context: Context, language: String) {
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("LANGUAGE", language).apply()
    }

    fun applyLocale(context: Context): Context {
        // With no saved language, the context is returned unchanged and the default locale is not
        // touched.
        val language = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("LANGUAGE", null) ?: return context
        val locale = Locale(language)
        // The flag pickers read Locale.getDefault().
        Locale.setDefault(locale)
        // A copy is made, so the incoming context's configuration stays as it was.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
