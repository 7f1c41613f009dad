/*
 * Checks the Gson-based helpers that turn maps into JSON and JSON into typed objects, including
 * generic lists and malformed input.
 */
package com.jallavio.framework.ktx

import com.google.gson.JsonParseException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private data class Bean(val name: String?, val n: Int)

@RunWith(RobolectricTestRunner::class)
class JsonTest {
    @Test
    fun toJson() {
        val m = mapOf("a" to null, "b" to 1)
        assertEquals("""{"a":null,"b":1}""", m.toJson())
        // Passing false leaves null-valued keys out of the output.
        assertEquals("""{"b":1}""", m.toJson(false))
    }

    @Test
    fun toBean() {
        // The reified type keeps the List element type, so the elements decode as Bean.
        assertEquals(listOf(Bean("x", 2)), """[{"name":"x","n":2}]""".toBean<List<Bean>>())
        assertEquals(Bean("y", 3), """{"name":"y","n":3}""".toBeanOrNull<Bean>())
        assertNull("{bad".toBeanOrNull<Bean>())
        // The OrNull variant hides the parse error as null, while toBean lets JsonParseException
        // escape.
        assertThrows(JsonParseException::class.java) { "{bad".toBean<Bean>() }
    }
}
