package cn.belvotor.chat.recovery.manager;

/**
 * The empty request that asks the phone for its hardware parameters.
 */
public final class PhoneRequest extends ProtoMessage {
    @Override
    public ProtoMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !WireFormatUtil.skipIfTag(input, tag)) {
                return this;
            }
        }
    }
}
