@file:JvmName("DateTime")

package com.jallavio.framework.ktx

import android.annotation.SuppressLint
import com.jallavio.framework.model.DateFormatPattern
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** 时间格式化相关 */

/**
 * Date 格式化
 */
@SuppressLint("SimpleDateFormat")
fun Date.format(pattern: DateFormatPattern): String? {
    // A new SimpleDateFormat per call means no formatter instance is shared between threads.
    return SimpleDateFormat(pattern.pattern).format(this)
}

/**
 * timestamp 格式化
 * 10 位的时间戳按秒处理
 */
@SuppressLint("SimpleDateFormat")
fun Long.format(
    pattern: DateFormatPattern
): String? {
    // A 10-digit value is read as seconds and scaled to milliseconds, e.g. 1000000000 becomes
    // 1000000000000; longer values are used as milliseconds.
    val value = if (toString().length == 10) {
        this * 1000
    } else {
        this
    }
    val format = SimpleDateFormat(pattern.pattern)
    return format.format(Date(value))
}

/**
 * 字符串时间格式化
 *
 * @param currentPattern 当前格式化模式
 * @param nextPattern 下一次格式化模式
 */
fun String.format(currentPattern: DateFormatPattern, nextPattern: DateFormatPattern): String? {
    // A null from parsing passes through, so an unparseable input returns null rather than
    // throwing.
    val date = this.date(currentPattern)
    return date?.format(nextPattern)
}

/**
 * 解析日期字符串
 */
@SuppressLint("SimpleDateFormat")
fun String.date(pattern: DateFormatPattern): Date? {
    return try {
        // Empty input returns null without parsing; any parse exception is printed and also yields
        // null.
        if (this.isEmpty()) {
            null
        } else {
            val sdf = SimpleDateFormat(pattern.pattern)
            sdf.parse(this)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 是否是今天
 */
fun Date.withinToday(): Boolean {
    val nowSysCalendar = Calendar.getInstance()
    val todaySysCalendar = Calendar.getInstance()
    nowSysCalendar.timeInMillis = this.time
    return nowSysCalendar.get(Calendar.YEAR) == todaySysCalendar.get(Calendar.YEAR) &&
            nowSysCalendar.get(Calendar.DAY_OF_YEAR) == todaySysCalendar.get(Calendar.DAY_OF_YEAR)
}

/**
 * 是否是今天
 */
fun Long.withinToday(): Boolean {
    val nowSysCalendar = Calendar.getInstance()
    val todaySysCalendar = Calendar.getInstance()
    nowSysCalendar.timeInMillis = this
    return nowSysCalendar.get(Calendar.YEAR) == todaySysCalendar.get(Calendar.YEAR) &&
            nowSysCalendar.get(Calendar.DAY_OF_YEAR) == todaySysCalendar.get(Calendar.DAY_OF_YEAR)
}

/**
 * 是否在第七天内
 */
fun Date.within7Days(): Boolean {
    //1、明确现在时间
    val now = Date() //现在时间
    //2、通过Calendar来获得现在时间的年份天数yearNow和一年中的第几天yearNowDay：
    val calendarNow = Calendar.getInstance()
    calendarNow.time = now //该方法设置时间值，自1970年1月1日00:00:00 GMT以来的毫秒
    val yearNow = calendarNow[Calendar.YEAR]
    val yearNowDay = calendarNow[Calendar.DAY_OF_YEAR]
    //3、通过Calendar来获得传入时间的年份天数targetTimeYear和一年中的第几天targetTimeDay：
    val calendarTargetTime = Calendar.getInstance()
    calendarTargetTime.time = this
    val targetTimeYear = calendarTargetTime[Calendar.YEAR]
    val targetTimeDay = calendarTargetTime[Calendar.DAY_OF_YEAR]
    //4、比较
    return (targetTimeYear == yearNow
            && (yearNowDay <= targetTimeDay && targetTimeDay < yearNowDay + 7))
}

/**
 * 是否在第七天内
 */
fun Long.within7Days(): Boolean {
    return Date(
        if (toString().length == 10) {
            this * 1000
        } else {
            this
        },
    ).within7Days()
}

/**
 * 是否在第3天内
 */
fun Date.within3Days(): Boolean {
    //1、明确现在时间
    val now = Date() //现在时间
    //2、通过Calendar来获得现在时间的年份天数yearNow和一年中的第几天yearNowDay：
    val calendarNow = Calendar.getInstance()
    calendarNow.time = now //该方法设置时间值，自1970年1月1日00:00:00 GMT以来的毫秒
    val yearNow = calendarNow[Calendar.YEAR]
    val yearNowDay = calendarNow[Calendar.DAY_OF_YEAR]
    //3、通过Calendar来获得传入时间的年份天数targetTimeYear和一年中的第几天targetTimeDay：
    val calendarTargetTime = Calendar.getInstance()
    calendarTargetTime.time = this
    val targetTimeYear = calendarTargetTime[Calendar.YEAR]
    val targetTimeDay = calendarTargetTime[Calendar.DAY_OF_YEAR]
    //4、比较
    return (targetTimeYear == yearNow
            && (yearNowDay <= targetTimeDay && targetTimeDay < yearNowDay + 3))
}

/**
 * 是否失效了
 */
fun Long.isExpired(): Boolean {
    // Strictly earlier than now; a timestamp equal to the current millisecond is not expired.
    return Date(
        if (toString().length == 10) {
            this * 1000
        } else {
            this
        },
    ).before(Date())
}

/**
 * 获取在当前时间基础上后多少天
 */
fun Date.after(plusDays: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // A lenient Calendar rolls overflow into later months, e.g. Jan 30 plus 5 days gives Feb 4; a
    // negative count moves backwards.
    calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + plusDays)
    return calendar.time
}
