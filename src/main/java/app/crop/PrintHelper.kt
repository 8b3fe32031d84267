package app.crop

import android.content.Context
import android.net.Uri
import android.print.PrintManager
import androidx.fragment.app.FragmentActivity
import app.common.FileHelper
import app.common.PdfPrintAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.StandardCharsets.ISO_8859_1
import java.security.MessageDigest

/** Prints a PDF through the system print service, and locks a PDF with an open password. */
object PrintHelper {

    fun print(activity: FragmentActivity, uri: Uri) {
        val manager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        manager.print(uri.lastPathSegment ?: "print_document", PdfPrintAdapter(activity, uri), null)
    }

    private val PAD = byteArrayOf(0x28, 0xBF.toByte(), 0x4E, 0x5E, 0x4E, 0x75, 0x8A.toByte(), 0x41, 0x64, 0x00, 0x4E, 0x56,
        0xFF.toByte(), 0xFA.toByte(), 0x01, 0x08, 0x2E, 0x2E, 0x00, 0xB6.toByte(), 0xD0.toByte(), 0x68, 0x3E, 0x80.toByte(),
        0x2F, 0x0C, 0xA9.toByte(), 0xFE.toByte(), 0x64, 0x53, 0x69, 0x7A)

    /**
     * Writes a copy of the PDF locked with the password (the standard security handler, RC4 of 40
     * bits: its streams are encrypted). Handles PDFs of uncompressed object layout such as the
     * picture exports; returns the new file "<name>_locked.pdf" beside the old one.
     */
    suspend fun convertToPdf(file: File, password: String): File = withContext(Dispatchers.IO) {
        // ISO-8859-1 maps each byte to one char and back, so binary stream bytes survive and
        // string indexes equal byte offsets.
        val text = String(file.readBytes(), ISO_8859_1)
        val id = md5(text.toByteArray(ISO_8859_1))
        val user = pad(password)
        val o = rc4(md5(user).copyOf(5), user)
        val p = -4
        // P is appended as four little-endian bytes, so -4 gives FC FF FF FF. The same id bytes
        // must go into the trailer /ID.
        val key = md5(user + o + byteArrayOf(p.toByte(), (p shr 8).toByte(), (p shr 16).toByte(), (p shr 24).toByte()) + id).copyOf(5)
        val u = rc4(key, PAD.copyOf(32))
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = sortedMapOf<Int, Int>()
        val objRegex = Regex("(\\d+) (\\d+) obj\\n")
        var match = objRegex.find(text)
        while (match != null) {
            val num = match.groupValues[1].toInt()
            val gen = match.groupValues[2].toInt()
            val end = text.indexOf("endobj", match.range.last)
            var body = text.substring(match.range.last + 1, end)
            val streamAt = body.indexOf("stream\n")
            // The offset is recorded before the "N G obj" line is written, because the xref points
            // at that line in the new output.
            offsets[num] = out.size()
            out.write(match.value.toByteArray(ISO_8859_1))
            if (streamAt >= 0) {
                val length = Regex("/Length (\\d+)").find(body)!!.groupValues[1].toInt()
                // The 7 skips "stream\n". A /Length of 12 at streamAt 40 takes chars 47 to 58.
                val data = body.substring(streamAt + 7, streamAt + 7 + length).toByteArray(ISO_8859_1)
                // The object key hashes the 5-byte key plus 3 bytes of the number and 2 of the
                // generation. Object 7 gen 0 adds 07 00 00 00 00.
                val objKey = md5(key + byteArrayOf(num.toByte(), (num shr 8).toByte(), (num shr 16).toByte(), gen.toByte(), (gen shr 8).toByte())).copyOf(10)
                out.write(body.substring(0, streamAt + 7).toByteArray(ISO_8859_1))
                out.write(rc4(objKey, data))
                body = body.substring(streamAt + 7 + length)
            }
            out.write(body.toByteArray(ISO_8859_1))
            out.write("endobj\n".toByteArray())
            match = objRegex.find(text, end)
        }
        // The dictionary takes the number above the highest seen. A file with no "N G obj" line
        // throws here.
        val encNum = (offsets.lastKey() ?: 0) + 1
        offsets[encNum] = out.size()
        out.write("$encNum 0 obj\n<< /Filter /Standard /V 1 /R 2 /O <${hex(o)}> /U <${hex(u)}> /P $p >>\nendobj\n".toByteArray())
        val root = Regex("/Root (\\d+ \\d+ R)").find(text)!!.groupValues[1]
        val xref = out.size()
        val table = StringBuilder("xref\n0 ${encNum + 1}\n0000000000 65535 f \n")
        for (n in 1..encNum) table.append(String.format("%010d 00000 n \n", offsets[n] ?: 0))
        // Both /ID entries are the digest hashed into the key at the start.
        table.append("trailer\n<< /Size ${encNum + 1} /Root $root /Encrypt $encNum 0 R /ID [<${hex(id)}> <${hex(id)}>] >>\n")
        table.append("startxref\n$xref\n%%EOF\n")
        out.write(table.toString().toByteArray())
        val locked = FileHelper.uniqueFile(file.parentFile ?: file.absoluteFile.parentFile!!, "${file.nameWithoutExtension}_locked.pdf")
        locked.writeBytes(out.toByteArray())
        locked
    }

    private fun pad(password: String): ByteArray {
        val b = password.toByteArray(ISO_8859_1)
        // A password is cut to 32 bytes, or filled up from PAD. "abc" takes 29 PAD bytes.
        // Characters outside Latin-1 become '?'.
        return (b.take(32) + PAD.take(32 - minOf(32, b.size))).toByteArray()
    }

    private fun md5(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(data)

    private fun hex(data: ByteArray) = data.joinToString("") { String.format("%02x", it) }

    private fun rc4(key: ByteArray, data: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            // Key bytes are masked because Byte is signed, so -1 counts as 255.
            j = (j + s[i] + (key[i % key.size].toInt() and 0xFF)) and 0xFF
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        var i = 0
        j = 0
        return ByteArray(data.size) { k ->
            i = (i + 1) and 0xFF
            j = (j + s[i]) and 0xFF
            val t = s[i]; s[i] = s[j]; s[j] = t
            (data[k].toInt() xor s[(s[i] + s[j]) and 0xFF]).toByte()
        }
    }
}
