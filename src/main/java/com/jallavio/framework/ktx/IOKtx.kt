/*
 * Extension helpers for Android file work: copying a stream or a file to a path, saving a Bitmap
 * to the shared Pictures directory, deleting files and formatting sizes. The String copy opens a
 * FileInputStream and hands it to the path overload, which recreates the destination and then
 * hands the stream to the File overload, which closes it. Every failure path reports through a
 * false or null return or a Result rather than a thrown IOException. The size helpers work with
 * 1024-based units, and fileSizeSummation parses the same K/M/G suffixes that fileSize produces.
 */
package com.jallavio.framework.ktx

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.DateFormatPattern

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.Date

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  InputStream拷贝并保持到指定文件
 */
fun InputStream.copy(destinationFile: File, bufferSize: Int = 4096): Boolean {
    val buffer = ByteArray(bufferSize)
    try {
        // The use block closes this stream whether copying ends or fails, so the caller must not
        // read it afterwards; FileOutputStream truncates any existing destination file.
        use { inputStream ->
            FileOutputStream(destinationFile).use { outputStream ->
                var bytesRead: Int
                // The also block stores the count before it is compared with -1, so only the bytes
                // actually read are written, including a short final chunk.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
        }
        // True is returned only after the whole stream is written; an IOException is logged and
        // gives false, and any partial file is left in place.
        return true
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return false
}

/**
 *  InputStream拷贝并保持到指定文件
 */
fun InputStream.copy(destinationPath: String, bufferSize: Int = 4096): Boolean {
    val file = File(destinationPath)
    // The old destination is removed so that createNewFile makes a fresh empty file.
    if (file.exists()) {
        file.delete()
    }
    // A destination that cannot be created gives false, and this stream is closed as the File
    // overload would close it.
    try {
        file.createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
        close()
        return false
    }

    return copy(file, bufferSize)
}

/**
 * 复制文件
 */
fun String.copy(destinationPath: String, bufferSize: Int = 4096): Boolean {
    val file = File(this)
    // A missing source returns false without opening anything. The stream opened below is closed
    // by the overloads it is handed to.
    if (!file.exists()) {
        return false
    }
    return FileInputStream(file).copy(destinationPath, bufferSize)
}

/**
 * 保存图片
 */
fun Bitmap.saveAs(
    imageType: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    compressQuality: Int = 100,
    album: String = "Default",
    imageFileName: String? = null
): String? {
    // 检查外部存储是否可用
    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
        return null // 如果外部存储不可用,则返回null
    }
    // 获取图片的公共外部存储目录
    val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album)

    // Directory creation is attempted only when the directory is missing; if mkdirs fails, null is
    // returned.
    if (!storageDir.exists() && !storageDir.mkdirs()) {
        return null
    }
    // A given name is used exactly as passed; otherwise the name comes from the current time, and
    // a null from formatting returns null before anything is written.
    val fileName = imageFileName ?: Date().format(DateFormatPattern.FULL_DATE_TIME_DASH) ?: return null// 自动生成文件名
    val imageFile = File(storageDir, fileName)

    return try {
        // 将图片数据写入文件
        FileOutputStream(imageFile).use { outputStream ->
            compress(imageType, compressQuality, outputStream)
            outputStream.flush()
        }

        // 刷新媒体库
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(imageFile)
        mediaScanIntent.data = contentUri
        // The broadcast goes through the application context and carries the file Uri, asking the
        // media scanner to index the new image.
        AppHelper.application.sendBroadcast(mediaScanIntent)
        imageFile.absolutePath // 保存成功,返回保存的路径
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 删除文件
 */
fun File.deleteIfExists(): Boolean {
    // False covers both an absent file and a failed delete, so callers cannot tell the two apart.
    return if (this.exists()) {
        this.delete()
    } else {
        false // 文件不存在,删除失败
    }
}

/**
 * The delete runs on the IO dispatcher; a thrown exception becomes Result.failure, while a missing
 * file gives Result.success(false).
 */
suspend fun File.deleteIfExistsSuspend() = withContext(Dispatchers.IO) {
    try {
        Result.success(deleteIfExists())
    } catch (e: Exception) {
        Result.failure(e)
    }
}


val File.fileSize: String
    @SuppressLint("DefaultLocale")
    get() {
        // Example: 1,536,000 bytes is 1500 KB and about 1.46 MB, so the result is "1.5 MB"; 512
        // bytes gives "0.5 KB", and an empty file gives "0.0 KB".
        val fileSizeInBytes = this.length()
        val fileSizeInKB = fileSizeInBytes / 1024.0
        val fileSizeInMB = fileSizeInKB / 1024.0
        return when {
            fileSizeInMB >= 1 -> String.format("%.1f MB", fileSizeInMB)
            else -> String.format("%.1f KB", fileSizeInKB)
        }
    }

fun fileSizeSummation(fileSizes: List<String>): String {
    // The number may have a decimal part and be followed by spaces, then K, M or G with an
    // optional B; strings with no match are skipped.
    val fileSizePattern = """(\d+(\.\d+)?)\s*(K|M|G)B?""".toRegex()
    var totalSizeInBytes = 0.0

    for (fileSizeStr in fileSizes) {
        val result = fileSizePattern.find(fileSizeStr ?: continue) ?: continue
        if (result.groups.size == 4) {
            val size = result.groupValues[1].toDouble()
            // Example: "1.5 MB" gives 1.5 × 1024 × 1024 = 1,572,864 bytes, and "512 KB" gives
            // 524,288 bytes.
            val sizeInBytes = when (result.groupValues[3]) {
                "K" -> size * 1024
                "M" -> size * 1024 * 1024
                "G" -> size * 1024 * 1024 * 1024
                else -> size
            }
            totalSizeInBytes += sizeInBytes
        }
    }

    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    val decimalFormat = DecimalFormat("#,##0.#")
    // 总量为0或超出TB时限定在单位范围内
    val digitGroups = (log10(totalSizeInBytes) / log10(1024.0)).toInt().coerceIn(0, units.lastIndex)
    return decimalFormat.format(totalSizeInBytes / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}
