/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns 40 lowercase hex digits, or null when
 * StringUtils2.isEmpty accepts the input or any exception occurs.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.MessageDigest;

public final class Sha1Utils {
    public static String toSha1Hex(String str) {
        try {
            if (StringUtils2.isEmpty(str))
                return null;

            MessageDigest sh = MessageDigest.getInstance("SHA-1");
            sh.update(str.getBytes("UTF-8"));
            byte[] byteData = sh.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                // Each byte becomes exactly two digits, negative ones included, e.g. -1 formats as
                // "ff".
                sb.append(String.format("%02x", byteData[i]));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return null;
    }
}
