/*
 * Binds package rows on the same layout as the first package adapter: name, current price,
 * marketing label and selected state with a check icon. The secondary line differs. The price
 * detail always shows in its own view, and goods_price is struck through only when its text marks
 * it as an original price.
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

/**
 * 套餐适配器V3版
 */
public class WxOrderGoodV3Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public WxOrderGoodV3Adapter() {
        super(R.layout.item_wx_order_good);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder baseViewHolder, GoodListBean.GoodsPriceArrayBean o) {

        baseViewHolder.setText(R.id.tv_combo, o.getGoods_name());
        baseViewHolder.setText(R.id.tv_price, o.getGoods_true_price());
        bindOldPrice(o, baseViewHolder);
        if (TextUtils.isEmpty(o.getGoods_marketing_label())) {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_hot_title, o.getGoods_marketing_label());
        }
        bindSelectState(o, baseViewHolder);
    }

    /**
     * Both views are set on every bind, so the detail view is shown even when its text is empty.
     */
    private void bindOldPrice(GoodListBean.GoodsPriceArrayBean o, BaseViewHolder mViewholder) {
        TextView tvGoods_price = (TextView) mViewholder.getView(R.id.tv_old_price);
        TextView tvGoods_price_detail = (TextView) mViewholder.getView(R.id.tv_goods_detail);
        tvGoods_price_detail.setVisibility(View.VISIBLE);
        tvGoods_price_detail.setText(o.getGoods_price_detail());
        tvGoods_price.setText(o.getGoods_price());
        // Strike-through depends on the text itself. For example, "原价99" is struck through and
        // "99" is drawn plain. The else branch clears the flag for recycled rows.
        if (o.getGoods_price().contains("原价")){
            tvGoods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            tvGoods_price.getPaint().setFlags(0);
        }
        // Re-enabled after setFlags, because that call replaces the anti-alias flag too.
        tvGoods_price.getPaint().setAntiAlias(true);
    }

    /**
     * Sets background, name color and check icon in both branches, so a recycled row never keeps
     * the previous item's selection look.
     */
    private void bindSelectState(GoodListBean.GoodsPriceArrayBean o, BaseViewHolder view) {
        if (o.isSelec()) {
            view.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            view.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
            view.getView(R.id.iv_selec).setVisibility(View.VISIBLE);
        } else {
            view.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            view.getView(R.id.iv_selec).setVisibility(View.GONE);
            view.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }


}
