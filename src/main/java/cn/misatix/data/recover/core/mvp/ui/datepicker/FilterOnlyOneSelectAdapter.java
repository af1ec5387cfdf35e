/*
 * Shows filter options of which one row is marked, with a visible check icon and a highlight text
 * colour. Which row is marked comes from selectedIndex, an adapter position that starts at 0. A
 * tap clears every bean's selected flag, sets the tapped bean's flag, tells the delegate, stores
 * the new index and redraws all rows. Binding reads only the index, so until the first tap the
 * icon and the bean flags can disagree.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.SelectDelegate;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterOnlyOneSelectAdapter extends BaseQuickAdapter<FilterSelectBean, BaseViewHolder> {

    public SelectDelegate selectDelegate;

    public List<FilterSelectBean> dataList = new ArrayList<>();
    /**
     * The default 0 marks the first row before any tap.
     */
    public int selectedIndex = 0;

    public FilterOnlyOneSelectAdapter() {
        super(R.layout.item_filer_only_one_select);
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
            ivFilterChose.setVisibility(View.VISIBLE);
            tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_piceker_select));
        }else{
            ivFilterChose.setVisibility(View.INVISIBLE);
            tvFileInfo.setTextColor(getContext().getResources().getColor(R.color.text_piceker_unselect));
        }


        // 设置点击监听
        flPic.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Clears every bean first, so only the tapped one keeps its flag for
                // getSelectedItems.
                for (FilterSelectBean bean : getData()) {
                    bean.setSelected(false);
                }
                item.setSelected(true);
                if(selectDelegate!=null){
                    // The position is read from the holder at tap time rather than captured at
                    // bind.
                    selectDelegate.onItemSelected(item, helper.getAdapterPosition());
                }
                selectedIndex = helper.getAdapterPosition();
                // A full redraw is needed because both the old and the new marked rows change
                // look.
                notifyDataSetChanged();

            }

        });
    }


    public void setSelectDelegate(SelectDelegate selectDelegate) {
        this.selectDelegate = selectDelegate;
    }

    public void setItems(List<FilterSelectBean> dataList) {
        this.dataList = dataList;
        // Taken before setNewData, so it is the old count. Going from 2 rows to 6 reports
        // positions 2 to 5 as changed; a shrink or an empty start redraws all, and an equal size
        // adds no notice here.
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
     * Only stores the index and leaves the bean flags alone. Rows show it on their next bind, so
     * set it before the data arrives or refresh afterwards.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Reads the bean flags, not selectedIndex, so before any tap it returns whatever flags the
     * beans arrived with.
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
