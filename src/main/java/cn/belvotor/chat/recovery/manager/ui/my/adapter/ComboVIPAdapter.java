/*
 * Renders a list of priced goods as selectable combo cards. Each bind sets the name and true
 * price, fills the old-price line, shows or hides a marketing label, and then paints the card in
 * its selected or unselected style. Selection state lives only in each bean's isSelec flag, so a
 * caller that flips that flag must refresh the affected rows before the new style appears.
 */
package cn.belvotor.chat.recovery.manager.ui.my.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComboVIPAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    public ComboVIPAdapter(@Nullable List<GoodListBean.GoodsPriceArrayBean> data) {
        super(R.layout.item_vip_combo, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean bean) {
        helper.setText(R.id.tv_combo, bean.getGoods_name());
        helper.setText(R.id.tv_price, bean.getGoods_true_price());
        bindOldPrice(bean, helper);
        // An empty or null label hides the whole hot-label container; otherwise the container is
        // shown and filled. Both branches set visibility because rows are recycled and would
        // otherwise keep the previous row's state.
        if (TextUtils.isEmpty(bean.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, bean.getGoods_marketing_label());
        }
        applySelectedStyle(bean, helper);
    }

    /**
     * Picks the old-price text in priority order. A non-empty price detail is shown plain, else a
     * non-empty list price is shown struck through, else the view is blanked. Example: detail
     * empty and price "99" gives a struck-through "99"; detail "limited" and price "99" gives
     * plain "limited".
     */
    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean bean, BaseViewHolder helper) {
        TextView oldPriceView = helper.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
            oldPriceView.setText(bean.getGoods_price_detail());
            // setFlags(0) clears every paint flag, including a strike-through left on this
            // recycled view by an earlier row.
            oldPriceView.getPaint().setFlags(0);
        } else if (!TextUtils.isEmpty(bean.getGoods_price())) {
            oldPriceView.setText(bean.getGoods_price());
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceView.getPaint().setAntiAlias(true);
        } else {
            oldPriceView.setText("");
        }
    }

    /**
     * Selected cards get the selected background and the combo_text colour on the price and
     * currency label, while unselected cards get the normal background and gray 222222. In both
     * states the old-price colour depends only on the price detail: red when the detail is
     * non-empty, gray 333333 when it is empty.
     */
    public final void applySelectedStyle(GoodListBean.GoodsPriceArrayBean bean, BaseViewHolder helper) {
        if (bean.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_s);
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.combo_text));
            helper.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.combo_text));
            if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
                helper.setTextColor(R.id.tv_old_price, Color.parseColor("#ff0000"));
            } else {
                helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_333333));
            }
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_comb_n);
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.text_gray_222222));
            if (!TextUtils.isEmpty(bean.getGoods_price_detail())) {
                helper.setTextColor(R.id.tv_old_price, Color.parseColor("#ff0000"));
            } else {
                helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_333333));
            }
        }
    }
}
