/*
 * Binds one package option per row: name, current price, a secondary price line, an optional
 * marketing label and the selected look. Rows are recycled, so every branch sets each view it
 * touches, which keeps a row from showing state left over from the item it held before.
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

public class WxOrderGoodAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public WxOrderGoodAdapter() {
        super(R.layout.item_wx_order_good);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder baseViewHolder, GoodListBean.GoodsPriceArrayBean o) {
        baseViewHolder.setText(R.id.tv_combo, o.getGoods_name());
        baseViewHolder.setText(R.id.tv_price, o.getGoods_true_price());
        bindOldPrice(o, baseViewHolder);
        // The label container is hidden when the label is empty or null, and otherwise shown with
        // the label text.
        if (TextUtils.isEmpty(o.getGoods_marketing_label())) {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_hot_title, o.getGoods_marketing_label());
        }
        bindSelectState(o, baseViewHolder);
    }

    /**
     * The detail text wins over the list price. If detail is present, it is shown without
     * strike-through. If only goods_price is present, it is shown struck through. If neither is
     * present, the text is cleared.
     */
    private void bindOldPrice(GoodListBean.GoodsPriceArrayBean o, BaseViewHolder mViewholder) {
        TextView tvOldPrice = (TextView) mViewholder.getView(R.id.tv_old_price);
        String priceContent = o.getGoods_price();
        if (!TextUtils.isEmpty(o.getGoods_price_detail())) {
            tvOldPrice.setText(o.getGoods_price_detail());
            // setFlags replaces every paint flag, which also drops anti-aliasing, so the next line
            // turns anti-aliasing back on.
            tvOldPrice.getPaint().setFlags(0);
            tvOldPrice.getPaint().setAntiAlias(true);
        } else {
            if (!TextUtils.isEmpty(priceContent)) {
                tvOldPrice.setText(priceContent);
                tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.getPaint().setAntiAlias(true);
            } else {
                tvOldPrice.setText("");
            }
        }
    }

    /**
     * Selected rows get the selected background, a visible check icon and orange name text.
     * Unselected rows get the opposite on all three, which resets a recycled row.
     */
    private void bindSelectState(GoodListBean.GoodsPriceArrayBean o, BaseViewHolder view) {
        if (o.isSelec()) {
            view.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            view.getView(R.id.iv_selec).setVisibility(View.VISIBLE);
            view.setTextColor(R.id.tv_combo, Color.parseColor("#FF5E00"));
        } else {
            view.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_wx_comb_n);
            view.getView(R.id.iv_selec).setVisibility(View.GONE);
            view.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
        }
    }
}
