/*
 * Binds RecoveryOrderBean rows into item_wx_order. Each row is wrapped in a SlideLayout, and one
 * shared SlideLayoutGroup coordinates which rows are open. convert picks the header icon from
 * recover_type and fills the order number, booking time, price and status. It sets the evaluate
 * button from the admin status and the contact-service area from SPCommonUtil settings. Clicks on
 * tv_evaluate, ll_contact_service, tv_copy and iv_del are registered in the constructor, so the
 * adapter's child-click listener receives them.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.SlideLayoutGroup;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.view.SlideLayout;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 恢复订单ADAPTER
 */
public class WxOrderAdapter extends BaseQuickAdapter<RecoveryOrderBean, BaseViewHolder> {
    /**
     * One group is shared by every row, so starting to slide one row can close any other row that
     * is open.
     */
    public final SlideLayoutGroup slideStateManager = new SlideLayoutGroup();

    public WxOrderAdapter() {
        super(R.layout.item_wx_order);
        addChildClickViewIds(R.id.tv_evaluate, R.id.ll_contact_service, R.id.tv_copy, R.id.iv_del);
    }

    public void closeSlideAt(int pos) {
        SlideLayout slideLayout = (SlideLayout) getViewByPosition(pos, R.id.sl_slide);
        slideLayout.close();
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, RecoveryOrderBean item) {
        helper.setText(R.id.tv_name, item.getOrder_goods_name());
        SlideLayout slideLayout = helper.getView(R.id.sl_slide);
        // A recycled holder may come from an opened row, so each bind resets the slide to closed.
        slideLayout.setOpened(false, false);
        slideLayout.setOnStateChangeListener(new SlideLayout.StateChangeListener() {
            @Override
            public boolean interceptSlide(SlideLayout view) {
                // Other rows are closed before this one starts sliding, which keeps only one row
                // open.
                slideStateManager.closeOthers(view);
                return false;
            }

            @Override
            public void onStateChanged(SlideLayout view, boolean opened) {
                // Keeps the group's record of open rows in step with this row's state.
                slideStateManager.setRegistered(view, opened);
            }
        });

        ImageView imageView = helper.getView(R.id.iv_header);

        // Types 14, 15, 17 and 32 show ic_from_qq; types 3, 16, 18, 25 and 31 show ic_from_wx_msg.
        // Any other value falls through to ic_from_wx_friend.
        switch (item.getRecover_type()) {
            case 3:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 14:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 15:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 16:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 25:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 17:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 18:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 31:
                imageView.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 32:
                imageView.setImageResource(R.mipmap.ic_from_qq);
                break;
            default:
                imageView.setImageResource(R.mipmap.ic_from_wx_friend);
        }

        helper.setText(R.id.tv_no, "订单号：" + item.getSn());
        // create_time is multiplied by 1000L as a long before formatting. For example,
        // 1,700,000,000 becomes 1,700,000,000,000 with no int overflow.
        helper.setText(R.id.tv_time, "预约时间：" + DateUtil.switchFomatTime(item.getCreate_time() * 1000L));
        // order_type 3 shows the fixed free label instead of an amount; any other type shows "￥"
        // followed by order_money.
        helper.setText(R.id.tv_price, item.getOrder_type() == 3 ? "免费" : "￥" + item.getOrder_money());

        TextView tvB = helper.getView(R.id.tv_evaluate);
        LinearLayout tvC = helper.getView(R.id.ll_contact_service);

        // Both views are reset first because holders are recycled. The contact area then follows
        // the order_service_on setting, which defaults to false, and the evaluate button reappears
        // only for admin status 12 or 13.
        tvB.setVisibility(View.GONE);
        tvC.setVisibility(View.GONE);
        tvC.setVisibility(((boolean) SPCommonUtil.get("order_service_on", false)) ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_status, item.getStatus_user_txt());

        if (item.getStatus_admin() == 12 || item.getStatus_admin() == 13) {
            tvB.setVisibility(View.VISIBLE);

        }
        // If no order_service_title setting is stored, the default "" leaves the service name
        // blank.
        helper.setText(R.id.tv_service_name, ((String) SPCommonUtil.get("order_service_title", "")));

    }
}
