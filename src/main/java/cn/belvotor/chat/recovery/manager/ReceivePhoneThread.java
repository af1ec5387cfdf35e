/*
 * Thread that asks the phone for its hardware parameters and handles the reply. onStart names the
 * thread and sends the request packet. handleMessage parses a command 201 reply, prints it, and
 * sets received.
 */
package cn.belvotor.chat.recovery.manager;

import java.net.SocketException;

/**
 * 接收手机端反馈信息的线程
 */
public class ReceivePhoneThread extends AtCommandThread {

    public ReceivePhoneThread() {
        // The command string is handed to the base thread as it stands.
        super("AT^SETPROTO\r\n");
    }

    @Override
    public boolean handleMessage(Connection connection, Packet packet) {
        // Only command 201 is handled; the parsed payload is cast to RecoveryConfig.
        switch (packet.command) {
            case 201:
                LogPrinter.logMessage("---------ReceivePhoneMsg 收到手机硬件参数:");
                RecoveryConfig fileInfo = (RecoveryConfig) MessageParser.parse(packet.command,
                        packet.payload);
                fileInfo.printDebug("    ");
                // Marks that the expected reply arrived; the field is inherited from the base
                // thread.
                received = true;
                return true;

            default:
                LogPrinter.logMessage("ReceiveMsg202 unknown message:" + packet.command);
                // Returning false tells the caller that this packet was not handled.
                return false;
        }
    }

    @Override
    public boolean onStart(Connection connection) throws SocketException {
        setName("ReceivePhone");
        LogPrinter.logMessage("------启动ReceivePhone线程");
        // The request is a PhoneRequest, encoded with ProtoMessage and sent as packet 205 with the
        // second argument 3.
        connection.send(new Packet(205, 3, ProtoMessage.encode(new PhoneRequest())));
        return true;
    }

}
