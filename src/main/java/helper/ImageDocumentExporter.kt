/*
 * Each URI becomes a Jpeg record: its own bytes when the frame header parses, or a re-encoded copy
 * otherwise. writePdf then lays the records out as numbered objects, followed by a cross-reference
 * table built from the byte offsets it recorded. Pictures that cannot be read are dropped instead
 * of failing the export.
 */
package helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.common.FileHelper
import app.sdk.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes pictures into a PDF, one picture per page at its own size (one pixel to one point).
 * JPEG pictures are embedded as they are; others are encoded to JPEG first.
 */
object ImageDocumentExporter {

    /** Returns the PDF "<title>.pdf" in output (or the cache), or null when no picture can be read. */
    suspend fun exportDocument(uris: List<Uri>, title: String, output: String? = null): File? = withContext(Dispatchers.IO) {
        // Bad URIs are skipped, so three URIs with one unreadable picture give a two-page PDF.
        val pages = uris.mapNotNull { readJpeg(it) }
        if (pages.isEmpty()) return@withContext null
        val file = if (output != null) FileHelper.uniqueFile(File(output), "$title.pdf") else FileHelper.createCacheFile("$title.pdf")
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { it.write(writePdf(pages)) }
        file
    }

    private class Jpeg(val data: ByteArray, val width: Int, val height: Int, val gray: Boolean)

    private fun readJpeg(uri: Uri): Jpeg? {
        val bytes = try {
            // A null stream or an IOException gives null; other exceptions, such as
            // SecurityException, are not caught here.
            AppContext.context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        } ?: return null
        /**
         * A JPEG that parses is kept byte for byte, and one colour component means gray.
         */
        jpegSize(bytes)?.let { return Jpeg(bytes, it[0], it[1], it[2] == 1) }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        val data = out.toByteArray()
        /**
         * If the fresh JPEG does not parse, the bitmap's own size with three components is used.
         */
        val size = jpegSize(data) ?: intArrayOf(bitmap.width, bitmap.height, 3)
        return Jpeg(data, size[0], size[1], size[2] == 1)
    }

    /** Width, height and components of a JPEG from its frame header, or null when it is not a JPEG. */
    private fun jpegSize(b: ByteArray): IntArray? {
        if (b.size < 4 || b[0] != 0xFF.toByte() || b[1] != 0xD8.toByte()) return null
        var i = 2
        // The loop needs i + 9 in range because a frame header is read up to that offset. Each
        // segment is FF, then a marker, then a big-endian length that counts its own two bytes.
        while (i + 9 < b.size) {
            if (b[i] != 0xFF.toByte()) return null
            val marker = b[i + 1].toInt() and 0xFF
            val length = ((b[i + 2].toInt() and 0xFF) shl 8) or (b[i + 3].toInt() and 0xFF)
            // The frame markers are C0 to CF except C4, C8 and CC, which are not frames. After the
            // length and one precision byte come the height, the width and the component count.
            if (marker in 0xC0..0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                val h = ((b[i + 5].toInt() and 0xFF) shl 8) or (b[i + 6].toInt() and 0xFF)
                val w = ((b[i + 7].toInt() and 0xFF) shl 8) or (b[i + 8].toInt() and 0xFF)
                return intArrayOf(w, h, b[i + 9].toInt() and 0xFF)
            }
            // Skips the marker and its payload: an APP0 segment of length 16 at i = 2 moves i to
            // 20.
            i += 2 + length
        }
        return null
    }

    private fun writePdf(pages: List<Jpeg>): ByteArray {
        val out = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun obj(body: String, stream: ByteArray? = null) {
            // Recorded before writing, so it points at the object header. The object number is the
            // list size after adding, which is 1 for the first call.
            offsets.add(out.size())
            out.write("${offsets.size} 0 obj\n$body\n".toByteArray())
            if (stream != null) {
                out.write("stream\n".toByteArray())
                out.write(stream)
                out.write("\nendstream\n".toByteArray())
            }
            out.write("endobj\n".toByteArray())
        }
        out.write("%PDF-1.4\n".toByteArray())
        // 1 catalog, 2 pages, then three objects per page: page, picture, content.
        val kids = pages.indices.joinToString(" ") { "${3 + it * 3} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>")
        pages.forEachIndexed { index, page ->
            val n = 3 + index * 3
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.width} ${page.height}] " +
                    "/Resources << /XObject << /Im$index ${n + 1} 0 R >> >> /Contents ${n + 2} 0 R >>")
            obj("<< /Type /XObject /Subtype /Image /Width ${page.width} /Height ${page.height} " +
                    "/ColorSpace /${if (page.gray) "DeviceGray" else "DeviceRGB"} /BitsPerComponent 8 /Filter /DCTDecode /Length ${page.data.size} >>", page.data)
            // cm scales the unit image square to the page, so an 800x600 picture fills an 800x600
            // MediaBox.
            val content = "q ${page.width} 0 0 ${page.height} 0 0 cm /Im$index Do Q".toByteArray()
            obj("<< /Length ${content.size} >>", content)
        }
        val xref = out.size()
        // Entry 0 is the head of the free list. Each entry, like those from the format below, is
        // exactly 20 bytes, including the trailing space and newline.
        val table = StringBuilder("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { table.append(String.format("%010d 00000 n \n", it)) }
        // startxref holds the byte offset of the xref keyword, which lets readers find the table
        // from the end of the file.
        table.append("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(table.toString().toByteArray())
        return out.toByteArray()
    }
}
