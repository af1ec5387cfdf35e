/*
 * Declares one callback that receives a Result marked NonNull2 and may throw any Exception.
 */
package cn.belvotor.chat.recovery.manager;

public interface Callback {
    void onResult(@NonNull2 Result result) throws Exception;
}
