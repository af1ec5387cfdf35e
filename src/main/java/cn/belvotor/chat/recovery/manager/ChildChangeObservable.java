/*
 * Turns a ViewGroup's child add and remove callbacks into a stream of ChildChangeEvent values. On
 * subscription, a ChildChangeObserver is created that serves both as the observer's disposable and
 * as the view's hierarchy listener. Disposing it clears the listener, and callbacks that arrive
 * after disposal are dropped.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;

public final class ChildChangeObservable extends BridgedObservable<ChildChangeEvent> {

    public final ViewGroup parentView;

    public ChildChangeObservable(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public void subscribeActual(Observer2<? super ChildChangeEvent> observer) {
        // When validation fails, nothing is subscribed and no listener is installed.
        if (!ObserverValidator.validate(observer)) {
            return;
        }


        ChildChangeObserver listener = new ChildChangeObserver(parentView, observer);

        // The observer receives its disposable before the listener is attached, so it can dispose
        // before any event arrives.
        observer.onSubscribe(listener);

        // A ViewGroup holds only one hierarchy listener, so a later subscription to the same view
        // replaces this one, and the earlier observer stops receiving events.
        parentView.setOnHierarchyChangeListener(listener);
    }

    public static final class ChildChangeObserver extends DisposableBase
            implements ViewGroup.OnHierarchyChangeListener {

        public final Observer2<? super ChildChangeEvent> observer;

        public final ViewGroup parentView;

        public ChildChangeObserver(ViewGroup parentView, Observer2<? super ChildChangeEvent> observer) {
            this.parentView = parentView;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            // This sets the listener to null no matter which listener is installed at that moment,
            // including one put there by a later subscription.
            parentView.setOnHierarchyChangeListener(null);
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // The guard drops callbacks that land between disposal and the listener being cleared.
            if(!isDisposed()){
                observer.onNext(ChildViewAddEvent.create(parentView, child));
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if(!isDisposed()){
                observer.onNext(ChildViewRemoveEvent.create(parentView, child));
            }
        }
    }
}
