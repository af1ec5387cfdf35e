/*
 * Lists recovered audio files, one row each, showing the file name, formatted size, id and a
 * selection checkbox. The selection state is kept on each AudioBean, so it survives view
 * recycling, and getSelectedItems reads it by scanning the adapter's data. tv_chang_name is the
 * only view registered for child clicks.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    public AudioAdapter() {
        super(R.layout.item_audio);

        addChildClickViewIds(R.id.tv_chang_name);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder viewHolder, AudioBean data) {
        ImageView iv_fileIcon = viewHolder.getView(R.id.iv_fileIcon);
        viewHolder.setText(R.id.tv_file_info1, DensityUtil.formatFileSize(data.getFile().length()));
        viewHolder.setText(R.id.tv_file_name, data.getFile().getName());
        viewHolder.setText(R.id.tv_file_id, data.getId());
        CheckBox ckItem = viewHolder.getView(R.id.ck_select);
        // The listener is cleared before setChecked so a recycled holder's previous listener
        // doesn't write this state into the previous row's bean.
        ckItem.setOnCheckedChangeListener(null);
        ckItem.setChecked(data.isSelected());
        ckItem.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectChanged(data, buttonView, isChecked));
    }


    private static void onSelectChanged(AudioBean data, CompoundButton buttonView, boolean isChecked) {
        // Only the bean's flag changes; the list is not rebound.
        data.setSelected(isChecked);

    }

    public List<AudioBean> getSelectedItems() {
        List<AudioBean> selectedItems = new ArrayList<>();
        for (AudioBean item : getData()) {
            // Null entries are skipped, and the result keeps the adapter's order.
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
}
