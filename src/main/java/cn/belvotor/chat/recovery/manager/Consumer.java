package cn.belvotor.chat.recovery.manager;

/**
 * RxJava's Consumer under the name its callers use, so it can be passed to subscribe.
 */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}
