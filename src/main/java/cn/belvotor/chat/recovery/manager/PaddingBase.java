package cn.belvotor.chat.recovery.manager;

/**
 * Padding before the hot fields of a subclass, so they don't share a cache line.
 */
public class PaddingBase {
    public volatile long p0, p1, p2, p3, p4, p5, p6, p7;
}
