package cn.belvotor.chat.recovery.manager;

/**
 * The skin manager a view's style is applied through.
 */
public class StyleTarget {
}
