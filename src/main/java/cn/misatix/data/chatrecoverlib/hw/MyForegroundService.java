package cn.misatix.data.chatrecoverlib.hw;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class MyForegroundService extends Service {

    public static ServiceConnection sConnection;

    /**
     * Any exception from unbindService, such as for a connection that was never bound, is printed
     * and swallowed.
     */
    public static void unbindConnection(final Context context) {
        try {
            context.unbindService(sConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients binding here receive no interface.
        return null;
    }


}
