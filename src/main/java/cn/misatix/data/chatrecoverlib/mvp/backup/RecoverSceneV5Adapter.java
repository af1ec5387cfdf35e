/*
 * Binds each text item as a row title and styles the row with a background and title color both
 * chosen by adapter position modulo 4.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.graphics.Color;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecoverSceneV5Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Four entries to match the modulo 4 index; the last two hold the same background.
     */
    public int[] sceneBackgrounds = new int[]{R.drawable.bg_item_sence1,R.drawable.bg_item_sence2
            ,R.drawable.bg_item_sence3,R.drawable.bg_item_sence3};

    /**
     * Parallel to sceneBackgrounds, and the last two colors are equal as well, so indexes 2 and 3
     * render alike.
     */
    public String[] sceneTextColors = new String[]{
            "#FF5D00","#09BB9F","#014FD7","#014FD7"
    };

    public RecoverSceneV5Adapter() {
        super(R.layout.item_recover_scene_v5);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_title, item);
        helper.setBackgroundResource(R.id.ll_item, sceneBackgrounds[helper.getAdapterPosition() % 4]);
        // Example: position 7 gives 7 % 4 = 3, the repeated background and "#014FD7";
        // Color.parseColor throws on a malformed color string.
        helper.setTextColor(R.id.tv_title,Color.parseColor(sceneTextColors[helper.getAdapterPosition()%4]));
    }
}
