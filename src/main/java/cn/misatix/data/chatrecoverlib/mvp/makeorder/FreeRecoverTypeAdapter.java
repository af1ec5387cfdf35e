/*
 * Binds each TypeListBean to item_free_recover_type. It sets the type name, then picks the text
 * and background colours from the item's select flag. Selection lives in the beans, so changing it
 * means updating the items and then notifying the adapter.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;

import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FreeOrderConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The recovery types of the free order page; the selected one is drawn highlighted.
 */
public class FreeRecoverTypeAdapter extends BaseQuickAdapter<FreeOrderConfigBean.FreeTypeBean.TypeListBean, BaseViewHolder> {

    /**
     * One layout serves every item.
     */
    public FreeRecoverTypeAdapter() {
        super(R.layout.item_free_recover_type);
    }

    @Override
    public void convert(BaseViewHolder helper, FreeOrderConfigBean.FreeTypeBean.TypeListBean item) {
        helper.setText(R.id.tv_type_name, item.getType_name());
        // The text colour and the background colour branch on the same flag, so they always switch
        // together.
        helper.setTextColor(R.id.tv_type_name, Color.parseColor(item.isSelect() ? "#FFFFFF" : "#333333"));
        helper.setBackgroundColor(R.id.tv_type_name, Color.parseColor(item.isSelect() ? "#07C160" : "#F5F5F5"));
    }
}
