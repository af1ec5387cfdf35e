/*
 * Binds membership plans to selectable cards showing the plan name, the current price split into
 * integer and decimal parts, a reference price, an optional marketing label, and selected or
 * unselected styling. bindOldPrice prefers the price-detail text and otherwise strikes through the
 * list price. applySelectedStyle switches the background, check mark and text colors from the
 * bean's isSelec flag, and the plan-name color also depends on the app's package name. Because
 * styling is applied only during convert, a selection change shows only after the row is rebound.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FirstVipComboVIPAdapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {
    public FirstVipComboVIPAdapter() {
        super(R.layout.item_first_vip_gudie_combo);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {

        helper.setText(R.id.tv_combo,item.getGoods_name());
        // Splits on a literal dot, escaped because split takes a regex. "19.9" puts "19" and ".9"
        // in two views, while "20" or "1.2.3" falls to the else branch and shows the whole string
        // in tv_price.
        String[] split=item.getGoods_true_price().split("\\.");

        new StringBuilder().append("split.length:").append(split.length);

        TextView tv_price=helper.getView(R.id.tv_price);
        TextView tv_price1=helper.getView(R.id.tv_price1);

        if (split.length==2){
            tv_price.setText(split[0]);
            tv_price1.setText("."+split[1]);
        }else {
            tv_price.setText(item.getGoods_true_price());
            tv_price1.setText("");
            tv_price1.setVisibility(View.GONE);
        }

        bindOldPrice(item, helper);

        // The hot-label container is shown only when a marketing label is present.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title,item.getGoods_marketing_label());
        }

        applySelectedStyle(item, helper);

    }

    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        if (!TextUtils.isEmpty(item.getGoods_price_detail())) {
            tvOldPrice.setText(item.getGoods_price_detail());
            // Paint flags are reset to 0 so that a recycled view which last struck through a list
            // price shows the detail text plain.
            tvOldPrice.getPaint().setFlags(0);
            tvOldPrice.setTextColor(getContext().getResources().getColor(R.color.text_gray_999999));
        } else {
            if (!TextUtils.isEmpty(item.getGoods_price())) {
                tvOldPrice.setText(item.getGoods_price());
                // Without detail text, the list price appears as a struck-through old price. If
                // both texts are empty, the view is cleared.
                tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOldPrice.getPaint().setAntiAlias(true);//去除锯齿
                tvOldPrice.setTextColor(getContext().getResources().getColor(R.color.text_gray_999999));
            } else {
                tvOldPrice.setText("");
            }
        }
    }

    public final void applySelectedStyle(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.bg_first_vip_combo_s);
            helper.getView(R.id.iv_selec).setVisibility(View.VISIBLE);
            // tv_combo gets the shared combo color for every package but one. Two other packages
            // then override it, and because their checks run later, their color wins.
            if (!getContext().getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.first_vip_combo_text));
            }
            if (getContext().getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
                helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
            }
            if (getContext().getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                // For this package the plan name keeps the same fixed color whether the card is
                // selected or not.
                helper.setTextColor(R.id.tv_combo, Color.parseColor("#574329"));
            }
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.first_vip_combo_text));
            helper.setTextColor(R.id.tv_price1, getContext().getResources().getColor(R.color.first_vip_combo_text));
            helper.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.first_vip_combo_text));
        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.bg_first_vip_combo_n);
            helper.getView(R.id.iv_selec).setVisibility(View.GONE);
            if (!getContext().getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.first_vip_combo_text_n));
            }
            if (getContext().getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
                helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.first_vip_combo_text_n));
            }
            if (getContext().getPackageName().equals("cn.yunxiaozhi.photo.recovery.restore.diskdigger")) {
                helper.setTextColor(R.id.tv_combo, Color.parseColor("#574329"));
            }
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.first_vip_combo_text_n));
            helper.setTextColor(R.id.tv_price1, getContext().getResources().getColor(R.color.first_vip_combo_text_n));
            helper.setTextColor(R.id.tv_rmb_str, getContext().getResources().getColor(R.color.first_vip_combo_text_n));
        }
    }
}
