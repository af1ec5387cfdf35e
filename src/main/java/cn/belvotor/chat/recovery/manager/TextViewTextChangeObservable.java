/*
 * Emits TextChangeEvent values for a TextView: getInitialValue supplies the current text with
 * start, before and count all zero, and subscribeListener attaches a TextWatcher that reports each
 * onTextChanged call until it is disposed.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextViewTextChangeObservable extends InitialValueSource<TextChangeEvent> {
    public final TextView view;

    public TextViewTextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override public void subscribeListener(Observer2<? super TextChangeEvent> observer) {
        Listener listener = new Listener(view, observer);
        // onSubscribe runs before the watcher is added, so the observer can dispose before any
        // event arrives.
        observer.onSubscribe(listener);
        view.addTextChangedListener(listener);
    }

    @Override public TextChangeEvent getInitialValue() {
        return TextChangeEvent.create(view, view.getText(), 0, 0, 0);
    }

    public static final class Listener extends DisposableBase
            implements TextWatcher {
        public final TextView view;
        public final Observer2<? super TextChangeEvent> observer;

        public Listener(TextView view, Observer2<? super TextChangeEvent> observer) {
            this.view = view;
            this.observer = observer;
        }

        /**
         * Disposing detaches this watcher from the TextView.
         */
        @Override public void onDispose() {
            view.removeTextChangedListener(this);
        }

        /**
         * Only onTextChanged produces events; the before and after callbacks stay empty.
         */
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Changes that come in after disposal are dropped.
            if (!isDisposed()) {
                observer.onNext(TextChangeEvent.create(view, s, start, before, count));
            }
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }
}
