package cn.belvotor.chat.recovery.manager;

/**
 * The encoder a codec writes with.
 */
public class CodecImpl {
}
