/*
 * Binds one answer per cell, showing its text and a checked or unchecked icon from the answer's
 * selected flag.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CheckAnswerAdapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean.AnswerListBean, BaseViewHolder> {

    public CheckAnswerAdapter() {
        super(R.layout.item_answer);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, RecoverPageCheckConfigBean.FormBean.AnswerListBean item) {

        // The flag is set by the question adapters' click listeners, which then call
        // notifyDataSetChanged so this bind runs again with the new icon.
        helper.setImageResource(R.id.iv_check, item.isSelect() ? R.mipmap.ic_audio_list_check : R.mipmap.ic_audio_list_uncheck);
        helper.setText(R.id.tv_answer, item.getAnswer());
    }
}
