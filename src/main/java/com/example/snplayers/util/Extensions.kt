package com.example.snplayers.util

/**
 * Ids arrive as numbers or as text such as "12" or "12.0"; anything else gives 0.
 */
fun Any?.toIntSafe(): Int = when (this) {
    is Number -> toInt()
    is String -> toDoubleOrNull()?.toInt() ?: 0
    else -> 0
}
