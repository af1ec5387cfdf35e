/*
 * Turns a RadioGroup's checked id into an observable stream. Each subscription installs a listener
 * that forwards changes to its observer, and disposing that listener removes it from the group.
 * getValue reads the current id directly.
 */
package cn.belvotor.chat.recovery.manager;

import android.widget.RadioGroup;

public final class RadioGroupCheckedObservable extends ValueObservable<Integer> {
    public final RadioGroup radioGroup;

    public RadioGroupCheckedObservable(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    @Override
    public void subscribeActual(Observer2<? super Integer> observer) {
        // When validate returns false, no listener is set and onSubscribe isn't called.
        if (ObserverValidator.validate(observer)) {
            RadioGroupCheckedObservable.CheckedChangeListener listener = new RadioGroupCheckedObservable.CheckedChangeListener(this.radioGroup, observer);
            // A RadioGroup holds only one such listener, so a newer subscription replaces an older
            // one.
            this.radioGroup.setOnCheckedChangeListener(listener);
            observer.onSubscribe(listener);
        }
    }

    @Override
    public Integer getValue() {
        return this.radioGroup.getCheckedRadioButtonId();
    }

    public static final class CheckedChangeListener extends DisposableBase implements RadioGroup.OnCheckedChangeListener {
        /**
         * Starts at -1, the id for no selection, so a cleared group isn't reported before any
         * button is checked.
         */
        public int lastCheckedId = -1;
        public final RadioGroup radioGroup;
        public final Observer2<? super Integer> observer;

        public CheckedChangeListener(RadioGroup radioGroup, Observer2<? super Integer> observer) {
            this.radioGroup = radioGroup;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            this.radioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) null);
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Repeated ids are dropped: the ids 5, 5, 7 emit only 5 and 7.
            if (!this.isDisposed() && checkedId != this.lastCheckedId) {
                this.lastCheckedId = checkedId;
                this.observer.onNext(checkedId);
            }

        }
    }
}
