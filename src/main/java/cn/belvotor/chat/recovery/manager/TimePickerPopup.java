package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A DatePicker with a 确定 button: confirm dismisses and hands the picked day (at the current
 * time of day) and the button to the listener. getView() is the picker while showing, else null.
 */
public class TimePickerPopup extends Dialog {
    public DatePicker datePicker;

    public TimePickerPopup(Context context, final TimePickerDialog.OnTimeSelectListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        Button confirm = new Button(context);
        confirm.setText("确定");
        layout.addView(datePicker);
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (listener != null) {
                    listener.onTimeSelect(calendar.getTime(), v);
                }
            }
        });
    }

    public View getView() {
        return isShowing() ? datePicker : null;
    }
}
