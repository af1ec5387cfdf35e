/*
 * Shows a list of text lines in item_wx_service_explain. The first line is painted #ED655C and the
 * rest text_gray_666666, and each line is passed through AppLinkUtil.toHalfWidth before display.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxServiceExplainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public WxServiceExplainAdapter() {
        super(R.layout.item_wx_service_explain);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {
        TextView tvExplain = helper.getView(R.id.tv_content);
        // The color is set in both cases because holders are recycled; a row moved off position 0
        // would otherwise stay red.
        tvExplain.setTextColor(helper.getAdapterPosition() == 0 ? Color.parseColor("#ED655C") : getContext().getResources().getColor(R.color.text_gray_666666));
        tvExplain.setText(AppLinkUtil.toHalfWidth(item));
    }
}
