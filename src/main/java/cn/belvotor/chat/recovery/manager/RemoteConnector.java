/*
 * Opens a socket to a remote service, checks that its protocol version is at most 220 and answers
 * a salted password challenge. The answer is a SHA digest of the UTF-8 password followed by the
 * salt. The service's reply object is then cast to RemoteApi and wrapped in DelegatingRemote. The
 * socket is closed in the finally block before connect returns, so no further traffic passes
 * through it.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.debug.Breakpoint;
import freemarker.template.utility.UndeclaredThrowableException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;

/**
 * Connects to a remote service over a socket, answering its password challenge
 * before reading the remote object.
 */
public class RemoteConnector
{

    /**
     * Forwards each call to the delegate unchanged, except that exportObject wraps its argument
     * when needed.
     */
    public static class DelegatingRemote implements RemoteApi {
        public final RemoteApi delegate;

        public DelegatingRemote(RemoteApi delegate) {
            this.delegate = delegate;
        }

        @Override
        public void clearBreakpoints() throws RemoteException {
            delegate.clearBreakpoints();
        }

        @Override
        public List getNames() throws RemoteException {
            return delegate.getNames();
        }

        @Override
        public void addBreakpoint(Breakpoint bp) throws RemoteException {
            delegate.addBreakpoint(bp);
        }

        @Override
        public void removeBreakpoint(Breakpoint bp) throws RemoteException {
            delegate.removeBreakpoint(bp);
        }

        @Override
        public List lookup(String name) throws RemoteException {
            return delegate.lookup(name);
        }

        @Override
        public void unbind(Object id) throws RemoteException {
            delegate.unbind(id);
        }

        @Override
        public Object exportObject(final ExportableObject object) throws RemoteException {
            // RemoteObject instances pass through as they are, while anything else goes inside an
            // ExportableWrapper, so the delegate only ever receives one of these two forms.
            if (object instanceof RemoteObject) {
                return delegate.exportObject(object);
            }
            ExportableWrapper wrapper = new ExportableWrapper(object);
            return delegate.exportObject(wrapper);
        }

        @Override
        public void remove(String name) throws RemoteException {
            delegate.remove(name);
        }

        @Override
        public Collection list() throws RemoteException {
            return delegate.list();
        }
    }

    public static RemoteApi connect(InetAddress host, int port, String password) throws IOException
    {
        try {
            Socket sock = new Socket(host,port);
            try
            {
                // The output stream is created first because ObjectOutputStream writes its header
                // on construction, while the ObjectInputStream constructor blocks until the peer's
                // header arrives.
                ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());
                ObjectInputStream in = new ObjectInputStream(sock.getInputStream());

                final int protocolVersion = in.readInt();
                // Example: version 221 is rejected and 220 or lower is accepted.
                if(protocolVersion>220) {
                    throw new IOException("Incompatible protocol version "+protocolVersion+". At most 220 was expected.");
                }

                byte[] saltBytes = (byte[]) in.readObject();
                // "SHA" is the standard name for SHA-1. The password bytes are hashed before the
                // salt, so the same password with a different salt gives a different response.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(password.getBytes("UTF-8"));
                digest.update(saltBytes);
                out.writeObject(digest.digest());

                // A reply of another type fails the cast, and the ClassCastException ends up
                // wrapped below.
                return new DelegatingRemote((RemoteApi) in.readObject());
            } finally {
                sock.close();
            }
        }
        catch(IOException e)
        {
            // IOExceptions, including UnsupportedEncodingException, are rethrown unchanged. Other
            // checked or runtime failures, such as ClassNotFoundException from readObject, are
            // wrapped in UndeclaredThrowableException.
            throw e;
        }
        catch (Exception e)
        {
            throw new UndeclaredThrowableException(e);
        }
    }
}
