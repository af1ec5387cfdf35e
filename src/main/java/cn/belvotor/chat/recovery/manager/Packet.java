package cn.belvotor.chat.recovery.manager;

/**
 * One frame of the phone link: a command number, flags and the encoded message.
 */
public class Packet {
    public final int command;
    public final int flags;
    public final byte[] payload;

    public Packet(int command, int flags, byte[] payload) {
        this.command = command;
        this.flags = flags;
        this.payload = payload;
    }
}
