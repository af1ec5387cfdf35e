/*
 * Binds each text item into the title view of a scene row layout, with no position-dependent
 * styling.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverSceneV4Adapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public RecoverSceneV4Adapter() {
        super(R.layout.item_recover_scene_v4);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_title,item);
    }
}
