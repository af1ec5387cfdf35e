/*
 * Character-level helpers that work on UTF-16 char units, not code points.
 */
package cn.belvotor.chat.recovery.manager;

public class StringCutter {

    /**
     * 删除最后一个字符
     */
    public static String removeLastChar(String value){
        // Null input throws NullPointerException; an empty string throws
        // StringIndexOutOfBoundsException.
        return value.substring(0,value.length()-1);
    }

    /**
     * 获取最后一个字符
     */
    public static String lastChar(String value) {
        return value.substring(value.length()-1);
    }
}
