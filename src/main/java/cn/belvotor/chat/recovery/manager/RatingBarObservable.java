/*
 * Emits a RatingBar's rating changes as a stream of Float values, and getValue gives the current
 * rating.
 */
package cn.belvotor.chat.recovery.manager;

import android.widget.RatingBar;

public final class RatingBarObservable extends ObservableBase<Float> {

    public final RatingBar ratingBar;

    public RatingBarObservable(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public Float getValue() {
        return ratingBar.getRating();
    }

    @Override
    public void subscribeActual(Observer2<? super Float> observer) {
        // An invalid observer gets nothing: no listener is attached and onSubscribe is not called.
        if (!ObserverValidator.isValid(observer)) {
            return;
        }

        RatingChangeListener listener = new RatingChangeListener(ratingBar, observer);
        // A RatingBar holds a single change listener, so each subscription replaces any earlier
        // one. Disposing any subscription sets the listener to null, even if a later subscription
        // has installed its own.
        ratingBar.setOnRatingBarChangeListener(listener);
        observer.onSubscribe(listener);
    }

    public static final class RatingChangeListener extends DisposableBase
            implements RatingBar.OnRatingBarChangeListener {

        public final RatingBar ratingBar;
        public final Observer2<? super Float> observer;

        public RatingChangeListener(RatingBar ratingBar, Observer2<? super Float> observer) {
            this.ratingBar = ratingBar;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            ratingBar.setOnRatingBarChangeListener(null);
        }

        @Override
        public void onRatingChanged(RatingBar rating, float ratingLevel, boolean fromUser) {
            // Changes that arrive after disposal are not forwarded.
            if (!isDisposed()) {
                observer.onNext(ratingLevel);
            }
        }
    }
}
