/*
 * Converts between byte arrays and lowercase hex strings with two characters per byte. Both
 * directions return null for null input.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * @title: HexUtil
 * @description: Hex工具类
 */
public class HexUtil {
    /**
     * 将byte数组转换为16进制字符串
     *
     * @param b 待转换的数组
     */
    public static String toHex(byte[] b) {
        if (b == null) return null;

        StringBuilder sb = new StringBuilder(b.length);
        String tmp;
        for (byte value : b) {
            tmp = Integer.toHexString(value & 0XFF);
            // Pads single-digit values so every byte takes two characters: 0x0A gives "a" and
            // becomes "0a".
            if (tmp.length() == 1) sb.append("0");
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * 将16进制描述的字符串转换为byte数组
     *
     * @param hex 16进制字符串(应是byte[]转换获得)
     */
    public static byte[] fromHex(String hex) {
        if (hex == null) return null;

        // The length is halved with integer division, so an odd trailing character is dropped:
        // "abc" yields one byte, from "ab".
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String hexByte = hex.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) ParseUtils.parseIntSafely(hexByte, 16, "HexConvert,fromHex:" , i);
        }
        return bytes;
    }
}
