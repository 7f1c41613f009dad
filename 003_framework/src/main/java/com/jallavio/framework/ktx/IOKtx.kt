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

fun InputStream.copy(destinationFile: File, bufferSize: Int = 4096): Boolean {
    return try {
        // `use` closes both streams, including this input stream, even when the copy fails.
        use { input ->
            destinationFile.outputStream().use { output ->
                val buffer = ByteArray(bufferSize)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
            }
        }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        // On IOException a partly written destination file may be left behind.
        false
    }
}

fun InputStream.copy(
    destinationPath: String,
    bufferSize: Int = 4096
): Boolean {
    val destinationFile = File(destinationPath)
    // Any existing file is replaced rather than appended to.
    if (destinationFile.exists()) {
        destinationFile.delete()
    }
    destinationFile.createNewFile()
    return copy(destinationFile, bufferSize)
}

fun String.copy(destinationPath: String, bufferSize: Int = 4096): Boolean {
    val sourceFile = File(this)
    // A missing source returns false before the destination is touched.
    if (!sourceFile.exists()) {
        return false
    }
    return FileInputStream(sourceFile).copy(destinationPath, bufferSize)
}

fun Bitmap.saveAs(
    imageType: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    compressQuality: Int = 100,
    album: String = "Default",
    imageFileName: String? = null
): String? {
    val state = Environment.getExternalStorageState()
    // Returns null when external storage is not mounted, when the album folder cannot be created,
    // or when writing fails.
    if (state != Environment.MEDIA_MOUNTED) return null

    val albumFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album)
    if (!albumFile.exists()) {
        val ret = albumFile.mkdirs()
        if (!ret) return null
    }

    val fileName =
        imageFileName
            ?: DateTime.format(Date(), DateFormatPattern.FULL_DATE_TIME_DASH) ?: return null
    val imageFile = File(albumFile, fileName)

    try {
        val stream = FileOutputStream(imageFile)
        this.compress(imageType, compressQuality, stream)
        stream.run { flush();close() }

        val intent = Intent()
        // Asks the media scanner to index the new file so it appears in gallery apps.
        intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
        val uri = Uri.fromFile(imageFile)
        intent.data = uri
        AppHelper.application.sendBroadcast(intent)

    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }

    return imageFile.absolutePath
}


@SuppressLint("DefaultLocale")
val File.fileSize: String
    get() {
        val fileSizeInBytes = length()
        val fileSizeInKiloBytes = fileSizeInBytes / 1024.0
        val fileSizeInMegaBytes = fileSizeInKiloBytes / 1024.0
        // Example: 1,572,864 bytes gives "1.5 MB", and 512,000 bytes gives "500.0 KB".
        return if (fileSizeInMegaBytes >= 1.0) {
            String.format("%.1f MB", fileSizeInMegaBytes)
        } else {
            String.format("%.1f KB", fileSizeInKiloBytes)
        }
    }

fun fileSizeSummation(fileSizes: List<String>): String {
    // Only K, M or G sizes match, and entries that do not match are skipped. A match always has
    // four groups: the whole match plus three captures.
    val regex = Regex("(\\d+(\\.\\d+)?)\\s*(K|M|G)B?")
    var totalBytes = 0.0
    for (fileSize in fileSizes) {
        val matchResult = regex.find(fileSize)
        if (matchResult != null && matchResult.groups.count() == 4) {
            val size = matchResult.groupValues[1].toDouble()
            val unit = matchResult.groupValues[3]
            val sizeInBytes = when (unit) {
                "K" -> size * 1024          // KB
                "M" -> size * 1024 * 1024   // MB
                "G" -> size * 1024 * 1024 * 1024   // GB
                else -> size
            }
            totalBytes += sizeInBytes
        }
    }
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    val df = DecimalFormat("#,##0.#")
    // Index of the unit: how many times 1024 fits into the total
    val digitGroups = (log10(totalBytes) / log10(1024.0)).toInt().coerceAtLeast(0)
    return df.format(totalBytes / 1024.0.pow(digitGroups)) + " " + units[digitGroups]
}
