/*
 * Binds a list of strings to rows of the given layout. BaseQuickAdapter calls convert for each row
 * it shows.
 */
package cn.misatix.data.business.base.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.misatix.data.business.base.R;

/**
 * One line of text a row, in the layout's tv_content.
 */
public class ComboHitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ComboHitAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The layout passed to the constructor must contain a view with the id tv_content.
        helper.setText(R.id.tv_content, item);
    }
}
