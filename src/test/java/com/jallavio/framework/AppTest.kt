/*
 * Robolectric tests of application-wide helpers under TestApp, whose build type and preferences
 * file name the tests rely on. They cover AppHelper's build type and foreground tracking, the
 * shared preferences helpers, DeviceInfoManager's screen, version and identifier values, starting
 * an activity from the application, and layout direction. Screen tests set qualifiers through
 * @Config or RuntimeEnvironment.setQualifiers so the expected numbers are fixed.
 */
package com.jallavio.framework

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.isLayoutRtl
import com.jallavio.framework.ktx.readSharedPreferences
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.manager.LifecycleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A minimal activity with no base-class behaviour, used to drive start counts and as a launch
 * target.
 */
class PlainActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appStartInitsHelpersAndTracksForeground() {
        assertSame(app, AppHelper.application)
        assertTrue(AppHelper.isTesting())
        assertFalse(AppHelper.isDevelopment() || AppHelper.isProduction())
        assertTrue(DeviceInfoManager.screenWidthPx > 0)

        // The count is reset so it starts from zero in this test. setup() of first makes it 1 and
        // second makes it 2. Stopping first leaves 1, which is still foreground, and stopping
        // second leaves 0, which is background.
        LifecycleManager.activityStartCount = 0
        val first = Robolectric.buildActivity(PlainActivity::class.java).setup()
        assertTrue(AppHelper.isAppForeground())
        val second = Robolectric.buildActivity(PlainActivity::class.java).setup()
        first.pause().stop()
        assertTrue("switching activities stays in the foreground", AppHelper.isAppForeground())
        second.pause().stop()
        assertTrue(AppHelper.isAppBackground())
    }

    @Test
    fun preferencesUseTheApplicationsFile() {
        // The block receives an editor. The values read back through readSharedPreferences, and a
        // missing key reads as null.
        writeSharedPreferences { it.putString("token", "abc").putInt("count", 3) }
        assertEquals("abc", readSharedPreferences<String>("token"))
        assertEquals(3, readSharedPreferences<Int>("count"))
        assertNull(readSharedPreferences<String>("missing"))
        // The values must land in the file that TestApp names, not in some other preferences file.
        val file = app.getSharedPreferences("test_preferences", Context.MODE_PRIVATE)
        assertEquals("abc", file.getString("token", null))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun deviceInfoAfterInit() {
        with(DeviceInfoManager) {
            // xxhdpi is density 3, so a 411 dp width gives 411 × 3 = 1233 px. A width of 411 dp is
            // expected to count as a bigger screen.
            assertEquals(3f, density)
            assertEquals(411, screenWidthDp)
            assertEquals(891, screenHeightDp)
            assertEquals(1233, screenWidthPx)
            assertTrue(isBiggerScreen)
            assertTrue(statusBarHeight > 0)
            // productType is phoneModel with colons, braces, spaces, square brackets and quotes
            // removed.
            assertEquals(phoneModel.filterNot { it in ":{} []\"'" }, productType)
            assertEquals("1.0", appVersionName)
            assertEquals(1, appVersionCode)
            assertFalse(isTablet())
        }
    }

    @Test
    fun deviceIdentifiers() {
        val telephony = app.getSystemService(TelephonyManager::class.java)!!
        shadowOf(telephony).setImei("35ABC")
        shadowOf(telephony).setSubscriberId("4600X")
        // The IMEI and IMSI are set on the shadow first, but getImei must return null until
        // READ_PHONE_STATE is granted in the package info. After that, both values come back
        // lower-cased.
        assertNull("no READ_PHONE_STATE", DeviceInfoManager.getImei())
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            requestedPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        }
        assertEquals("35abc", DeviceInfoManager.getImei())
        assertEquals("4600x", DeviceInfoManager.getImsi())

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "A1B2")
        // The ANDROID_ID is lower-cased too, so "A1B2" reads back as "a1b2".
        assertEquals("a1b2", DeviceInfoManager.getAndroidId())

        val wifi = app.getSystemService(WifiManager::class.java)!!.connectionInfo
        assertEquals(wifi.ssid, DeviceInfoManager.getWifiSSID())
        // A null BSSID must come back as an empty string.
        assertEquals(wifi.bssid ?: "", DeviceInfoManager.getWifiMacAddress())
        assertTrue(DeviceInfoManager.getMac() != null)
    }

    @Test
    fun tabletNeedsALargeScreen() {
        // isTablet is expected to follow the screen layout size rather than the dp width: an 800
        // dp xlarge screen is a tablet and a 600 dp normal screen is not.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xlarge-mdpi")
        assertTrue(DeviceInfoManager.isTablet())
        RuntimeEnvironment.setQualifiers("w600dp-h900dp-normal-mdpi")
        assertFalse("screen layout below large", DeviceInfoManager.isTablet())
    }

    @Test
    fun startActivityFromTheApplication() {
        // The block adds extras before the start. The launch comes from the application, so the
        // intent must carry FLAG_ACTIVITY_NEW_TASK.
        startActivityCompat(PlainActivity::class.java) { it.putExtra("id", 7) }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PlainActivity::class.java.name, started.component?.className)
        assertEquals(7, started.getIntExtra("id", 0))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    fun layoutDirection() {
        assertTrue(app.isLayoutRtl())
        RuntimeEnvironment.setQualifiers("en-ldltr")
        assertFalse(app.isLayoutRtl())
    }
}
