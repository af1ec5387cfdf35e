/*
 * Drop-down popup that lists filter options in a FilterMultipleChoiceAdapter and reports the
 * outcome through a SelectCallback. The constructor inflates the layout, fills the list from the
 * given beans and wires the OK and Reset buttons. Ticking rows changes the selected flags on the
 * beans the adapter shows, which come from that list. OK closes the popup, calls the callback's
 * dismiss and then hands back the bean list. Reset only clears the ticks and leaves the popup
 * open, and the show and hide animations slide it down from, and back up to, one parent height
 * above its place.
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
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.recover.core.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilterMultipleChoiceDatepicker extends BasePopupWindow {
    public String tag = "FilterMultipleChoiceDatepicker";
    //上下文
    public Context context;
    //内容view
    public View contentView;

    /**
     * May be null; each use below checks it before calling.
     */
    public SelectCallback callback;
    public FilterMultipleChoiceAdapter adapter;
    /**
     * The beans given to the constructor; the adapter displays and flips these objects, and OK
     * returns this list.
     */
    public List<FilterSelectBean> filterList;

    public FilterMultipleChoiceDatepicker(Context context, List<FilterSelectBean> filterList, SelectCallback callback) {
        super(context);

        this.context = context;
        this.filterList = filterList;
        this.callback = callback;

        // The content view must be created and set before the children below are looked up in it.
        contentView = createPopupById(R.layout.layout_filter_multiplechoise_popupwindow);
        setContentView(contentView);
        RecyclerView lvMain = contentView.findViewById(R.id.lv_main);

        lvMain.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new FilterMultipleChoiceAdapter();
        lvMain.setAdapter(adapter);
        adapter.setList(filterList);

        // Forwards single picks to callback.onItemSelected when a callback exists, and reports
        // that multi-select is off.
        adapter.setSelectDelegate(new SelectDelegate() {
            @Override
            public void onItemSelected(FilterSelectBean selectedText, int position) {

                if (callback != null) {
                    callback.onItemSelected(selectedText, position);
                }

            }

            @Override
            public boolean isMultiSelect() {
                return false;
            }

        });
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Closes the popup first; callback.dismiss then runs before onConfirm, so a caller
                // sees the close before it gets the result.
                dismiss();

                if (callback != null) {
                    callback.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm(FilterMultipleChoiceDatepicker.this.filterList);
                }

            }

        });

        contentView.findViewById(R.id.btn_reset).setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only clears the beans' flags; the callback is not told and the popup stays
                // shown.
                adapter.clearSelection();

            }

        });


    }

    /**
     * 隐藏时的动画
     */
    @Override
    public Animation onCreateDismissAnimation() {
        // Moves on Y from its own place (0) to -1.0 parent heights, sliding up out of view by the
        // parent's full height over 200 ms while slowing down.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1.0f);

        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    /**
     * 显示时的动画
     */
    @Override
    public Animation onCreateShowAnimation() {

        // Reverses the hide motion: it starts one parent height above (-1.0) and ends at its place
        // (0), so the popup drops down in 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    /**
     * 选择回调
     */
    public interface SelectCallback {

        /**
         * Gets a bean and its list position when the adapter reports a single pick.
         */
        void onItemSelected(FilterSelectBean filterFileTypeBean, int position);

        /**
         * Gets the whole bean list, ticked or not; callers must read each bean's selected flag to
         * find the choices.
         */
        void onConfirm(List<FilterSelectBean> filterList);

        /**
         * Called when OK closes the popup, before onConfirm.
         */
        void dismiss();
    }

}
