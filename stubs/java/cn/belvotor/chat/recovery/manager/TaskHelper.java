// Stand-in for the Alipay SDK (not served here): start and end of a pay or auth task.
package cn.belvotor.chat.recovery.manager;

public class TaskHelper {
    public interface Callback {
        void onStart();

        void onComplete();
    }
}
