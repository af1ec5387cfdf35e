/*
 * Shows a popup with a vertical list of filter options from which one entry is picked. The
 * constructor inflates the layout, fills a FilterOnlyOneSelectAdapter with the given beans and
 * gives it a single-select delegate. When the adapter reports a pick, the popup closes itself and
 * then notifies the OnSelectListener. Opening slides the popup down from above, and closing holds
 * it still for 200 ms.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.SelectDelegate;
import cn.misatix.data.recover.core.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 筛选（单选）
 */
public class FilteOnlyOneSelectDatepicker extends BasePopupWindow {
    public String tag = "FilteOnlyOneSelectDatepicker";
    public OnSelectListener listener;
    public List<FilterSelectBean> filterList;
    public FilterOnlyOneSelectAdapter adapter;
    public Context context;

    public View contentView;

    public FilteOnlyOneSelectDatepicker(Context context, List<FilterSelectBean> dataList, final OnSelectListener listener) {
        super(context);
        // The content view must be set before the lookup of lv_main below, or that view would not
        // be found.
        contentView = createPopupById(R.layout.layout_filter_popupwindow);
        setContentView(contentView);
        this.context = context;
        this.filterList = dataList;
        this.listener = listener;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_main);
        adapter = new FilterOnlyOneSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(filterList);

        adapter.setSelectDelegate(new SelectDelegate() {
            @Override
            public boolean isMultiSelect() {
                // Returning false makes the adapter treat the list as single-select.
                return false;
            }

            @Override
            public void onItemSelected(FilterSelectBean filterSelectBean, int position) {
                // dismiss() always runs first. The listener then gets dismiss() before
                // onItemSelected(), the reverse of the sort picker. A caller cannot read the
                // chosen item inside dismiss(). With a null listener the selection is dropped.
                FilteOnlyOneSelectDatepicker.this.dismiss();
                // Both checks read the final constructor parameter captured by this delegate, so
                // assigning the public listener field later does not change who is notified.
                if (listener != null) {
                    listener.dismiss();
                }
                if (listener != null) {
                    listener.onItemSelected(filterSelectBean, position);
                }
            }

        });
    }

    @Override
    public int getWidth() {
        // The width comes from the last measure pass, so it is 0 until the content view has been
        // measured.
        return getContentView().getMeasuredWidth();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Every offset is 0.0, so the popup does not move while closing; it only holds still for
        // 200 ms.
        TranslateAnimation ani = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setDuration(200);
        return ani;
    }


    @Override
    public Animation onCreateShowAnimation() {
        // Starts one parent height above (fromY -1.0) and decelerates down to its resting place
        // (0.0) over 200 ms.
        TranslateAnimation ani = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setDuration(200);
        return ani;
    }

    /**
     * Callers implement this to hear about a pick; when a listener is given, both methods run on
     * each pick.
     */
    public interface OnSelectListener {

        void dismiss();

        void onItemSelected(FilterSelectBean filterSelectBean, int position);
    }
}
