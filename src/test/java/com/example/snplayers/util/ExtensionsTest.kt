package com.example.snplayers.util

import org.junit.Assert.assertEquals
import org.junit.Test

class ExtensionsTest {
    @Test
    fun toIntSafe_acceptsNumbersAndNumericText() {
        val values: List<Any?> = listOf(42, 42L, 42.0, "42", "42.0", "abc", null, true)
        assertEquals(listOf(42, 42, 42, 42, 42, 0, 0, 0), values.map { it.toIntSafe() })
    }
}
