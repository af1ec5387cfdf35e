/*
 * Keeps a context, a cancelable flag and the current loading dialog, all reached from outside
 * through static accessors that take the host. Dismissal on timeout happens only through
 * timeoutHandler.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 持有加载框的页面：ProgressDialogRunnable 显示加载框，超时消息（what=1）把它关掉
 */
public class LoadingDialogHost {
    public final Context context;
    public final boolean cancelable;
    public LoadingDialog loadingDialog;
    /**
     * Runs on the main looper, so dismissal happens on the UI thread. It ignores any message
     * except what 1, and does nothing when there is no dialog or the dialog is hidden.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    public LoadingDialogHost(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public static LoadingDialog getLoadingDialog(LoadingDialogHost host) {
        return host.loadingDialog;
    }

    public static void setLoadingDialog(LoadingDialogHost host, LoadingDialog dialog) {
        host.loadingDialog = dialog;
    }

    public static Context getContext(LoadingDialogHost host) {
        return host.context;
    }

    public static boolean isCancelable(LoadingDialogHost host) {
        return host.cancelable;
    }

    public static Handler getTimeoutHandler(LoadingDialogHost host) {
        return host.timeoutHandler;
    }

    /**
     * Inside this class the name LoadingDialog means this inner class, so the field and the
     * accessors use it. Because the class is not static, it is created from a host instance.
     */
    public class LoadingDialog extends cn.belvotor.chat.recovery.manager.LoadingDialog {
        public LoadingDialog(Context context) {
            super(context);
        }
    }
}
