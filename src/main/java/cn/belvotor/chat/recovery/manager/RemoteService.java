/*
 * Stub unpacks the single add transaction from a Parcel, runs the service's add and writes the sum
 * back.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The keep-alive service's binder interface (what aidl generates for RemoteService.aidl): one call,
 * add(x, y).
 */
public interface RemoteService extends IInterface {
    int add(int x, int y) throws RemoteException;

    abstract class Stub extends Binder implements RemoteService {
        public static final String DESCRIPTOR = "cn.belvotor.chat.recovery.manager.RemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, such as the interface query, is left to Binder's default handling.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel not written with the same descriptor, which the caller puts first.
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so the first int read is x; callers must
            // write x before y.
            int result = add(data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    }
}
