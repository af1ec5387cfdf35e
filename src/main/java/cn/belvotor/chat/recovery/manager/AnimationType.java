package cn.belvotor.chat.recovery.manager;

/**
 * Whether a popup animation shows or dismisses the popup.
 */
public enum AnimationType {
    SHOW, DISMISS
}
