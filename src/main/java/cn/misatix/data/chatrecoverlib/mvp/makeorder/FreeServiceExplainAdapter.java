/*
 * Renders each free-order explanation entry as one text row. The row is red when its show_status
 * is 1 and gray otherwise, and its content is converted by AppLinkUtil.toHalfWidth before display.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FreeOrderConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FreeServiceExplainAdapter extends BaseQuickAdapter<FreeOrderConfigBean.ContentListBean, BaseViewHolder> {

    public FreeServiceExplainAdapter() {
        super(R.layout.item_wx_service_explain);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, FreeOrderConfigBean.ContentListBean item) {
        TextView textView = (TextView) helper.getView(R.id.tv_content);
        // show_status is compared only with 1, so 0, 2 or any other value gets the gray
        // text_gray_666666 colour.
        textView.setTextColor(item.getShow_status() == 1?Color.parseColor("#E91F1F"): getContext().getResources().getColor(R.color.text_gray_666666));
        // Text always passes through AppLinkUtil.toHalfWidth; the raw content is never shown.
        String content = AppLinkUtil.toHalfWidth(item.getContent());
        textView.setText(content);

    }
}
