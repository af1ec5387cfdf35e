/*
 * Builds FilteTimeSelectPopNewWindow on a bare FragmentActivity, with a listener that writes each
 * callback into calls as text. The test then compares the order and arguments of the callbacks as
 * a single string. A preset row calls dismiss and then refresh with its code, and moves the tick
 * mark. Confirming with no start day calls nothing. A custom range picked through the two
 * TimePickerPopups calls dismiss and then onTimeSelected with whole days, and ticks the custom
 * row.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.TimePickerPopup;
import cn.misatix.data.recover.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** The list screens' date filter: presets hand on their code, a custom range needs a start day. */
@RunWith(RobolectricTestRunner.class)
public class DateFilterPopupTest {
    /**
     * Entries take the form "dismiss", "preset <code>" or "range <start>-<end>", kept in the order
     * the callbacks arrive.
     */
    private final List<String> calls = new ArrayList<>();
    private FilteTimeSelectPopNewWindow popup;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        popup = new FilteTimeSelectPopNewWindow(activity, new FilteTimeSelectPopNewWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(long startTime, long endTime) {
                calls.add("range " + startTime + "-" + endTime);
            }

            @Override
            public void dismiss() {
                calls.add("dismiss");
            }

            @Override
            public void refresh(int type) {
                calls.add("preset " + type);
            }
        });
    }

    @Test
    public void presetAndCustomRange() {
        // The 7-days row has to call dismiss before refresh, and pass the code 2022002 through
        // unchanged.
        popup.rootView.findViewById(R.id.rl_time_filter_7days).performClick();
        assertEquals("[dismiss, preset 2022002]", calls.toString());
        assertEquals(View.VISIBLE, popup.rootView.findViewById(R.id.iv_filter_7days_chose).getVisibility());
        assertEquals(View.GONE, popup.rootView.findViewById(R.id.iv_filter_all_chose).getVisibility());

        // Cleared so the next assertion sees only what the confirm button causes.
        calls.clear();
        popup.rootView.findViewById(R.id.btn_time_sure).performClick();
        // Idling the main looper lets any posted callback run, so an empty list really means
        // nothing was called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no start day: nothing is handed on", "[]", calls.toString());

        // Months count from zero, so this picks 5 January 2026, and the next line picks 9 January
        // 2026.
        pick(R.id.tv_starttime, 2026, 0, 5);
        pick(R.id.tv_endtime, 2026, 0, 9);
        popup.rootView.findViewById(R.id.btn_time_sure).performClick();
        // The start is midnight of 5 January in the default time zone. The end is midnight of 10
        // January minus 1 ms, which is the last millisecond of 9 January, so the range covers the
        // end day in full.
        long start = new GregorianCalendar(2026, 0, 5).getTimeInMillis();
        long end = new GregorianCalendar(2026, 0, 10).getTimeInMillis() - 1;
        assertEquals("whole days", "[dismiss, range " + start + "-" + end + "]", calls.toString());
        assertEquals(View.VISIBLE, popup.rootView.findViewById(R.id.iv_filter_diy_chose).getVisibility());
        assertEquals(View.GONE, popup.rootView.findViewById(R.id.iv_filter_7days_chose).getVisibility());
    }

    /** Opens the picker behind a time label, sets a day and confirms it. */
    private void pick(int labelId, int year, int month, int day) {
        // The label is clicked first so that its picker is shown before its date is set.
        popup.rootView.findViewById(labelId).performClick();
        // The label id decides which popup field holds the picker to drive.
        TimePickerPopup picker = labelId == R.id.tv_starttime ? popup.startTimePickerPopup : popup.endTimePickerPopup;
        // DatePicker.updateDate also takes a zero-based month.
        picker.datePicker.updateDate(year, month, day);
        ((ViewGroup) picker.datePicker.getParent()).getChildAt(1).performClick();
    }
}
