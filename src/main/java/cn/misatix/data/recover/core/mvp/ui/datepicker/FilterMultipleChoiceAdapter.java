/*
 * Shows a list of filter options, each with a checkbox, where any number can be ticked. The ticks
 * are stored on the FilterSelectBean objects themselves through their selected flag. Tapping a row
 * only flips its checkbox, and the checkbox listener writes the new state back to the bean bound
 * to that row. clearSelection unticks every bean and binds the rows again, and getSelectedItems
 * reads the flags back in list order.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class FilterMultipleChoiceAdapter extends BaseQuickAdapter<FilterSelectBean, BaseViewHolder> {


    public SelectDelegate selectDelegate;

    /**
     * Holds the last list passed to setItems; clearSelection and getSelectedItems read getData()
     * instead.
     */
    public List<FilterSelectBean> dataList = new ArrayList<>();
    public FilterMultipleChoiceAdapter() {
        super(R.layout.item_filer_type_select);
    }

    public void setItems( List<FilterSelectBean> dataList) {
        this.dataList = dataList;
        // Read before setNewData replaces the data, so it holds the old row count. With 3 old rows
        // and 5 new ones, only positions 3 and 4 are reported as changed. A shrink or an empty
        // start redraws everything, and an equal size sends no extra notice here.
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
     * 清楚全部选择
     */
    public void clearSelection() {
        for (FilterSelectBean item : getData()) {
            if (item.isSelected()) {
                item.setSelected(false);
            }
        }
        // Passes the adapter's own list back to setList so the rows are bound again and their
        // checkboxes show the cleared flags.
        setList(getData());
    }

    public void setSelectDelegate(SelectDelegate selectDelegate) {
        this.selectDelegate = selectDelegate;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FilterSelectBean item) {

        if (item == null) {
            return;
        }
        RelativeLayout flPic = helper.getView(R.id.fl_pic);
        TextView tvFileInfo = helper.getView(R.id.tv_file_info);
        CheckBox ckSelect = helper.getView(R.id.ck_select);

        tvFileInfo.setText(item.getText());

        // 避免RecyclerView复用产生的监听器问题
        ckSelect.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring this bean's state cannot fire the
        // listener left by the row's previous bean and overwrite that bean's flag.
        ckSelect.setChecked(item.isSelected());

        // 设置点击监听
        flPic.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The row tap only changes the checkbox; the bean's flag is updated by the
                // checkbox listener below, so both paths go through one update.
                if(item.isSelected()){
                    ckSelect.setChecked(false);

                }else {
                    ckSelect.setChecked(true);
                }
            }

        });


        // Attached after setChecked, so binding a row never reports a change on its own.
        ckSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemCheckedChanged(item, buttonView, isChecked);

        });
    }


    private void onItemCheckedChanged(FilterSelectBean item, CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
    }

    /**
     * Returns a new list of the ticked beans in display order, or an empty list when none are
     * ticked.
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
