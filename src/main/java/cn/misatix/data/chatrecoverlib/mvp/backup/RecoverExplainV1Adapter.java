/*
 * Binds each text item to a row and picks one of three icons by the row's adapter position modulo
 * 3, so the icons repeat every three rows.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverExplainV1Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int[] explainIcons = new int[]{R.mipmap.ic_item_explain_1, R.mipmap.ic_item_explain_2, R.mipmap.ic_item_explain_3};

    public RecoverExplainV1Adapter() {
        super(R.layout.item_recover_explain_v1);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {

        // Example: position 4 gives 4 % 3 = 1, the second icon.
        helper.setImageResource(R.id.iv_icon, explainIcons[helper.getAdapterPosition() % 3]);
        helper.setText(R.id.tv_des, item);
    }
}
