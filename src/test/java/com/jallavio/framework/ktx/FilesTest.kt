/*
 * Checks the file helpers: copying from a path or a stream, saving a Bitmap to the public Pictures
 * folder, deleting plainly or in a coroutine, and formatting or summing human-readable sizes. Each
 * test works inside a TemporaryFolder, which JUnit empties after the test. Storage state and the
 * sent broadcasts come from Robolectric shadows.
 */
package com.jallavio.framework.ktx

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class FilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun copy() {
        val src = tmp.newFile().apply { writeText("hello") }
        val dst = tmp.newFile().apply { writeText("older and longer") }
        // The destination starts longer than the source, and afterwards it reads exactly "hello",
        // so copy replaces the old content instead of overwriting only its start.
        assertTrue(src.path.copy(dst.path, 2))
        assertEquals("hello", dst.readText())
        // A source path that does not exist makes copy return false.
        assertFalse(File(tmp.root, "none").path.copy(dst.path))
        var closed = 0
        // close is overridden to count calls, so the test can check that the stream is closed even
        // when copying fails.
        val input = object : ByteArrayInputStream(byteArrayOf(1)) {
            override fun close() { closed++ }
        }
        assertFalse(input.copy(File(tmp.root, "no/dir/x")))
        assertFalse(input.copy(File(tmp.root, "no/dir/x").path))
        // Both the File and the String overloads failed on a missing parent folder, and each one
        // closed the stream once.
        assertEquals(2, closed)
        assertFalse(src.path.copy(File(tmp.root, "no/dir/x").path))
    }

    @Test
    fun saveAs() {
        val bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // With external storage not mounted, saveAs returns null.
        assertNull(bmp.saveAs(imageFileName = "a.png"))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val f = File(bmp.saveAs(album = "Al", imageFileName = "a.png")!!)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The saved file lands in the album subfolder of the public Pictures folder.
        assertEquals(File(dir, "Al/a.png").absoluteFile, f)
        assertTrue(f.length() > 0)
        // Exactly one broadcast is sent, a media-scanner request whose data is the saved file's
        // Uri.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.action)
        assertEquals(Uri.fromFile(f), sent.data)
        // With every argument left at its default, saveAs still writes a file that exists.
        assertTrue(File(bmp.saveAs()!!).exists())
    }

    @Test
    fun delete() = runBlocking {
        val f = tmp.newFile()
        assertTrue(f.deleteIfExists())
        // A second delete of the same file reports false.
        assertFalse(f.deleteIfExists())
        val g = tmp.newFile()
        assertTrue(g.deleteIfExistsSuspend().getOrThrow())
        assertFalse(g.deleteIfExistsSuspend().getOrThrow())
        val bad = object : File(tmp.root, "x") {
            override fun exists(): Boolean = throw SecurityException()
        }
        // exists is made to throw, and the suspend variant is expected to return that exception
        // inside its Result instead of throwing it.
        assertTrue(bad.deleteIfExistsSuspend().exceptionOrNull() is SecurityException)
    }

    @Test
    fun sizes() {
        val f = tmp.newFile().apply { writeBytes(ByteArray(1536)) }
        // 1536 bytes divided by 1024 gives 1.5 KB.
        assertEquals("1.5 KB", f.fileSize)
        f.writeBytes(ByteArray(3 shl 19))
        // 3 shl 19 is 1,572,864 bytes, which is 1.5 × 1024 × 1024, so 1.5 MB.
        assertEquals("1.5 MB", f.fileSize)
        @Suppress("UNCHECKED_CAST")
        val mixed = listOf(null, "1.5 KB", "1K", "100 B", "3 kb") as List<String>
        assertEquals("2.5 KB", fileSizeSummation(mixed))
        // 1 GB plus 512 MB is 1.5 GB, so the total is shown in the larger unit.
        assertEquals("1.5 GB", fileSizeSummation(listOf("1GB", "512 MB")))
        assertEquals("0 B", fileSizeSummation(emptyList()))
        // 2,097,152 G divided by 1024 is 2048 TB, printed with a grouping comma.
        assertEquals("2,048 TB", fileSizeSummation(listOf("2097152 G")))
    }
}
