/*
 * Wraps one socket in data streams and frames each packet as three big-endian ints (command, flags
 * and payload length) followed by the payload bytes. receive reads back exactly that layout, so
 * the peer must use the same framing.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * The socket to the phone; each packet goes as command, flags, payload length, payload.
 */
public class Connection {
    public final Socket socket;
    public final DataInputStream input;
    public final DataOutputStream output;

    public Connection(Socket socket) throws IOException {
        this.socket = socket;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * A write failure surfaces as a SocketException that carries only the original message.
     */
    public void send(Packet packet) throws SocketException {
        try {
            output.writeInt(packet.command);
            output.writeInt(packet.flags);
            output.writeInt(packet.payload.length);
            output.write(packet.payload);
            output.flush();
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
    }

    public Packet receive() throws IOException {
        int command = input.readInt();
        int flags = input.readInt();
        // The length is taken from the stream as sent, and a negative value makes this allocation
        // throw.
        byte[] payload = new byte[input.readInt()];
        // readFully blocks until the whole payload has arrived, or throws EOFException if the
        // stream ends first.
        input.readFully(payload);
        return new Packet(command, flags, payload);
    }
}
