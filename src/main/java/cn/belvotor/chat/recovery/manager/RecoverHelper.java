package cn.belvotor.chat.recovery.manager;

/**
 * Helper held by the audio list screen (a field and its getter); no member of it is used.
 */
public class RecoverHelper {
}
