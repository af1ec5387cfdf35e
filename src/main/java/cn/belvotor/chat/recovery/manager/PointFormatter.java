/*
 * Lets an implementation receive a point format string through one setter.
 */
package cn.belvotor.chat.recovery.manager;

public interface PointFormatter {
    void setPointFormat(String pointFormat);
}
