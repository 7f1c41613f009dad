package com.jallavio.framework.manager

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

/**
 * Holds device and app values read once in init(); each keeps its empty or zero default until
 * then.
 */
object DeviceInfoManager {

    private lateinit var context: Application

    var imei = ""
        private set

    var imsi = ""
        private set

    var androidId = ""
        private set

    var mac = ""
        private set

    // wifi mac
    var wifiMacAddress = ""
        private set

    var wifiSSID = ""
        private set

    /**
     * 手机型号
     */
    var phoneModel = ""
        private set

    var phoneBrand = ""
        private set

    var phoneManufacturer = ""
        private set

    var phoneDevice = ""
        private set

    var screenWidthPx = 0
        private set

    var screenHeightPx = 0
        private set

    var screenWidthDp = 0
        private set

    var screenHeightDp = 0
        private set

    var densityDpi = 0
        private set

    var density = 0f
        private set

    /**
     * 状态栏高度
     */
    var statusBarHeight = 0
        private set

    var appVersionName = ""
        private set

    var appVersionCode = 0
        private set

    var productType: String? = null
        private set

    var isBiggerScreen: Boolean = false
        private set

    /**
     * Must be called before any value is read. Build fields are set first because initScreenInfo
     * derives productType from phoneModel.
     */
    fun init(context: Application) {
        DeviceInfoManager.context = context
        phoneModel = Build.MODEL
        phoneBrand = Build.BRAND
        phoneManufacturer = Build.MANUFACTURER
        phoneDevice = Build.DEVICE
        initImei()
        initMac()
        initAndroidId()
        initScreenInfo()
        initAppVersionName()
        initAppVersionCode()
    }

    private fun initScreenInfo() {
        val mWindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(displayMetrics)
        // Height takes the larger side and width the smaller, so both match portrait whatever the
        // current rotation.
        this.screenHeightPx = max(displayMetrics.heightPixels, displayMetrics.widthPixels)
        this.screenWidthPx = min(displayMetrics.heightPixels, displayMetrics.widthPixels)
        // taller than 16:9
        this.isBiggerScreen = screenHeightPx * 1.0 / screenWidthPx > 16.0 / 9
        this.densityDpi = displayMetrics.densityDpi
        this.density = displayMetrics.density
        // Truncates toward zero: 2340 px at density 2.75 gives 850 dp.
        this.screenHeightDp = (this.screenHeightPx / this.density).toInt()
        this.screenWidthDp = (this.screenWidthPx / this.density).toInt()

        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        this.statusBarHeight = context.resources.getDimensionPixelSize(resourceId)

        this.productType = genProductType()
    }

    private fun initImei() {
    }

    private fun initMac() {
    }

    private fun initAndroidId() {
    }

    private fun initAppVersionName() {
        // Any failure is printed and swallowed, leaving appVersionName empty.
        try {
            val pm: PackageManager = context.packageManager
            val packName = context.packageName ?: "com.jallavio.framework"
            pm.getPackageInfo(packName, 0).versionName
            val packageInfo = pm.getPackageInfo(packName, 0)
            this.appVersionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initAppVersionCode() {
        // Any failure is printed and swallowed, leaving appVersionCode at zero.
        try {
            val pm: PackageManager = context.packageManager
            val packName = context.packageName ?: "com.jallavio.framework"
            pm.getPackageInfo(packName, 0).versionCode
            val packageInfo = pm.getPackageInfo(packName, 0)
            this.appVersionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Phone model with colons, braces, brackets, quotes and spaces removed.
     */
    private fun genProductType(): String {
        return Regex("[:{} \\[\\]\"']*").replace(phoneModel, "")
    }

}
