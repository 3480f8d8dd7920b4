package com.example.snplayers

import android.os.Looper
import com.example.snplayers.db.AppDatabase
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: a fresh database per test, and waiting for network callbacks. */
object TestSupport {
    /** AppDatabase keeps one instance per process; each test's application gets a new one. */
    fun resetDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    /** Runs the main looper until [done] holds (Retrofit and Room post back from other threads). */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
