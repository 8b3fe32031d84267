/*
 * Static string helpers for null-aware comparison, blank checks, map lookup with a default,
 * stack-trace capture, reading a system property through reflection, SHA-1 hex digests and two
 * gzip-then-Base64 encoders. The helpers that can fail catch every exception and return a fallback
 * (the default, null or an empty string) instead of throwing.
 */
package app.util3;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
    public static String stackTraceToString(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * Two nulls count as equal; a null never equals a non-null string.
     */
    public static boolean equal(String str, String str2) {
        if (str == null) {
            return str2 == null;
        }
        return str.equals(str2);
    }

    public static boolean isPrintable(String str) {
        // Uses the platform default charset. A byte fails only if it is 0 to 31 or exactly 127, so
        // negative bytes from multibyte characters pass.
        for (byte b : str.getBytes()) {
            if ((b >= 0 && b <= 31) || b >= Byte.MAX_VALUE) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String getMapValue(Map<String, String> map, String str, String str2) {
        String str3;
        // The default is returned when the map is null and also when the key is missing or maps to
        // null.
        return (map == null || (str3 = map.get(str)) == null) ? str2 : str3;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Whitespace is judged by Character.isWhitespace, so "  \t" is blank and " a " is not.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getSystemProperty(String str, String str2) {
        try {
            // The class is loaded by reflection; any failure to find or call it returns the given
            // default.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(null, str, str2);
        } catch (Exception unused) {
            return str2;
        }
    }

    public static String sha1(String str) {
        try {
            // Blank input, including input that is only whitespace, gives null rather than a
            // digest.
            if (isBlank(str)) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Each digest byte becomes two lowercase hex digits, so the 20-byte SHA-1 digest
                // gives a 40-character string.
                sb.append(String.format("%02x", Byte.valueOf(digest[i])));
            }
            return sb.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    public static String gzipBase64(String str) {
        if (isBlank(str)) {
            return "";
        }
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes("utf-8"));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = byteArrayInputStream.read(bArr, 0, 1024);
                if (read == -1) {
                    break;
                }
                gZIPOutputStream.write(bArr, 0, read);
            }
            // Closing the gzip stream writes its trailer; the output array is read only after
            // that, so the data is complete.
            gZIPOutputStream.flush();
            gZIPOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            byteArrayInputStream.close();
            // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
            return new String(Base64.encode(byteArray, 2));
        } catch (Exception e) {
            return "";
        }
    }

    public static String gzipWithLength(String str) {
        try {
            // The prefix holds the string's char count, not its byte length, in little-endian
            // order; "abc" gives 03 00 00 00.
            byte[] array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes("UTF-8"));
            gZIPOutputStream.close();
            byteArrayOutputStream.close();
            byte[] bArr = new byte[byteArrayOutputStream.toByteArray().length + 4];
            System.arraycopy(array, 0, bArr, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, bArr, 4, byteArrayOutputStream.toByteArray().length);
            // Flag 8 is Base64.URL_SAFE, which uses - and _ in place of + and /.
            return Base64.encodeToString(bArr, 8);
        } catch (Exception unused) {
            return "";
        }
    }
}
