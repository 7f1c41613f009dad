package com.jallavio.framework

import com.jallavio.framework.global.AppHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        assertTrue(AppHelper.isTesting())
    }
}
