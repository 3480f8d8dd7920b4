package com.example.snplayers.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

// Menyimpan data sebagai JSON di folder cache aplikasi
object DiskCacheManager {
    private val gson = Gson()

    /**
     * Writes to cacheDir as "<key>.json", overwriting any earlier file; failures are printed and
     * swallowed, so callers never learn a save failed.
     */
    fun <T> saveData(context: Context, key: String, data: T) {
        try {
            val json = gson.toJson(data)
            File(context.cacheDir, "$key.json").writeText(json)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Returns null both when the file is absent and when reading or parsing fails, so a corrupt
     * file looks like a cache miss.
     */
    fun <T> loadData(context: Context, key: String, typeToken: TypeToken<T>): T? {
        return try {
            val file = File(context.cacheDir, "$key.json")
            if (file.exists()) {
                gson.fromJson<T>(file.readText(), typeToken.type)
            } else null
        } catch (e: Exception) { null }
    }

    /** When the data under [key] was last saved, or 0 when nothing is saved under it. */
    fun savedAt(context: Context, key: String): Long = File(context.cacheDir, "$key.json").lastModified()

    /**
     * Deletes every top-level file in cacheDir, not only JSON written here; non-empty subfolders
     * are not removed by delete().
     */
    fun clearAll(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.delete() }
    }
}
