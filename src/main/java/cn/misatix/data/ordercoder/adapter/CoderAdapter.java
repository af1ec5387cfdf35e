/*
 * Fills one item_coder row per CoderBean with name, level, description and price as text, and the
 * head image fetched by Glide.
 */
package cn.misatix.data.ordercoder.adapter;

import android.widget.ImageView;

import cn.misatix.data.ordercoder.R;
import cn.misatix.data.ordercoder.bean.CoderBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Rows of the engineer list: head, name, level, services and prices.
 */
public class CoderAdapter extends BaseQuickAdapter<CoderBean, BaseViewHolder> {

    public CoderAdapter() {
        super(R.layout.item_coder);
    }

    @Override
    public void convert(BaseViewHolder helper, CoderBean bean) {
        helper.setText(R.id.tv_name, bean.getName());
        helper.setText(R.id.tv_level, bean.getLevel());
        helper.setText(R.id.tv_des, bean.getDescripe());
        // A price of 99 is shown as "¥99/次".
        helper.setText(R.id.tv_price, "¥" + bean.getPrice() + "/次");
        // Glide loads off the main thread, and on a recycled row it replaces the pending load for
        // that ImageView.
        Glide.with(getContext()).load(bean.getHead_url()).into((ImageView) helper.getView(R.id.iv_header));
    }
}
