/*
 * Shows a time-filter popup with four preset ranges and a custom range built from two date
 * pickers. The startTime and endTime fields are shared state: the picker callbacks write them in
 * milliseconds, and the confirm button reads them. Choosing a preset or confirming a custom range
 * moves the check icon and highlight color to that row. The popup is then dismissed and the
 * listener is told, either through refresh with a preset code or through onTimeSelected with the
 * two bounds. Each picker is built on its first tap and reused after that.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.TimePickerDialog;
import cn.belvotor.chat.recovery.manager.TimePickerPopup;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.AnimationFactory;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.AnimationType;
import cn.misatix.data.recover.core.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 时间筛选弹框
 */
public class FilteTimeSelectPopNewWindow extends BasePopupWindow {
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * 0 means no start has been picked, and confirm refuses while it stays 0. A pick stores the
     * start of the chosen day.
     */
    public long startTime = 0;
    /**
     * Defaults to the moment the popup was constructed, so a custom range with only a start ends
     * at that time. A picked end replaces it with the end of the chosen day.
     */
    public long endTime = System.currentTimeMillis();
    public OnTimeSelectListener listener;
    /**
     * Created on the first tap of its label and kept, so its callback writes the same fields for
     * the life of the popup.
     */
    public TimePickerDialog startTimePicker;
    public TimePickerPopup startTimePickerPopup;
    public TimePickerDialog endTimePicker;
    public TimePickerPopup endTimePickerPopup;

    public View rootView;
    /**
     * Kept for the color lookups in the click handlers and for building the pickers.
     */
    public Context context;

