package com.jallavio.framework.model

/**
 * 常用时间格式
 */
enum class DateFormatPattern (val pattern: String) {
    /**
     * 年月日
     */
    YEAR_MONTH_DAY("yyyy年MM月dd日"),

    /**
     * 年月日
     */
    YEAR_MONTH_DAY_SLASH("yyyy/MM/dd"),

    /**
     * 年月日
     */
    YEAR_MONTH_DAY_DASH("yyyy-MM-dd"),

    /**
     * 年月日时分秒
     */
    FULL_DATE_TIME("yyyy年MM月dd日 HH:mm:ss"),

    /**
     * 年月日时分秒
     */
    FULL_DATE_TIME_SLASH("yyyy/MM/dd HH:mm:ss"),

    /**
     * 年月日时分秒
     */
    FULL_DATE_TIME_DASH("yyyy-MM-dd HH:mm:ss"),

    /**
     * 时分秒
     */
    TIME_ONLY("HH:mm:ss"),

    /**
     * 分秒
     */
    MINUTE_SECOND("mm:ss"),

    /**
     * 时分
     */
    HOURS_MINUTES("HH:mm"),

    /**
     * 月日
     */
    MONTH_DAY("MM-dd"),

    /**
     * 年
     */
    YEAR_ONLY("yyyy"),

    /**
     * 年月日时分
     */
    DATE_TIME("yyyy-MM-dd HH:mm"),

    /**
     * 年月日时分(两位年份)
     */
    YEAR_MONTH_DAY_SHORT("yy-MM-dd HH:mm"),

    /**
     * 年月日(两位年份)
     */
    YEAR_MONTH_DAY_SHORT_DASH("yy-MM-dd"),

    /**
     * 年月日时分秒
     */
    DATE_TIME_COMPACT("yyyyMMdd HH:mm:ss"),

    /**
     * 年月日时分秒
     */
    DATE_TIME_DOT("yyyy-MM-dd HH.mm.ss"),

    /**
     * 月
     */
    MONTH_ONLY("MM"),

    /**
     * 日
     */
    DAY_ONLY("dd"),

    /**
     * 年月日
     */
    DATE_COMPACT("yyyyMMdd"),
}
