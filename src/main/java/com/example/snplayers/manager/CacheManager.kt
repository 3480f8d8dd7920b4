/*
 * Holds category lists and per-category stream lists in process memory, keyed by string, until
 * clearAll empties both maps.
 */
package com.example.snplayers.manager

import com.example.snplayers.model.Category
import com.example.snplayers.model.Stream

object CacheManager {
    // Daftar Kategori
    val categoryCache = mutableMapOf<String, List<Category>>() 
    
    // Daftar Film/Series per kategori
    val streamsCache = mutableMapOf<String, MutableMap<String, List<Stream>>>() 

    fun clearAll() {
        categoryCache.clear()
        streamsCache.clear()
    }
}
