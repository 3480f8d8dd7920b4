/*
 * Declares the Room database over five entity tables at schema version 15, with one DAO accessor
 * per area. getDatabase returns a single process-wide instance, built on first use under a lock.
 * Only destructive fallback is configured and no migrations are added, so a version change that
 * needs migrating drops and recreates every table, losing stored rows.
 */
package com.example.snplayers.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [FavoriteStream::class, WatchProgress::class, PlaylistProfile::class, CategoryEntity::class, StreamEntity::class],
    version = 15,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
    abstract fun watchProgressDao(): WatchProgressDao
    abstract fun profileDao(): ProfileDao
    abstract fun syncDao(): SyncDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // The unlocked read lets callers skip the lock once the instance exists; @Volatile
            // makes that write visible to other threads.
            return INSTANCE ?: synchronized(this) {
                // A second caller that waited for the lock gets the instance the first one built.
                INSTANCE?.let { return it }
                // applicationContext is used so the singleton does not hold an Activity or other
                // short-lived context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "snplayers_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
