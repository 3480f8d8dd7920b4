package com.example.snplayers.util

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The MAC and key are made once and kept in device_prefs, so they stay the same for this install.
 */
object DeviceManager {
    private const val TRIAL_DAYS = 7L

    private fun prefs(context: Context) = context.getSharedPreferences("device_prefs", Context.MODE_PRIVATE)

    fun getDeviceMac(context: Context): String {
        val prefs = prefs(context)
        // Six random bytes in upper-case hex, e.g. "0A:FF:3C:11:B2:07", are stored on the first
        // call.
        return prefs.getString("DEVICE_MAC", null) ?: List(6) { "%02X".format(Random.nextInt(256)) }
            .joinToString(":")
            .also { prefs.edit().putString("DEVICE_MAC", it).apply() }
    }

    fun getDeviceKey(context: Context): String {
        val prefs = prefs(context)
        // A six-digit number from 100000 to 999999; the upper bound is exclusive.
        return prefs.getString("DEVICE_KEY", null) ?: Random.nextInt(100000, 1000000).toString()
            .also { prefs.edit().putString("DEVICE_KEY", it).apply() }
    }

    // Counted from the first start, whose time is stored on the first call.
    fun getTrialDaysLeft(context: Context): Long {
        val prefs = prefs(context)
        // 0 means not stored yet, and the current time is saved.
        val firstStart = prefs.getLong("FIRST_START", 0L).takeIf { it != 0L }
            ?: System.currentTimeMillis().also { prefs.edit().putLong("FIRST_START", it).apply() }
        // toDays truncates, so 6.9 days counts as 6, leaving 1.
        val elapsedDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstStart)
        // This goes negative after the trial, e.g. -2 after 9 days. A clock set back before the
        // first start gives more than 7.
        return TRIAL_DAYS - elapsedDays
    }
}
