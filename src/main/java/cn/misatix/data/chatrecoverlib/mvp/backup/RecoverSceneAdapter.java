/*
 * Binds each text item as a row title and styles the row with a background and an icon chosen by
 * adapter position modulo 4.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverSceneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Both arrays hold four entries and are indexed by the same position % 4, so a background
     * always pairs with the icon at the same index.
     */
    public int[] sceneBackgrounds = new int[]{R.drawable.shape_recover_scene_1, R.drawable.shape_recover_scene_2
            , R.drawable.shape_recover_scene_3, R.drawable.shape_recover_scene_4};

    public int[] sceneIcons = new int[]{R.mipmap.ic_item_cj_1, R.mipmap.ic_item_cj_2
            , R.mipmap.ic_item_cj_3, R.mipmap.ic_item_cj_4};

    public RecoverSceneAdapter() {
        super(R.layout.item_recover_scene);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {
        // Example: position 6 gives 6 % 4 = 2, the third background and the third icon.
        helper.setBackgroundResource(R.id.ll_item, sceneBackgrounds[helper.getAdapterPosition() % 4]);
        helper.setImageResource(R.id.iv_icon,sceneIcons[helper.getAdapterPosition()%4]);
        helper.setText(R.id.tv_title,item);
    }
}
