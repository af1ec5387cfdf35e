/*
 * The single method through which a completable source delivers completion or failure to an
 * observer.
 */
package cn.belvotor.chat.recovery.manager;

public interface CompletableSource {
    void subscribe(CompletableObserver observer);
}
