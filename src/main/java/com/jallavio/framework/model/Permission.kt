package com.jallavio.framework.model

import androidx.annotation.RequiresApi

/**
 * 常用权限
 *
 * @property permissionType 权限类型
 * @property permissionName 权限名称
 */
enum class Permission(
    val permissionType: String,
    val permissionName: String
) {
    /* ↓----------------------------------文件读写权限----------------------------------------↓ */
    /**
     * 读取外部存储
     */
    READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE", "读取手机存储"),

    /**
     * 写入外部存储
     */
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "写入手机存储"),
    /* ↑----------------------------------文件读写权限----------------------------------------↑ */

    /**
     * 相机
     */
    CAMERA("android.permission.CAMERA", "相机"),

    /**
     * 录音
     */
    RECORD_AUDIO("android.permission.RECORD_AUDIO", "录音"),

    /**
     * 定位(精确)
     */
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION", "定位"),

    /**
     * 定位(大概)
     */
    ACCESS_COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION", "定位"),

    /**
     * 读取手机状态
     */
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE", "读取手机状态"),

    /**
     * 读取联系人
     */
    READ_CONTACTS("android.permission.READ_CONTACTS", "读取联系人"),

    /**
     * 写入联系人
     */
    WRITE_CONTACTS("android.permission.WRITE_CONTACTS", "写入联系人"),

    /**
     * 获取账户
     */
    GET_ACCOUNTS("android.permission.GET_ACCOUNTS", "获取账户"),

    /**
     * 获取网络状态
     */
    ACCESS_NETWORK_STATE("android.permission.ACCESS_NETWORK_STATE", "获取网络状态"),

    /**
     * 获取wifi状态
     */
    ACCESS_WIFI_STATE("android.permission.ACCESS_WIFI_STATE", "获取wifi状态"),

    /**
     * 改变wifi状态
     */
    CHANGE_WIFI_STATE("android.permission.CHANGE_WIFI_STATE", "改变wifi状态"),

    /**
     * 改变网络状态
     */
    CHANGE_NETWORK_STATE("android.permission.CHANGE_NETWORK_STATE", "改变网络状态"),

    /**
     * 蓝牙
     */
    BLUETOOTH("android.permission.BLUETOOTH", "蓝牙"),

    /**
     * 蓝牙管理
     */
    BLUETOOTH_ADMIN("android.permission.BLUETOOTH_ADMIN", "蓝牙管理"),

    /**
     * 互联网
     */
    INTERNET("android.permission.INTERNET", "互联网"),

    /**
     * NFC
     */
    NFC("android.permission.NFC", "NFC"),

    /**
     * 振动
     */
    VIBRATE("android.permission.VIBRATE", "振动"),

    /**
     * 读取日历
     */
    READ_CALENDAR("android.permission.READ_CALENDAR", "读取日历"),

    /**
     * 写入日历
     */
    WRITE_CALENDAR("android.permission.WRITE_CALENDAR", "写入日历"),

    /**
     * 读取通话记录
     */
    READ_CALL_LOG("android.permission.READ_CALL_LOG", "读取通话记录"),

    /**
     * 写入通话记录
     */
    WRITE_CALL_LOG("android.permission.WRITE_CALL_LOG", "写入通话记录"),

    /**
     * 使用SIP
     */
    USE_SIP("android.permission.USE_SIP", "使用SIP"),

    /**
     * 处理外呼
     */
    PROCESS_OUTGOING_CALLS("android.permission.PROCESS_OUTGOING_CALLS", "处理外呼"),

    /**
     * 身体传感器
     */
    BODY_SENSORS("android.permission.BODY_SENSORS", "身体传感器"),

    /**
     * 发送短信
     */
    SEND_SMS("android.permission.SEND_SMS", "发送短信"),

    /**
     * 接收短信
     */
    RECEIVE_SMS("android.permission.RECEIVE_SMS", "接收短信"),

    /**
     * 读取短信
     */
    READ_SMS("android.permission.READ_SMS", "读取短信"),

    /**
     * 接收WAP推送
     */
    RECEIVE_WAP_PUSH("android.permission.RECEIVE_WAP_PUSH", "接收WAP推送"),

    /**
     * 接收彩信
     */
    RECEIVE_MMS("android.permission.RECEIVE_MMS", "接收彩信"),

    /**
     * Android 13读取媒体(视频)
     */
    @RequiresApi(33)
    READ_MEDIA_VIDEO("android.permission.READ_MEDIA_VIDEO", "读取媒体(音频/视频)"),

    /**
     * Android 13读取媒体(音频)
     */
    @RequiresApi(33)
    READ_MEDIA_AUDIO("android.permission.READ_MEDIA_AUDIO", "读取媒体(音频)"),

    /**
     * Android 13读取媒体(图像)
     */
    @RequiresApi(33)
    READ_MEDIA_IMAGE("android.permission.READ_MEDIA_IMAGES", "读取媒体(图片)"),
}
