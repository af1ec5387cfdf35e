/*
 * An RxJava Observer under this package's name, with no added methods.
 */
package cn.belvotor.chat.recovery.manager;

public interface StreamObserver<T> extends io.reactivex.Observer<T> {
}
