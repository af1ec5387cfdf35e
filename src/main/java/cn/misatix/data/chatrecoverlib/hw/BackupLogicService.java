package cn.misatix.data.chatrecoverlib.hw;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.RemoteService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description：后台逻辑代码处理
 */
public class BackupLogicService extends Service {
    /**
     * 定时器
     */
    public Timer keepAliveTimer;
    /**
     * Binder
     */
    public KeepAliveBinder binder = new KeepAliveBinder();
    /**
     * Binder连接
     */
    public static ServiceConnection sConnection;
    public static final String KEEP_SERVICE_NAME = "KeepSrv";
    /**
     * 绑定状态
     */
    public static boolean isBound = false;

    /**
     * 绑定服务
     */
    public static void bindKeepService(final Context context, ServiceConnection connection) {
        // Kept in a static field so unbindKeepService can pass the same connection. A later bind
        // overwrites it.
        sConnection = connection;
        try {
            Intent intent = new Intent();
            intent.setClass(context, BackupLogicService.class);
            context.bindService(intent, sConnection, Service.BIND_AUTO_CREATE);
            // Set once bindService returns without throwing; its boolean result is not checked.
            isBound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解除绑定
     */
    public static void unbindKeepService(final Context context) {
        try {
            // Unbinds only after a recorded bind, and clears the flag only if unbindService did
            // not throw.
            if (isBound) {
                context.unbindService(sConnection);
                isBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The binder handed to clients by onBind. add ignores its arguments and always returns 0.
     */
    public class KeepAliveBinder extends RemoteService.Stub {
        @Override
        public int add(int x, int y) throws RemoteException {
            return 0;
        }
    }

    /**
     * 启动Timer 15秒后开始，每25分钟执行一次
     */
    public final void startKeepAliveTimer() {
        // Cancels any earlier timer so repeated calls never leave two running. A cancelled Timer
        // cannot be reused, hence the new instance.
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
        keepAliveTimer = new Timer();
        // The first run comes after 15 * 1000 = 15000 ms, then repeats every 25 * 60 * 1000 =
        // 1500000 ms.
        keepAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {

            }
        }, 15 * 1000, 25 * 60 * 1000);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        startKeepAliveTimer();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // After the process is killed, the system does not restart this service unless new start
        // intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
        super.onDestroy();
    }


}
