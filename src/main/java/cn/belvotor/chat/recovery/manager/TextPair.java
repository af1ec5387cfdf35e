/*
 * Mutable holder for two strings, primary and secondary, each with a plain getter and setter. Both
 * start as null.
 */
package cn.belvotor.chat.recovery.manager;

public class TextPair {
    public String primary;
    public String secondary;

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }
}
