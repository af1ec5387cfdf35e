/*
 * Binds each text item as a row description and takes its title from three fixed titles chosen by
 * adapter position modulo 3.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverExplainV3Adapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public String[] explainTitles = new String[]{"成功率", "越早恢\n复越好","一对一\n服务"};

    public RecoverExplainV3Adapter() {
        super(R.layout.item_recover_explain_v3);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_des,item);
        // Example: position 5 gives 5 % 3 = 2, the third title; titles repeat for lists longer
        // than three.
        helper.setText(R.id.tv_title,explainTitles[helper.getAdapterPosition()%3]);
    }
}
