/*
 * MutableLiveData that remembers each observer added through observeForever, so that
 * clearObservers can detach them all at once. Observers added with observe(owner, ...) are not
 * recorded. After clearing, the list is dropped and is created again on the next observeForever.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class ObserverTrackingLiveData<T> extends MutableLiveData<T> {

    public List<Observer<? super T>> trackedObservers;

    public ObserverTrackingLiveData() {
        super();
    }

    public void clearObservers() {
        if (trackedObservers != null) {
            for (Observer<? super T> observer : trackedObservers) {
                removeObserver(observer);
            }
            trackedObservers.clear();
        }
        trackedObservers = null;
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(observer);
        if (trackedObservers == null) {
            trackedObservers = new ArrayList<>();
        }
        trackedObservers.add(observer);
    }
}
