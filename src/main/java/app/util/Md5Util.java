/*
 * Returns the MD5 of a string's bytes in the platform default charset as 32 lower-case hex digits,
 * or an empty string if hashing fails.
 */
package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());

            BigInteger number = new BigInteger(1, md.digest());
            StringBuilder md5 = new StringBuilder(number.toString(16));

            int length = md5.length();
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 digits
            // and one 0 is prepended.
            for (int i=0; i < 32 - length; i++) {
                md5.insert(0, "0");
            }

            return md5.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
