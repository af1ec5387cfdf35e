/*
 * Shows each FilterItem's name in a cell whose background follows its selected flag, and collects
 * the names of the selected items. The flags live on the items, so after changing one the adapter
 * must be notified before the highlight redraws.
 */
package cn.misatix.data.ordercoder.adapter;

import cn.belvotor.chat.recovery.manager.FilterItem;
import cn.misatix.data.ordercoder.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the needs on the engineer filter screen; a selected need is drawn highlighted.
 */
public class CoderFilterAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

    public CoderFilterAdapter() {
        super(R.layout.item_coder_filter);
    }

    @Override
    public void convert(BaseViewHolder helper, FilterItem item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setBackgroundResource(R.id.tv_name, item.isSelected() ? R.drawable.shape_bg_comb_s : R.drawable.shape_bg_comb_n);
    }

    /**
     * Names come back in list order. With none selected the result is an empty list, never null.
     */
    public List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        for (FilterItem item : getData()) {
            if (item.isSelected()) names.add(item.getName());
        }
        return names;
    }
}
