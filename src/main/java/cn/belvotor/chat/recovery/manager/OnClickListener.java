package cn.belvotor.chat.recovery.manager;

/**
 * ViewClickListener under another name.
 */
public abstract class OnClickListener extends ViewClickListener {
}
