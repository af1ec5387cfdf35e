/*
 * Adds no members to RxJava's ObservableSource; only the type name differs.
 */
package cn.belvotor.chat.recovery.manager;

public interface RxObservableSource<T> extends io.reactivex.ObservableSource<T> {
}
