/*
 * Binds each goods entry to one item_wx_good_v1 cell showing name and price, with the background
 * chosen by the entry's isSelec flag.
 */
package cn.misatix.data.ordercoder.adapter;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.ordercoder.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Grid cells of the recovery goods (style variants 1 and 2); the selected cell is highlighted.
 */
public class OrderWxV1Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public OrderWxV1Adapter() {
        super(R.layout.item_wx_good_v1);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean bean) {
        helper.setText(R.id.tv_name, bean.getGoods_name());
        // A true price of 19.9 reads "¥19.9".
        helper.setText(R.id.tv_price, "¥" + bean.getGoods_true_price());
        // The highlight goes on ll_container, the whole cell, not on a single text view.
        helper.setBackgroundResource(R.id.ll_container, bean.isSelec() ? R.drawable.shape_bg_comb_s : R.drawable.shape_bg_comb_n);
    }
}
