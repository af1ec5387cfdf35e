/*
 * Binds one row per GoodListBean.GoodsPriceArrayBean into item_wx_order_good_3. convert chooses
 * the header icon from the row position and goodsType, then fills the name, the price and the hot
 * badge. It passes the original price to bindOldPrice and the styling to bindSelectState.
 * showPrice and goodsType are read on every bind, so after changing either, the caller must get
 * the rows rebound before the list shows the change.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxOrderGoodV4Adapter extends BaseQuickAdapter<GoodListBean.GoodsPriceArrayBean, BaseViewHolder> {

    /**
     * When false, this hides tv_price and tv_unit here, and tv_old_price through bindOldPrice. It
     * takes effect on the next bind.
     */
    public boolean showPrice = true;
    /**
     * Compared against a fixed set of values in convert; only the first row's icon depends on it.
     */
    public int goodsType;

    public WxOrderGoodV4Adapter( ) {
        super(R.layout.item_wx_order_good_3);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, GoodListBean.GoodsPriceArrayBean item) {
        item.toString();
        ImageView imageView = helper.getView(R.id.iv_header);

        // Only position 0 gets a type-specific icon. For example, with goodsType 15 row 0 shows
        // ic_qq_v3, with goodsType 3 it shows ic_wx_v3, and every later row shows ic_jiaji_v5.
        if (getItemPosition(item) == 0) {

            if (goodsType == 14 || goodsType == 15 || goodsType == 17 || goodsType == 23 || goodsType == 32) {
                imageView.setImageResource(R.mipmap.ic_qq_v3);
            } else {
                imageView.setImageResource(R.mipmap.ic_wx_v3);
            }
        } else {
            imageView.setImageResource(R.mipmap.ic_jiaji_v5);
        }
        helper.setText(R.id.tv_combo, item.getGoods_name());
        helper.setText(R.id.tv_price, item.getGoods_true_price());
        bindOldPrice(item, helper);
        helper.setVisible(R.id.tv_price, showPrice);
        helper.setVisible(R.id.tv_unit, showPrice);

        // TextUtils.isEmpty treats null as empty, so both null and "" hide the hot badge. Setting
        // visibility in both branches keeps a recycled row from showing an earlier item's badge.
        if (TextUtils.isEmpty(item.getGoods_marketing_label())) {
            helper.getView(R.id.ll_container_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_container_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hot_title, item.getGoods_marketing_label());

        }

        bindSelectState(item, helper);
    }

    public int getGoodsType() {
        return goodsType;
    }

    public boolean getShowPrice() {
        return showPrice;
    }

    /**
     * Both branches set the same background, five text colors and the iv_good_s mark, so a
     * recycled view never keeps the look of the item it last showed. Selected rows get white text,
     * with price and unit in #FEC900.
     */
    public final void bindSelectState(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {

        if (item.isSelec()) {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_good_v3);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_explain, getContext().getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_price, Color.parseColor("#FEC900"));
            helper.setTextColor(R.id.tv_unit, Color.parseColor("#FEC900"));
            helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.white));
            helper.setVisible(R.id.iv_good_s, true);

        } else {
            helper.getView(R.id.ll_container).setBackgroundResource(R.drawable.shape_bg_good_v3_n);
            helper.setTextColor(R.id.tv_combo, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_explain, getContext().getResources().getColor(R.color.text_gray_999999));
            helper.setTextColor(R.id.tv_price, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_unit, getContext().getResources().getColor(R.color.text_gray_222222));
            helper.setTextColor(R.id.tv_old_price, getContext().getResources().getColor(R.color.text_gray_999999));
            helper.setVisible(R.id.iv_good_s, false);
        }
    }

    /**
     * Also fills tv_explain from the price detail, which is why convert sets no text for it.
     */
    public final void bindOldPrice(GoodListBean.GoodsPriceArrayBean item, BaseViewHolder helper) {
        TextView textView = helper.getView(R.id.tv_old_price);
        helper.setText(R.id.tv_explain, item.getGoods_price_detail());
        textView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        textView.setText(item.getGoods_price());
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on after it,
        // not before.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        textView.getPaint().setAntiAlias(true);
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }
}
