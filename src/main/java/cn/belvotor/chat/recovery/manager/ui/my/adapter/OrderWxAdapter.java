/*
 * Binds priced goods to item_wx_good rows, showing the name, a ¥-prefixed true price, an old-price
 * line and a remark. The row at adapter position 0 gets a different payment icon from every other
 * row. The adapter is constructed without data, so its items are supplied later through the base
 * adapter's data methods.
 */
package cn.belvotor.chat.recovery.manager.ui.my.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderWxAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public OrderWxAdapter() {
        super(R.layout.item_wx_good);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean bean) {
        helper.setText(R.id.tv_name, bean.getGoods_name());
        helper.setText(R.id.tv_price, "¥" + bean.getGoods_true_price());
        bindOldPrice(bean, helper);
        helper.setText(R.id.tv_des, bean.getRemark());
        // The icon follows the row position, not the bean, so reordering or inserting items
        // changes which good carries the first icon.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_apk31_payment3);
        } else {
            helper.setImageResource(R.id.iv_icon, R.mipmap.icon_apk31_payment2);
        }
    }

    /**
     * Same priority rule as the combo adapter: a price detail is shown plain, else the list price
     * is shown struck through, else the text is blank. Clearing the flags in the first branch
     * removes a strike-through inherited by a recycled row.
     */
    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean bean, BaseViewHolder helper) {
        TextView oldPriceView = helper.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
            oldPriceView.setText(bean.getGoods_price_detail());
            oldPriceView.getPaint().setFlags(0);
        } else if (!TextUtils.isEmpty(bean.getGoods_price())) {
            oldPriceView.setText(bean.getGoods_price());
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceView.getPaint().setAntiAlias(true);
        } else {
            oldPriceView.setText("");
        }
    }
}
