package cn.belvotor.chat.recovery.manager;

/**
 * Encodes messages with its CodecImpl, optionally stamping each with the time.
 */
public abstract class BaseCodec {
    public final CodecImpl impl;
    public final boolean withTimestamp;

    public BaseCodec(CodecImpl impl) {
        this(impl, false);
    }

    public BaseCodec(CodecImpl impl, boolean withTimestamp) {
        this.impl = impl;
        this.withTimestamp = withTimestamp;
    }
}
