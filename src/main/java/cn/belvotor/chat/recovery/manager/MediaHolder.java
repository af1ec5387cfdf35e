package cn.belvotor.chat.recovery.manager;

/**
 * A gallery result: a single cropped pick or a multi-pick selection.
 */
public interface MediaHolder {
}
