package com.example.snplayers

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.snplayers.db.AppDatabase
import kotlinx.coroutines.job
import org.robolectric.Shadows.shadowOf

/** Shared by the tests: a fresh database per test, and waiting for network callbacks. */
object TestSupport {
    /** AppDatabase keeps one instance per process; each test's application gets a new one. */
    fun resetDatabase() {
        // Reflection on the private static INSTANCE; renaming that field breaks every test using
        // this.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        // Cleared so the next getDatabase call builds a new instance on the new application.
        field.set(null, null)
    }

    /** Runs the main looper until [done] holds (Retrofit and Room post back from other threads). */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        // Wall-clock deadline; returns false on timeout instead of throwing, so callers wrap it in
        // assertTrue.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Runs callbacks that background threads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // Gives those background threads time to finish before the next check.
            Thread.sleep(20)
        }
        return false
    }

    /** Runs the main looper until the coroutines a screen launched (such as its first reads) are done. */
    fun idleCoroutines(owner: LifecycleOwner) = idleUntil { owner.lifecycleScope.coroutineContext.job.children.none() }
}
