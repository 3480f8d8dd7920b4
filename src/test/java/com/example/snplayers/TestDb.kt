package com.example.snplayers

import android.content.Context
import com.example.snplayers.db.AppDatabase

// AppDatabase keeps one instance for the process; each test starts with a fresh database file.
fun resetDatabase(context: Context) {
    AppDatabase.getDatabase(context).close()
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}
