/*
 * Shows filter options of which one row is marked by a check icon and a highlight colour, chosen
 * by the adapter position in selectedIndex. Binding also writes each row's selected flag from that
 * index, so the flags of bound rows follow the index even without a tap. A tap clears the flags of
 * all non-null beans, sets the tapped bean's flag, tells the delegate, stores the index and
 * redraws every row. getSelectedItems then collects the flagged beans.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.SelectDelegate;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterSortSelectAdapter extends BaseQuickAdapter<FilterSelectBean, BaseViewHolder> {

    public SelectDelegate selectDelegate;

    public List<FilterSelectBean> dataList = new ArrayList<>();
    /**
     * The default 0 marks the first row and, once that row is bound, flags it selected.
     */
    public int selectedIndex = 0;

    public FilterSortSelectAdapter() {
        super(R.layout.item_filer_sort_select);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FilterSelectBean item) {

        if (item == null) {
            return;
        }

        TextView tvFileInfo = helper.getView(R.id.tv_file_info);
        RelativeLayout flPic = helper.getView(R.id.fl_pic);
        ImageView ivFilterChose = helper.getView(R.id.iv_filter_chose);

        tvFileInfo.setText(item.getText());

        // 根据选中索引显示/隐藏选中图标

        if (helper.getAdapterPosition() == selectedIndex) {
            item.setSelected(true);
            ivFilterChose.setVisibility(View.VISIBLE);
            tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));
        }else{
            item.setSelected(false);
            ivFilterChose.setVisibility(View.INVISIBLE);
            tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));
        }


        // 设置点击监听
        flPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null entries are skipped here so the clearing loop does not stop on them.
                for (FilterSelectBean other : getData()) {
                    if (other != null) {
                        other.setSelected(false);
                    }
                }
                item.setSelected(true);
                if(selectDelegate!=null){
                    selectDelegate.onItemSelected(item, helper.getAdapterPosition());
                }
                // Stored after the delegate call, so the delegate runs while the old index is
                // still in place.
                selectedIndex = helper.getAdapterPosition();
                // A full redraw rebinds every visible row, which also rewrites their flags from
                // the new index.
                notifyDataSetChanged();

            }
        });



    }


    public void setSelectDelegate(SelectDelegate selectDelegate) {
        this.selectDelegate = selectDelegate;
    }

    public void setItems(List<FilterSelectBean> dataList) {
        this.dataList = dataList;
        // The old count, read before setNewData. Growing from 4 rows to 7 marks positions 4 to 6
        // changed; a shrink or an empty start redraws all, and the same size adds no notice here.
        int startPosition = getData().size();
        setNewData(dataList);
        if (this.dataList != null) {
            int size = this.dataList.size();
            if (startPosition == 0) {
                notifyDataSetChanged();
            } else {
                if (startPosition < size) {

                    notifyItemRangeChanged(startPosition, size - startPosition);
                } else if (startPosition > size) {
                    notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Only stores the index. Bean flags and looks change when rows are next bound, so a refresh is
     * needed for rows already shown.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Right after a tap this holds just the tapped bean. Otherwise it mixes flags written by
     * binding with earlier flags on rows not yet bound.
     */
    public List<FilterSelectBean> getSelectedItems() {
        List<FilterSelectBean> selectedList = new ArrayList<>();
        for (FilterSelectBean item : getData()) {
            if (item.isSelected()) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }
}
