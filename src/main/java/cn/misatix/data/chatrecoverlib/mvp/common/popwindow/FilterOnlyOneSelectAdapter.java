/*
 * A BaseQuickAdapter shows FilterSelectBean rows, each with a main text, a sub text and a check
 * icon, and allows one choice. Two things track the choice: selectedPosition decides which row is
 * drawn as chosen, and each bean's selected flag is what getSelectedItems reads. A tap on a row
 * clears every flag, sets the tapped bean's flag, calls the listener with the bean and its
 * position, then stores that position and redraws all rows.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.FilterSelectListener;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FilterSelectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterOnlyOneSelectAdapter extends BaseQuickAdapter<FilterSelectBean, BaseViewHolder> {
    /**
     * It holds the last list passed to updateData and is only read there.
     */
    private List<FilterSelectBean> items = new ArrayList<>();
    private FilterSelectListener listener;
    /**
     * It starts at 0, so the first row shows as chosen before any tap, even if no bean's flag is
     * set.
     */
    private int selectedPosition = 0;

    public FilterOnlyOneSelectAdapter() {
        super(R.layout.item_filer_only_one_select_v2);
    }


    @Override
    public void convert(@NonNull final BaseViewHolder helper, final FilterSelectBean item) {
        if (item == null) {
            return;
        }
        final TextView textView = helper.getView(R.id.tv_file_info);

        RelativeLayout rly = helper.getView(R.id.fl_pic);
        final ImageView filterChose = helper.getView(R.id.iv_filter_chose);
        helper.setText(R.id.tv_file_sub, item.getText_sub());
        textView.setText(item.getText());


        // The highlight depends only on the position, not on item.isSelected, so after
        // setSelectedPosition the two can point at different rows.
        if (helper.getAdapterPosition() == selectedPosition){
           //选中。。。
            filterChose.setVisibility(View.VISIBLE);
            textView.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));

        }else {
            filterChose.setVisibility(View.INVISIBLE);
            textView.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));

        }
        rly.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Every non-null bean is cleared first, so exactly one flag is set after the tap.
                for (FilterSelectBean other : getData()) {
                    if (other != null) {
                        other.setSelected(false);
                    }
                }
                item.setSelected(true);

                if (listener != null) {
                    // The listener runs before selectedPosition changes and before the redraw; in
                    // the picker it dismisses the popup at this point.
                    listener.onFilterSelected(item, helper.getAdapterPosition());
                }
                selectedPosition = helper.getAdapterPosition();
                // A full refresh is used so that the old row loses its highlight as well as the
                // new row gaining it.
                notifyDataSetChanged();

            }
        });


    }


    /**
     * positionStart is the old row count, read before the list is replaced. With 3 old rows and 5
     * new ones it calls notifyItemRangeChanged(3, 2). With 5 old and 3 new it does a full refresh,
     * and it also does one when the old count is 0. With equal counts it makes no notify call of
     * its own.
     */
    public void updateData(List<FilterSelectBean> itemList) {
        this.items = itemList;
        final int positionStart = getData().size();
        setNewData(itemList);
        // A null list stops here, after setNewData has already been called with it.
        if (this.items == null) {
            return;
        }

        final int itemCount = this.items.size();

        if (positionStart == 0) {
            notifyDataSetChanged();
        } else {
            if (positionStart < itemCount) {
                notifyItemRangeChanged(positionStart, itemCount - positionStart);
            } else if (positionStart > itemCount) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * It gathers rows by their flag, not by selectedPosition, into a new list that is empty when
     * nothing is flagged.
     */
    public List<FilterSelectBean> getSelectedItems() {
        final List<FilterSelectBean> selectedItems = new ArrayList<>();

        for (FilterSelectBean item : getData()) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }


    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * No notify call is made here, so the new highlight shows only once the rows are bound again.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


}
