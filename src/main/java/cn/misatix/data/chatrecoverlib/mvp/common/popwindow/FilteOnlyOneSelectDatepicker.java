/*
 * A popup lists FilterSelectBean choices through FilterOnlyOneSelectAdapter and reports a single
 * pick. A tap on a row dismisses the popup, calls the listener's dismiss, then calls onSelect with
 * the bean and its adapter position. The first row is highlighted at the start, because the
 * adapter's selected position begins at 0. The show animation keeps the same start and end, so it
 * moves nothing and only holds its 200 ms timing, and the dismiss animation slides the content up.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.FilterSelectListener;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FilterSelectBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilteOnlyOneSelectDatepicker extends BasePopupWindow {

    private String tag = "FilteOnlyOneSelectDatepicker";
    private View contentView;
    private Context context;
    private List<FilterSelectBean> filterList;
    private FilterOnlyOneSelectAdapter adapter;
    private SelectListener selectListener;

    public interface SelectListener {
        public void onSelect(FilterSelectBean filterSelectBean, int position);

        public void dismiss();
    }

    public FilteOnlyOneSelectDatepicker(Context context, List<FilterSelectBean> filterList, SelectListener listener) {
        super(context);
        contentView =createPopupById(R.layout.layout_filter_popupwindow);
        // The content view is set before findViewById on lv_main, which looks the list up in that
        // content.
        setContentView(contentView);
        this.context = context;
        this.filterList = filterList;
        this.selectListener = listener;
        RecyclerView recyclerView = findViewById(R.id.lv_main);
        adapter = new FilterOnlyOneSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(FilteOnlyOneSelectDatepicker.this.context));
        recyclerView.setAdapter(adapter);
        // The list passed in is handed to the adapter; the field above keeps the same reference
        // and is not read again in the code shown.
        adapter.setNewData(filterList);
        adapter.setListener(new FilterSelectListener() {
            @Override
            public void onFilterSelected(FilterSelectBean bean, int position) {
                // Order on a pick: dismiss() first, then the listener's dismiss, then onSelect with
                // the chosen bean and its position.
                dismiss();
                if (selectListener != null) {
                    selectListener.dismiss();
                }
                if (selectListener != null) {
                    selectListener.onSelect(bean, position);
                }

            }

            @Override
            public boolean isFilterEnabled() {
                return false;
            }
        });
    }

    @Override
    public int getWidth() {
        // The width is the measured width of the content view, so it is 0 until that view has
        // been measured.
        return getContentView().getMeasuredWidth();
    }

    @Override
    public Animation onCreateShowAnimation() {
        // All four deltas are 0, so the view stays in place for the 200 ms; there is no slide-in.
        Animation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(200);
        return ta;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // The dismiss animation starts in place and ends one parent height above (-1 relative to
        // parent) over 200 ms.
        Animation ta =  new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(200);
        return ta;
    }

}
