package cn.belvotor.chat.recovery.manager;

import android.widget.TextView;

import io.reactivex.Observable;

public class RxTextView {
    /**
     * The view's text now and after each change, as TextChangeEvents.
     */
    public static Observable<TextChangeEvent> textChanges(TextView view) {
        return new TextViewTextChangeObservable(view);
    }
}
