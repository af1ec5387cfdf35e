package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Builds the date picker of the time filters: build() gives a TimePickerPopup
 * that hands the picked day (a Date) and the confirm view to the listener.
 */
public class TimePickerDialog {
    public Context context;
    public OnTimeSelectListener listener;

    public TimePickerDialog(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerPopup build() {
        return new TimePickerPopup(context, listener);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(java.util.Date date, android.view.View view);
    }
}
