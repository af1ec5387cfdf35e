/*
 * Binds BaseCodec to a fresh CodecImpl, passing the timestamp flag through when given.
 */
package cn.belvotor.chat.recovery.manager;

public class DefaultCodec extends BaseCodec {
    public DefaultCodec() {
        super(new CodecImpl());
    }

    public DefaultCodec(boolean withTimestamp) {
        super(new CodecImpl(), withTimestamp);
    }
}