    public FilteTimeSelectPopNewWindow(Context context, final OnTimeSelectListener listener) {
        super(context);
        rootView = createPopupById(R.layout.layout_new_filter_time_popupwindow);
        setContentView(rootView);
        this.context = context;
        this.listener = listener;
        startTimeText = rootView.findViewById(R.id.tv_starttime);
        endTimeText = rootView.findViewById(R.id.tv_endtime);
        Button timeSureText = rootView.findViewById(R.id.btn_time_sure);
        final ImageView allChoseIcon = rootView.findViewById(R.id.iv_filter_all_chose);
        final ImageView sevenDaysChoseIcon = rootView.findViewById(R.id.iv_filter_7days_chose);
        final ImageView oneMonthChoseIcon = rootView.findViewById(R.id.iv_filter_onemonth_chose);
        final ImageView oneYearChoseIcon = rootView.findViewById(R.id.iv_filter_oneyear_chose);
        final ImageView diyChoseIcon = rootView.findViewById(R.id.iv_filter_diy_chose);
        final TextView allChoseText = rootView.findViewById(R.id.tv_filter_all_chose);
        final TextView sevenDaysChoseText = rootView.findViewById(R.id.tv_filter_7days_chose);
        final TextView oneMonthChoseText = rootView.findViewById(R.id.tv_filter_onemonth_chose);
        final TextView oneYearChoseText = rootView.findViewById(R.id.tv_filter_oneyear_chose);
        final TextView diyChoseText = rootView.findViewById(R.id.tv_filter_diy_chose);

        // Only the all-time row's text starts highlighted. No icon visibility is changed here.
        allChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
        startTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog and its popup are built together, so startTimePickerPopup is non-null
                // whenever the check below runs.
                if (startTimePicker == null) {
                    startTimePicker = new TimePickerDialog(context, (date, view) -> {
                        // Compares the start of the chosen day with endTime. For example, if
                        // endTime is the end of 10 March, picking 11 March gives a start-of-day
                        // after it. That pick is rejected with a toast, and both the label and
                        // startTime stay as they were.
                        if (AppLinkUtil.getStartOfDayMillis(date) > endTime) {
                            ToastUtil.show("请选择正确的最早时间");
                            return;
                        }
                        startTimeText.setText(TimeFormatUtils.formatTime(date.getTime()));
                        // The label shows the picked date's own time, but the stored value is
                        // moved to the start of the day. Any day up to and including endTime's day
                        // passes the check above.
                        startTime = AppLinkUtil.getStartOfDayMillis(date);
                    });
                    startTimePickerPopup = startTimePicker.build();
                }
                // Shows the picker only while getView() returns null. A tap made when it reports a
                // view does nothing.
                if (startTimePickerPopup.getView() == null) {
                    startTimePickerPopup.show();
                }
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (endTimePicker == null) {
                    endTimePicker = new TimePickerDialog(context, (date, view) -> {
                        // Unlike the start check, this compares the picked date's raw time with
                        // startTime, not its day boundary. A rejection keeps the previous label
                        // and endTime.
                        if (date.getTime() < startTime) {
                            ToastUtil.show("请选择正确的最晚时间");
                            return;
                        } else {
                            endTimeText.setText(TimeFormatUtils.formatTime(date.getTime()));
                            // Stored as the end of the day, so the range covers the whole last
                            // day. For example, a start and end on the same day span from its
                            // first millisecond to its last.
                            endTime = AppLinkUtil.getEndOfDayMillis(date);
                        }
                    });
                    endTimePickerPopup = endTimePicker.build();
                }
                if (endTimePickerPopup.getView() == null) {
                    endTimePickerPopup.show();
                }
            }
        });
        timeSureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // endTime starts as the construction time, so it is nonzero from the outset. In
                // practice this check stops only a missing start date.
                if (startTime == 0 || endTime == 0) {
                    ToastUtil.show("请选择正确的自定义时间");
                } else {
                    // Dismisses first, then moves the check icon and highlight color to the custom
                    // row.
                    dismiss();
                    allChoseIcon.setVisibility(View.GONE);
                    sevenDaysChoseIcon.setVisibility(View.GONE);
                    oneMonthChoseIcon.setVisibility(View.GONE);
                    oneYearChoseIcon.setVisibility(View.GONE);
                    diyChoseIcon.setVisibility(View.VISIBLE);
                    allChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                    sevenDaysChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                    oneMonthChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                    oneYearChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                    diyChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                    // The listener's own dismiss() runs before the range is delivered, the same
                    // order the preset rows use.
                    if (listener != null) {
                        listener.dismiss();
                        listener.onTimeSelected(startTime, endTime);
                    }
                }
            }
        });
        // Preset rows select themselves, clear both time labels, run dismiss(), and then notify
        // the listener in that order.
        rootView.findViewById(R.id.rl_time_filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChoseIcon.setVisibility(View.VISIBLE);
                sevenDaysChoseIcon.setVisibility(View.GONE);
                oneMonthChoseIcon.setVisibility(View.GONE);
                oneYearChoseIcon.setVisibility(View.GONE);
                diyChoseIcon.setVisibility(View.GONE);
                allChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                sevenDaysChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneMonthChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneYearChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                diyChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                resetTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    // Presets pass only a code. startTime and endTime keep whatever earlier picks
                    // left in them, even though their labels are now blank.
                    listener.refresh(2022001);
                }
            }
        });
        // Same sequence as the all-time row, with the seven-day row marked. Only the marked row
        // and the refresh code differ.
        rootView.findViewById(R.id.rl_time_filter_7days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChoseIcon.setVisibility(View.GONE);
                sevenDaysChoseIcon.setVisibility(View.VISIBLE);
                oneMonthChoseIcon.setVisibility(View.GONE);
                oneYearChoseIcon.setVisibility(View.GONE);
                diyChoseIcon.setVisibility(View.GONE);
                allChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                sevenDaysChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                oneMonthChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneYearChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                diyChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                resetTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    listener.refresh(2022002);
                }
            }
        });
        // Same sequence, marking the one-month row and sending its own code.
        rootView.findViewById(R.id.rl_time_filter_onemonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChoseIcon.setVisibility(View.GONE);
                sevenDaysChoseIcon.setVisibility(View.GONE);
                oneMonthChoseIcon.setVisibility(View.VISIBLE);
                oneYearChoseIcon.setVisibility(View.GONE);
                diyChoseIcon.setVisibility(View.GONE);
                allChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                sevenDaysChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneMonthChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                oneYearChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                diyChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                resetTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    listener.refresh(2022003);
                }
            }
        });
        // Same sequence, marking the one-year row and sending its own code.
        rootView.findViewById(R.id.rl_time_filter_oneyear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allChoseIcon.setVisibility(View.GONE);
                sevenDaysChoseIcon.setVisibility(View.GONE);
                oneMonthChoseIcon.setVisibility(View.GONE);
                oneYearChoseIcon.setVisibility(View.VISIBLE);
                diyChoseIcon.setVisibility(View.GONE);
                allChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                sevenDaysChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneMonthChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneYearChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                diyChoseText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                resetTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    listener.refresh(2022004);
                }
            }
        });
    }

    /**
     * Turns density-independent pixels into pixels by adding 0.5 before the int cast, which rounds
     * positive values to the nearest whole pixel. For example, 15 dip at density 1.5 gives 22.5 +
     * 0.5 = 23, and 16 dip at density 2.75 gives 44.0 + 0.5, cast to 44.
     */
    public final int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Clears only the two visible labels. The stored startTime and endTime are left unchanged.
     */
    public final void resetTimeTexts() {
        endTimeText.setText("");
        startTimeText.setText("");
    }

    /**
     * Reports the content view's measured width, which Android keeps at 0 until the view has been
     * measured.
     */
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Every confirm or preset tap calls dismiss() first. It then calls either onTimeSelected
     * with millisecond bounds or refresh with a preset code.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(long startTime, long endTime);

        void dismiss();

        void refresh(int type);
    }

    /**
     * Dismiss and show both use view Animation objects from the factory, picked by their
     * AnimationType.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.create().withType(AnimationType.DISMISS).build();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationFactory.create().withType(AnimationType.SHOW).build();
    }
}
