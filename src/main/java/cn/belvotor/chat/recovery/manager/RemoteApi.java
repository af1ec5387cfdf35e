/*
 * Declares the debugger calls made across Java RMI: adding, removing and clearing breakpoints,
 * looking up and unbinding names, listing entries and exporting objects. Each method throws
 * RemoteException, since any call may fail in transport.
 */
package cn.belvotor.chat.recovery.manager;

import freemarker.debug.Breakpoint;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * The template debugger's remote side: breakpoints, names and exported objects.
 */
public interface RemoteApi extends Remote {
    void addBreakpoint(Breakpoint breakpoint) throws RemoteException;

    void removeBreakpoint(Breakpoint breakpoint) throws RemoteException;

    void clearBreakpoints() throws RemoteException;

    List getNames() throws RemoteException;

    List lookup(String name) throws RemoteException;

    void unbind(Object id) throws RemoteException;

    void remove(String name) throws RemoteException;

    Collection list() throws RemoteException;

    Object exportObject(ExportableObject object) throws RemoteException;
}
