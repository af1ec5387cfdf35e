/*
 * Adds fifteen volatile long fields of eight bytes each, 120 bytes in all, after the fields of
 * PaddingBase. This is the usual way to push neighbouring hot fields onto separate cache lines.
 */
package cn.belvotor.chat.recovery.manager;

public class PaddedVolatileLongs extends PaddingBase {
    public volatile long paddingLong1 = 0;
    public volatile long paddingLong2 = 0;
    public volatile long paddingLong3 = 0;
    public volatile long paddingLong4 = 0;
    public volatile long paddingLong5 = 0;
    public volatile long paddingLong6 = 0;
    public volatile long paddingLong7 = 0;
    public volatile long paddingLong8 = 0;
    public volatile long paddingLong9 = 0;
    public volatile long paddingLong10 = 0;
    public volatile long paddingLong11 = 0;
    public volatile long paddingLong12 = 0;
    public volatile long paddingLong13 = 0;
    public volatile long paddingLong14 = 0;
    public volatile long paddingLong15 = 0;
}
