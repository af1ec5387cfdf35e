/*
 * Lets a source hand itself over as an RxJava Observable.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Observable;

public interface FuseableSource<T> {
    Observable<T> fuseToObservable();
}
