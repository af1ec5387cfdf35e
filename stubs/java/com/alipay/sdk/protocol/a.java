// Stand-in for the Alipay SDK (not served here): the kinds of action a server answer may carry.
package com.alipay.sdk.protocol;

public enum a {
    None(""), Update("update");

    public final String action;

    a(String action) {
        this.action = action;
    }

    /** The kind named by the word before the action's arguments, e.g. update('tid',key,id); None when unknown. */
    public static a a(String action) {
        String word = action == null ? "" : action.split("\\(", 2)[0].trim();
        for (a type : values()) {
            if (type != None && type.action.equalsIgnoreCase(word)) {
                return type;
            }
        }
        return None;
    }
}
