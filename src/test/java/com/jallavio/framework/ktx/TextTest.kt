/*
 * Checks the text validators (email, mobile number, credit code), the Chinese-character and emoji
 * helpers, and the string utilities for finding a range, masking a phone number and generating
 * random strings.
 */
package com.jallavio.framework.ktx

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextTest {
    @Test
    fun emailAndPhone() {
        assertTrue("a.b-c@mail.example.com".isValidEmail())
        assertFalse("a@b".isValidEmail())
        assertFalse("".isValidEmail())
        assertTrue("13812345678".isValidPhoneNumber())
        assertTrue("+8619912345678".isValidPhoneNumber())
        assertTrue("008613812345678".isValidPhoneNumber())
        // Without the plus sign, a leading 86 makes the number 13 digits long and is rejected.
        // Only +86 or 0086 is accepted as a prefix.
        assertFalse("8613812345678".isValidPhoneNumber())
        assertFalse("12812345678".isValidPhoneNumber())
        assertFalse("1381234567".isValidPhoneNumber())
        assertFalse("138123456789".isValidPhoneNumber())
    }

    @Test
    fun creditCode() {
        assertTrue("91350100M000100Y43".isValidCreditCode())
        assertTrue("123456789012345".isValidCreditCode())
        assertTrue("1234567890ABCDEFGHIJ".isValidCreditCode())
        assertFalse("1234567890123456".isValidCreditCode())
        assertFalse("91350100m000100y43".isValidCreditCode())
    }

    @Test
    fun chineseAndEmoji() {
        assertTrue("abc中".hasAnyChinese())
        assertFalse("abc".hasAnyChinese())
        assertTrue('中'.isChineseCharacter())
        // U+3400, the start of CJK Extension A, counts as Chinese.
        assertTrue('\u3400'.isChineseCharacter())
        assertFalse('a'.isChineseCharacter())
        // The surrogate-pair emoji, U+2600 and the variation selector U+FE0F are all removed.
        assertEquals("a中c", "a\uD83D\uDE00中\u2600c\uFE0F".filterEmoji().toString())
        assertTrue("hi\uD83D\uDE00".isEmoji())
        assertFalse("hi中".isEmoji())
    }

    @Test
    fun strings() {
        // The range covers the first occurrence, as inclusive indices 1..2.
        assertEquals(1..2, "bc".rangeWithin("abcbc"))
        assertNull("x".rangeWithin("abc"))
        assertEquals("138****5678", "13812345678".encryptPhoneNumber())
        // Only an 11-digit number has its middle four digits masked; a 10-digit one comes back
        // unchanged.
        assertEquals("1381234567", "1381234567".encryptPhoneNumber())
        val r = random(32)
        assertEquals(32, r.length)
        assertTrue(r.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' })
    }
}
