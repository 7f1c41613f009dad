/*
 * Collects and caches device, screen and app-package facts in a single process-wide object. init
 * must run first: it stores the Application, copies Build fields, then reads display metrics, the
 * status bar height and the package version once, so those getters return that snapshot (0 or
 * empty before init). Telephony, Android ID and Wi-Fi identifiers are instead fetched lazily on
 * first request and kept in private fields, and each telephony or Wi-Fi lookup fills its sibling
 * fields too, so a later sibling getter can answer from the cache. Caught exceptions leave the
 * affected field at its default.
 */
package com.jallavio.framework.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.jallavio.framework.ktx.d
import com.jallavio.framework.ktx.e
import java.io.FileInputStream
import java.net.NetworkInterface
import java.util.Enumeration
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceInfoManager {

    /**
     * Any member that touches this before init runs throws UninitializedPropertyAccessException,
     * since lateinit has no default.
     */
    private lateinit var mContext: Application

    /**
     * 初始化设备信息管理工具
     */
    fun init(context: Application) {
        mContext = context
        // The model must be stored before initScreenInfo runs, because genProductType reads
        // mPhoneModel from inside it.
        mPhoneModel = Build.MODEL
        mPhoneBrand = Build.BRAND
        mPhoneManufacturer = Build.MANUFACTURER
        mPhoneDevice = Build.DEVICE

        initScreenInfo()
        initAppVersionName()
        initAppVersionCode()
    }

    /**
     * 初始化屏幕信息和屏幕相关参数
     */
    private fun initScreenInfo() {

        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Taking max and min makes height the longer side whatever the orientation at init; a
        // 2400x1080 landscape display still yields height 2400, width 1080.
        mScreenHeightPx = max(dm.heightPixels, dm.widthPixels)
        mScreenWidthPx = min(dm.heightPixels, dm.widthPixels)
        // The aspect ratio is compared with 16:9 (about 1.778); 2400/1080 is about 2.22, giving
        // true, while 1920/1080 equals 16/9 exactly and gives false.
        mIsBiggerScreen = mScreenHeightPx * 1.0 / mScreenWidthPx > 16 / 9.0

        mDensityDpi = dm.densityDpi
        mDensity = dm.density

        // Dp values are px divided by density and truncated, e.g. 2400 / 2.75 = 872.7 becomes 872.
        mScreenHeightDp = (mScreenHeightPx / mDensity).toInt()
        mScreenWidthDp = (mScreenWidthPx / mDensity).toInt()

        // The status bar height comes from the platform's own dimen resource, looked up by name at
        // runtime.
        val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        mStatusBarHeight = mContext.resources.getDimensionPixelSize(resourceId)

        mProductType = genProductType()
    }

    /**
     * @return The screen width, in pixels.
     */
    private var mScreenWidthPx = 0
    val screenWidthPx
        get() = mScreenWidthPx

    /**
     * @return The screen height, in pixels.
     */
    private var mScreenHeightPx = 0
    val screenHeightPx
        get() = mScreenHeightPx

    /**
     * @return The screen width, in dp.
     */
    private var mScreenWidthDp = 0
    val screenWidthDp
        get() = mScreenWidthDp

    /**
     * @return The screen height, in dp.
     */
    private var mScreenHeightDp = 0
    val screenHeightDp
        get() = mScreenHeightDp

    /**
     * @return the densityDpi of the screen.
     */
    private var mDensityDpi = 0
    val densityDpi
        get() = mDensityDpi

    /**
     * @return The logical density of the screen.
     */
    private var mDensity = 0f
    val density
        get() = mDensity

    /**
     * @return The screen status bar height.
     */
    private var mStatusBarHeight = 0
    val statusBarHeight
        get() = mStatusBarHeight

    /**
     * @return The device product type.
     */
    private var mProductType: String? = null
    val productType
        get() = mProductType

    /**
     * @return true if the screen is bigger screen.
     */
    private var mIsBiggerScreen = false
    val isBiggerScreen
        get() = mIsBiggerScreen

    /**
     *  获取手机设备型号.
     */
    private var mPhoneModel = ""
    val phoneModel
        get() = mPhoneModel

    /**
     * 获取手机品牌.
     */
    private var mPhoneBrand = ""
    val phoneBrand
        get() = mPhoneBrand

    /**
     * 获取手机制造商.
     */
    private var mPhoneManufacturer = ""
    val phoneManufacturer
        get() = mPhoneManufacturer

    /**
     * 获取设备名.
     */
    private var mPhoneDevice = ""
    val phoneDevice
        get() = mPhoneDevice

    /**
     * 获取应用版本名.
     */
    private var mAppVersionName = ""
    val appVersionName
        get() = mAppVersionName

    /**
     * 获取应用版本号.
     */
    private var mAppVersionCode = 0
    val appVersionCode
        get() = mAppVersionCode

    /**
     * 获取app版本名.
     */
    private fun initAppVersionName() {
        try {
            val pm = mContext.packageManager
            val pgName = mContext.packageName
            val pi = pm.getPackageInfo(pgName, 0)
            // Any exception, such as the package not being found, is printed and leaves the empty
            // default in place.
            mAppVersionName = pi.versionName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 获取app版本号.
     */
    private fun initAppVersionCode() {
        try {
            val pm = mContext.packageManager
            val pgName = mContext.packageName
            val pi = pm.getPackageInfo(pgName, 0)
            // Both version readers query PackageInfo with flags 0 separately; a failure here
            // leaves the code at 0.
            mAppVersionCode = pi.versionCode
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 生成产品类型.
     */
    private fun genProductType(): String {
        // The class strips colons, braces, spaces, square brackets and both quote kinds, so a
        // model "Pixel 7 [Pro]" becomes "Pixel7Pro".
        val regEx = "[:{} \\[\\]\"']*"
        return Regex(regEx).replace(mPhoneModel, "")
    }

    private var mImei = ""
    private var mImsi = ""
    private var mAndroidId = ""
    private var mMac = ""
    private var mWifiMacAddress = ""
    private var mWifiSSID = ""

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String? {
        // Only non-empty values are ever cached, so on a device with no IMEI every call repeats
        // the permission check and telephony query.
        if (!TextUtils.isEmpty(mImei)) {
            return mImei
        }

        val packageManager: PackageManager = mContext.packageManager
        // Without READ_PHONE_STATE this returns null and leaves the cache untouched, so a later
        // call after the grant can still succeed.
        val permission = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, mContext.packageName)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        try {
            d("init device imei and imsi")

            val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var tmpImei: String? = ""
            // API 26 and later read TelephonyManager.imei; older releases use deviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tmpImei = tm.imei
            } else {
                tmpImei = tm.deviceId
            }

            if (!TextUtils.isEmpty(tmpImei)) {
                // IMEI and IMSI are both lowercased and cached in one pass, so getImsi afterwards
                // returns from the cache.
                mImei = (tmpImei as String).lowercase()
            }

            val tmpImsi = tm.subscriberId
            if (!tmpImsi.isNullOrEmpty()) {
                mImsi = tmpImsi.lowercase()
            }
            // If telephony supplied no IMEI this returns an empty string, not null; null means no
            // permission or an exception.
            return mImei
        } catch (ex: Exception) {
            // Values assigned before the exception stay cached.
            e("initImei exception, msg=" + ex.message)
        }
        return null
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImsi(): String? {
        if (!TextUtils.isEmpty(mImsi)) {
            return mImsi
        }

        val packageManager: PackageManager = mContext.packageManager
        val permission = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, mContext.packageName)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        try {
            d("init device imei and imsi")

            val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var tmpImei: String? = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tmpImei = tm.imei
            } else {
                tmpImei = tm.deviceId
            }

            if (!TextUtils.isEmpty(tmpImei)) {
                mImei = (tmpImei as String).lowercase()
            }

            val tmpImsi = tm.subscriberId
            if (!tmpImsi.isNullOrEmpty()) {
                mImsi = tmpImsi.lowercase()
            }

            // Same pass as getImei; an empty string here means the subscriber ID was null or
            // empty.
            return mImsi
        } catch (ex: Exception) {
            e("initImei exception, msg=" + ex.message)
        }
        return null
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        if (!TextUtils.isEmpty(mAndroidId)) {
            return mAndroidId
        }

        d("init device androidId")

        // A null or empty ANDROID_ID leaves the cache empty, so this returns "" and queries again
        // on the next call.
        val tmpAndroidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
        if (!tmpAndroidId.isNullOrEmpty()) {
            mAndroidId = tmpAndroidId.lowercase()
        }

        return mAndroidId
    }

    /**
     * One pass fills three fields: the device MAC via initMacAddress, the BSSID of the current
     * access point into mWifiMacAddress, and the SSID.
     */
    fun getMac(): String? {
        if (!TextUtils.isEmpty(mMac)) {
            return mMac
        }

        try {
            d("init device mac, wifiMac and ssid")

            val wm = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // mac地址
            initMacAddress(wm)

            // wifi地址
            val bssid = wm.connectionInfo.bssid
            if (!bssid.isNullOrEmpty()) {
                mWifiMacAddress = wm.connectionInfo.bssid
            }

            // wifi的ssid
            val ssid = wm.connectionInfo.ssid
            if (!ssid.isNullOrEmpty()) {
                // BSSID and SSID are stored as WifiInfo returns them, without the lowercasing
                // applied to the telephony values.
                mWifiSSID = wm.connectionInfo.ssid
            }

            // Returns an empty string when no MAC was found; null only after an exception.
            return mMac
        } catch (ex: Exception) {
            e("init mac failure: " + ex.message)
        }
        return null
    }

    /**
     * Same three-field pass as getMac; here the returned value is the connected access point's
     * BSSID, not the device's own MAC.
     */
    fun getWifiMacAddress(): String? {
        if (!TextUtils.isEmpty(mWifiMacAddress)) {
            return mWifiMacAddress
        }

        try {
            d("init device mac, wifiMac and ssid")

            val wm = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // mac地址
            initMacAddress(wm)

            // wifi地址
            val bssid = wm.connectionInfo.bssid
            if (!bssid.isNullOrEmpty()) {
                mWifiMacAddress = wm.connectionInfo.bssid
            }

            // wifi的ssid
            val ssid = wm.connectionInfo.ssid
            if (!ssid.isNullOrEmpty()) {
                mWifiSSID = wm.connectionInfo.ssid
            }

            return mWifiMacAddress
        } catch (ex: Exception) {
            e("init wifiMac failure: " + ex.message)
        }
        return null
    }

    /**
     * Same pass again, reading the SSID before the BSSID; only the returned field differs.
     */
    fun getWifiSSID(): String? {
        if (!TextUtils.isEmpty(mWifiSSID)) {
            return mWifiSSID
        }

        try {
            d("init device mac, wifiMac and ssid")

            val wm = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // mac地址
            initMacAddress(wm)

            // wifi的ssid
            val ssid = wm.connectionInfo.ssid
            if (!ssid.isNullOrEmpty()) {
                mWifiSSID = wm.connectionInfo.ssid
            }

            // wifi地址
            val bssid = wm.connectionInfo.bssid
            if (!bssid.isNullOrEmpty()) {
                mWifiMacAddress = wm.connectionInfo.bssid
            }
            return mWifiSSID
        } catch (ex: Exception) {
            e("init wifiSSID failure: " + ex.message)
        }
        return null
    }

    @SuppressLint("HardwareIds")
    private fun initMacAddress(wm: WifiManager) {
        try {
            // From API 23 the MAC is read from the wlan0 sysfs file first, falling back to the
            // network interface list; older releases ask WifiInfo directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val macAddressFiles = arrayOf("/sys/class/net/wlan0/address", "/sys/devices/virtual/net/wlan0/address")

                // mac wifi address from file.
                mMac = readFile(macAddressFiles[0])
                // Non-empty file contents are kept as read and end the search.
                if (!TextUtils.isEmpty(mMac)) {
                    return
                }

                // A null interface enumeration returns early, leaving whatever readFile produced,
                // usually "".
                val nis: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces() ?: return
                var netInfo: NetworkInterface
                var addresses: ByteArray?
                while (nis.hasMoreElements()) {
                    netInfo = nis.nextElement()
                    // Only the interface named wlan0 is considered; one with no hardware address
                    // is skipped, and the first usable one is formatted upper-case, unlike the
                    // lower-cased pre-23 path.
                    if ("wlan0" == netInfo.name) {
                        addresses = netInfo.hardwareAddress
                        if (addresses == null || addresses.isEmpty()) {
                            continue
                        }
                        mMac = macByte2String(addresses)
                        break
                    }
                }
            } else {
                val wifiInfo = wm.connectionInfo
                if (wifiInfo != null && wifiInfo.macAddress != null) {
                    // Pre-23 value, lowercased.
                    mMac = wifiInfo.macAddress.lowercase()
                }
            }
        } catch (ex: Exception) {
            e("read mac failure: " + ex.message)
        }
    }

    /**
     * All three checks must pass, and unlike the cached screen fields the metrics are read fresh
     * on each call.
     */
    fun isTablet(): Boolean {
        val configuration = mContext.resources.configuration
        // Layouts whose size bucket is below SCREENLAYOUT_SIZE_LARGE are rejected first.
        if (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return false
        }

        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Smallest width in dp, e.g. 1200x1920 at density 2.0 gives 600, which passes.
        val widthDp = min(dm.widthPixels, dm.heightPixels) / dm.density
        if (widthDp < 600) {
            return false
        }

        // 屏幕对角线尺寸（英寸）
        val screenInches = sqrt((dm.widthPixels / dm.xdpi).toDouble().pow(2.0) +
                (dm.heightPixels / dm.ydpi).toDouble().pow(2.0))
        // The diagonal uses physical dpi per axis; 1200x1920 at 213 dpi gives about 5.63 and 9.01
        // inches, so sqrt(31.7 + 81.2) is about 10.6 inches and passes.
        if (screenInches < 7) {
            return false
        }

        return true
    }

    private fun macByte2String(bytes: ByteArray): String {
        val buf = StringBuffer()
        bytes.forEach {
            // Each byte becomes two upper-case hex digits plus a colon; negative bytes format
            // unsigned, so 0x00, 0x1A, 0xFF gives "00:1A:FF:" before trimming.
            buf.append("%02X:".format(it))
        }

        if (buf.isNotEmpty()) {
            // Drops the trailing colon; the emptiness guard keeps an empty array from failing
            // here.
            buf.deleteCharAt(buf.length - 1);
        }
        return buf.toString()
    }

    private fun readFile(filePath: String?): String {
        var res = ""
        var fin: FileInputStream? = null
        try {
            fin = FileInputStream(filePath)
            // The buffer is sized from available() and filled by one read, so only what that read
            // returns is used.
            val length = fin.available()
            val buffer = ByteArray(length)
            val count = fin.read(buffer)
            if (count > 0) {
                // Only the bytes read are decoded, with the platform default charset.
                res = String(buffer, 0, count)
            }
        } catch (ex: Exception) {
            // A missing, unreadable or null path ends here and the method returns "".
            e("read file exception: " + ex.message)
        } finally {
            try {
                // Closing happens in finally so the stream is released on both success and
                // failure, and a close error is only logged.
                fin?.close()
            } catch (ex: Exception) {
                e("close FileInputStream failure")
            }
        }
        return res
    }
}
