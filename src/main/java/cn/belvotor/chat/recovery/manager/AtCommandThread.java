package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.net.SocketException;

/**
 * Talks to the phone over a Connection after switching it with an AT command: onStart sends the
 * first request, then each received packet goes to handleMessage until the link closes.
 */
public abstract class AtCommandThread extends Thread {
    public final String atCommand;
    public Connection connection;
    public boolean received;

    public AtCommandThread(String atCommand) {
        this.atCommand = atCommand;
    }

    public abstract boolean handleMessage(Connection connection, Packet packet);

    public abstract boolean onStart(Connection connection) throws SocketException;

    @Override
    public void run() {
        try {
            if (connection == null || !onStart(connection)) {
                return;
            }
            while (!isInterrupted()) {
                handleMessage(connection, connection.receive());
            }
        } catch (IOException e) {
            LogPrinter.logMessage(getName() + " closed: " + e.getMessage());
        }
    }
}
