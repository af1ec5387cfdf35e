package cn.belvotor.chat.recovery.manager;

/**
 * The options a decoder or encoder is given.
 */
public class EncodeOptions extends LoadOptions {
}
