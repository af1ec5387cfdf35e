package cn.belvotor.chat.recovery.manager;

/**
 * The app's toast helper: ToastUtils' styled toast, also under show(...).
 */
public class ToastUtil extends ToastUtils {

    public static void show(String msg) {
        showToast(msg);
    }

    public static void show(String msg, int duration) {
        showToastWithDuration(msg, duration);
    }
}
