@file:JvmName("DateTime")

package com.jallavio.framework.ktx

import android.annotation.SuppressLint
import com.jallavio.framework.model.DateFormatPattern
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

// MARK: - Date

// Date → String
@SuppressLint("SimpleDateFormat")
fun Date.format(pattern: DateFormatPattern): String? =
    SimpleDateFormat(pattern.pattern).format(this)

// long → String
@SuppressLint("SimpleDateFormat")
fun Long.format(pattern: DateFormatPattern): String? =
    SimpleDateFormat(pattern.pattern)
        .format(Date(if (this.toString().length == 10)
            this * 1000 else this))


// String → String
fun String.format(
        currentPattern: DateFormatPattern,
        nextPattern: DateFormatPattern
): String? =
    date(currentPattern)?.format(nextPattern)

// String → Date
@SuppressLint("SimpleDateFormat")
fun String.date(pattern: DateFormatPattern): Date? {
    // An empty string or a parse failure gives null.
    return try {
        if (length == 0) null
        else SimpleDateFormat(pattern.pattern).parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


fun Date.withinToday(): Boolean {
    val calendar = Calendar.getInstance()
    val todayCalendar = Calendar.getInstance()
    calendar.timeInMillis = this.time
    return calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)
}

fun Long.withinToday(): Boolean {
    val calendar = Calendar.getInstance()
    val todayCalendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)
}

fun Date.within7Days(): Boolean {
    val todayDate = Date()
    val todayCalendar = Calendar.getInstance()
    todayCalendar.time = todayDate
    val todayYear = todayCalendar[Calendar.YEAR]
    val todayDayOfYear = todayCalendar[Calendar.DAY_OF_YEAR]
    val todayYearDays = todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
    todayCalendar.time = this
    val targetYear = todayCalendar[Calendar.YEAR]
    // A day of next year counts on from the end of this one, so 2 January follows 31 December.
    val targetDayOfYear = todayCalendar[Calendar.DAY_OF_YEAR] + if (targetYear == todayYear + 1) todayYearDays else 0
    // True only for today through today + 6 inclusive, into the next year too; earlier days are
    // false.
    return targetYear in todayYear..(todayYear + 1) && targetDayOfYear in todayDayOfYear..(todayDayOfYear + 6)
}

/**
 * A 10-digit value is taken as seconds and scaled to milliseconds, e.g. 1700000000 becomes
 * 1700000000000; any other length is used as milliseconds.
 */
fun Long.within7Days(): Boolean {
    return Date(if (this.toString().length == 10)
        this * 1000 else this).within7Days()
}

fun Date.within3Days(): Boolean {
    val todayDate = Date()
    val todayCalendar = Calendar.getInstance()
    todayCalendar.time = todayDate
    val todayYear = todayCalendar[Calendar.YEAR]
    val todayDayOfYear = todayCalendar[Calendar.DAY_OF_YEAR]
    val todayYearDays = todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
    todayCalendar.time = this
    val targetYear = todayCalendar[Calendar.YEAR]
    // A day of next year counts on from the end of this one, so 2 January follows 31 December.
    val targetDayOfYear = todayCalendar[Calendar.DAY_OF_YEAR] + if (targetYear == todayYear + 1) todayYearDays else 0
    // True only for today through today + 2 inclusive, into the next year too.
    return targetYear in todayYear..(todayYear + 1) && targetDayOfYear in todayDayOfYear..(todayDayOfYear + 2)
}

fun Long.isExpired(): Boolean {
    return Date(if (this.toString().length == 10) this * 1000 else this).before(Date())
}

fun Date.after(days: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    // Calendar is lenient, so overflow rolls into later months, e.g. the 30th plus 5 days in a
    // 31-day month lands on the 4th of the next. Negative days go back.
    calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + days
    return calendar.time
}

fun Long.daysFromNow(): Int {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    val todayCalendar = Calendar.getInstance()
    todayCalendar.time = Date()
    // Calendar days from today to the date, across years too, e.g. 30 December to 2 January gives
    // 3. Both are taken at midnight, and rounding absorbs a 23- or 25-hour day.
    for (day in arrayOf(calendar, todayCalendar)) {
        day[Calendar.HOUR_OF_DAY] = 0
        day[Calendar.MINUTE] = 0
        day[Calendar.SECOND] = 0
        day[Calendar.MILLISECOND] = 0
    }
    return ((calendar.timeInMillis - todayCalendar.timeInMillis) / 86_400_000.0).roundToInt()
}
