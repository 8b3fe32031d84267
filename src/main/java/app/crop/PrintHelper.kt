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
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Prints a PDF through the system print service, and locks a PDF with an open password. */
object PrintHelper {

    fun print(activity: FragmentActivity, uri: Uri) {
        val manager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        manager.print(uri.lastPathSegment ?: "print_document", PdfPrintAdapter(activity, uri), null)
    }

    /**
     * Writes a copy of the PDF locked with the password (the standard security handler of PDF 2.0,
     * AES of 256 bits: its streams are encrypted; strings are not, and the picture exports hold
     * none). Handles PDFs of uncompressed object layout such as the picture exports; returns the new
     * file "<name>_locked.pdf" beside the old one.
     */
    suspend fun convertToPdf(file: File, password: String): File = withContext(Dispatchers.IO) {
        val text = String(file.readBytes(), ISO_8859_1)
        val id = md5(text.toByteArray(ISO_8859_1))
        // The owner password is the user password too.
        val pass = password.toByteArray(UTF_8).let { it.copyOf(minOf(127, it.size)) }
        val key = random(32)
        val u = random(16).let { hash(pass, it.copyOf(8), ByteArray(0)) + it }
        val ue = aes(hash(pass, u.copyOfRange(40, 48), ByteArray(0)), key)
        val o = random(16).let { hash(pass, it.copyOf(8), u) + it }
        val oe = aes(hash(pass, o.copyOfRange(40, 48), u), key)
        val p = -4
        // One block: AES-CBC with the zero IV is the AES-ECB that /Perms asks for.
        val perms = aes(key, byteArrayOf(p.toByte(), (p shr 8).toByte(), (p shr 16).toByte(), (p shr 24).toByte(),
            -1, -1, -1, -1, 'T'.code.toByte(), 'a'.code.toByte(), 'd'.code.toByte(), 'b'.code.toByte()) + random(4))
        val out = ByteArrayOutputStream()
        out.write("%PDF-2.0\n".toByteArray())
        val offsets = sortedMapOf<Int, Int>()
        val objRegex = Regex("(\\d+) (\\d+) obj\\n")
        var match = objRegex.find(text)
        while (match != null) {
            val num = match.groupValues[1].toInt()
            val end = text.indexOf("endobj", match.range.last)
            var body = text.substring(match.range.last + 1, end)
            val streamAt = body.indexOf("stream\n")
            offsets[num] = out.size()
            out.write(match.value.toByteArray(ISO_8859_1))
            if (streamAt >= 0) {
                val length = Regex("/Length (\\d+)").find(body)!!
                val dataEnd = streamAt + 7 + length.groupValues[1].toInt()
                val data = body.substring(streamAt + 7, dataEnd).toByteArray(ISO_8859_1)
                // Each stream becomes a random IV and its AES-CBC ciphertext, so its /Length is rewritten.
                val iv = random(16)
                val encrypted = iv + aes(key, data, iv, "PKCS5Padding")
                out.write(body.substring(0, streamAt + 7).replaceRange(length.groups[1]!!.range, "${encrypted.size}").toByteArray(ISO_8859_1))
                out.write(encrypted)
                body = body.substring(dataEnd)
            }
            out.write(body.toByteArray(ISO_8859_1))
            out.write("endobj\n".toByteArray())
            match = objRegex.find(text, end)
        }
        val encNum = (offsets.lastKey() ?: 0) + 1
        offsets[encNum] = out.size()
        out.write(("$encNum 0 obj\n<< /Filter /Standard /V 5 /R 6 /Length 256 /CF << /StdCF << /CFM /AESV3 /AuthEvent /DocOpen /Length 32 >> >> " +
            "/StmF /StdCF /StrF /StdCF /O <${hex(o)}> /U <${hex(u)}> /OE <${hex(oe)}> /UE <${hex(ue)}> /P $p /Perms <${hex(perms)}> >>\nendobj\n").toByteArray())
        val root = Regex("/Root (\\d+ \\d+ R)").find(text)!!.groupValues[1]
        val xref = out.size()
        val table = StringBuilder("xref\n0 ${encNum + 1}\n0000000000 65535 f \n")
        for (n in 1..encNum) table.append(String.format("%010d 00000 n \n", offsets[n] ?: 0))
        table.append("trailer\n<< /Size ${encNum + 1} /Root $root /Encrypt $encNum 0 R /ID [<${hex(id)}> <${hex(id)}>] >>\n")
        table.append("startxref\n$xref\n%%EOF\n")
        out.write(table.toString().toByteArray())
        val locked = FileHelper.uniqueFile(file.parentFile ?: file.absoluteFile.parentFile!!, "${file.nameWithoutExtension}_locked.pdf")
        locked.writeBytes(out.toByteArray())
        locked
    }

    private fun md5(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(data)

    private fun hex(data: ByteArray) = data.joinToString("") { String.format("%02x", it) }

    private fun random(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }

    private fun aes(key: ByteArray, data: ByteArray, iv: ByteArray = ByteArray(16), padding: String = "NoPadding"): ByteArray =
        Cipher.getInstance("AES/CBC/$padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }.doFinal(data)

    /** The revision 6 password hash (ISO 32000-2, algorithm 2.B); udata is U for the owner password, else empty. */
    private fun hash(password: ByteArray, salt: ByteArray, udata: ByteArray): ByteArray {
        var k = MessageDigest.getInstance("SHA-256").digest(password + salt + udata)
        var round = 0
        while (true) {
            val block = password + k + udata
            val e = aes(k.copyOf(16), ByteArray(64 * block.size) { block[it % block.size] }, k.copyOfRange(16, 32))
            val sum = e.take(16).sumOf { it.toInt() and 0xFF }
            k = MessageDigest.getInstance(arrayOf("SHA-256", "SHA-384", "SHA-512")[sum % 3]).digest(e)
            round++
            if (round >= 64 && (e.last().toInt() and 0xFF) <= round - 32) return k.copyOf(32)
        }
    }
}
