/*
 * Binds package rows like the first package adapter, but on its own layout and with one
 * adapter-wide switch that shows or hides every price view. The list price is always struck
 * through, the detail text goes in a separate explain line, and selection changes only the
 * background and name color.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxOrderGoodV2Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    /**
     * Shared by all rows. It controls the current price, the unit and the old price together.
     */
    private boolean priceVisible = true;

    public WxOrderGoodV2Adapter() {
        super(R.layout.item_wx_order_good_2);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder baseViewHolder, GoodListBean.GoodsPriceArrayBean o) {
        o.toString();
        baseViewHolder.setText(R.id.tv_combo, o.getGoods_name());
        baseViewHolder.setText(R.id.tv_price, o.getGoods_true_price());
        bindOldPrice(o, baseViewHolder);
        // Applied on every bind, so a row follows the flag's value at the time it was last bound.
        baseViewHolder.setVisible(R.id.tv_price,priceVisible);
        baseViewHolder.setVisible(R.id.tv_unit,priceVisible);
        if (TextUtils.isEmpty(o.getGoods_marketing_label())) {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_hot_title, o.getGoods_marketing_label());
        }
        bindSelectState(o, baseViewHolder);
    }

    public boolean isPriceVisible() { return priceVisible; }

    /**
     * goods_price is always drawn struck through, whatever its text. setFlags resets
     * anti-aliasing, so the next call sets it again.
     */
    private void bindOldPrice(GoodListBean.GoodsPriceArrayBean o, BaseViewHolder mViewholder) {
        TextView tvOldPrice = (TextView) mViewholder.getView(R.id.tv_old_price);
        mViewholder.setText(R.id.tv_explain,o.getGoods_price_detail());
        // The old price is removed from layout when prices are hidden, while the explain text set
        // above stays.
        tvOldPrice.setVisibility(priceVisible?View.VISIBLE:View.GONE);
        tvOldPrice.setText(o.getGoods_price());
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.getPaint().setAntiAlias(true);
    }

    /**
     * This does not refresh rows. Only rows bound after the change follow the new value.
     */
    public void setPriceVisible(boolean priceVisible) { this.priceVisible = priceVisible;}

    private void bindSelectState(GoodListBean.GoodsPriceArrayBean o, BaseViewHolder view) {
        if (o.isSelec()) {
            view.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            view.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
        } else {
            view.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            view.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }


}
