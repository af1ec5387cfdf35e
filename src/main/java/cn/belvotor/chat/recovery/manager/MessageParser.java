package cn.belvotor.chat.recovery.manager;

/**
 * Decodes a phone-link payload into the message its command number names.
 */
public class MessageParser {
    public static ProtoMessage parse(int command, byte[] payload) {
        switch (command) {
            case 201:
                return ProtoMessage.decode(new RecoveryConfig(), payload);
            default:
                return null;
        }
    }
}
