/*
 * Shows a popup with a vertical list of sort options, one of which is picked. The constructor
 * inflates the sort layout, finds lv_main inside it, fills a FilterSortSelectAdapter with the
 * given beans and installs a single-select delegate. A pick closes the popup and then tells the
 * OnSelectListener. Opening slides the popup down from above, and closing slides it back up.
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
 * 排序
 */
public class FilteSortSelectDatepicker extends BasePopupWindow {

    public OnSelectListener listener;
    public List<FilterSelectBean> filterList;
    public FilterSortSelectAdapter adapter;
    public Context context;

    public View contentView;

    public FilteSortSelectDatepicker(Context context, List<FilterSelectBean> dataList, final OnSelectListener listener) {
        super(context);
        contentView = createPopupById(R.layout.layout_filter_sort_popupwindow);
        setContentView(contentView);
        this.context = context;
        this.filterList = dataList;
        this.listener = listener;
        // The lookup runs on the view just inflated, which setContentView has already made the
        // popup content.
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_main);
        adapter = new FilterSortSelectAdapter();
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
                // dismiss() always runs. The listener then gets onItemSelected() before dismiss(),
                // so the chosen item is known when dismiss() arrives. A null listener hears
                // nothing.
                FilteSortSelectDatepicker.this.dismiss();
                // This check reads the final constructor parameter captured by the delegate, so
                // assigning the public listener field later does not change who is notified.
                if (listener != null) {
                    listener.onItemSelected(filterSelectBean, position);
                    listener.dismiss();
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
        // Moves from 0.0 to -1.0 parent height, so the popup slides up out of sight over 200 ms,
        // the reverse of the show animation.
        TranslateAnimation ani = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setDuration(200);
        return ani;
    }


    @Override
    public Animation onCreateShowAnimation() {
        // Starts one parent height above (fromY -1.0) and decelerates down to 0.0 over 200 ms.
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
