/*
 * Binds each text item as a row description and numbers the row's title with its adapter position
 * followed by a dot.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverExplainV4Adapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public String[] explainTitles = new String[]{"成功率", "越早恢\n复越好","一对一\n服务"};

    public RecoverExplainV4Adapter() {
        super(R.layout.item_recover_explain_v4);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_des,item);
        // The adapter position is zero-based, so the row at position 0 shows "0." and position 2
        // shows "2.".
        helper.setText(R.id.tv_title,helper.getAdapterPosition()+".");
    }
}
