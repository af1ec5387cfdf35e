/*
 * Shows audio items in groups. Each row has a header checkbox, a title, an item count and a nested
 * list backed by a new edit-mode AudioV2Adapter. Checking the header sets selection on the group
 * and on each child, reports each child to itemCheckListener, then rebinds the nested list.
 * getSelectedItems walks the children of every group. setItemCheckListener must be called before
 * rows are bound, because convert hands the listener to a nested adapter only when it is already
 * set.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.ItemCheckListener;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioGroupAdapter extends BaseQuickAdapter<AudioGroupBean, BaseViewHolder> {

    /**
     * Handed to each nested adapter and called once per child when a group header is toggled; it
     * may stay null.
     */
    public ItemCheckListener itemCheckListener;

    public AudioGroupAdapter() {
        super(R.layout.item_audio_list_group);

    }

    @Override
    public void convert(@NonNull3 BaseViewHolder viewHolder, AudioGroupBean data) {
        CheckBox ck_top = viewHolder.getView(R.id.ck_top);
        TextView tv_top_title = viewHolder.getView(R.id.tv_top_title);
        TextView tv_top_num = viewHolder.getView(R.id.tv_top_num);
        // Cleared before setChecked so the recycled holder's previous listener doesn't fire for
        // the previous group's data.
        ck_top.setOnCheckedChangeListener(null);
        ck_top.setChecked(data.isSelected());
        // A new child adapter is built on every bind and given the group's own list, so child
        // selection flags live on the shared AudioV2Bean objects.
        AudioV2Adapter adapter = new AudioV2Adapter();
        adapter.setEditMode(true);
        adapter.setNewInstance(data.getData());
        ck_top.setOnCheckedChangeListener(null);
        ck_top.setChecked(data.isSelected());
        ck_top.setOnCheckedChangeListener((buttonView, isChecked) -> onGroupChecked(data, adapter, buttonView, isChecked));
        tv_top_title.setText(data.getTitle());
        // Count text comes from the group's list size; 3 items give "共3条".
        tv_top_num.setText("共" + data.getData().size() + "条");

        RecyclerView rv_audio = viewHolder.getView(R.id.rv_audio);
        rv_audio.setLayoutManager(new LinearLayoutManager(rv_audio.getContext()));
        rv_audio.setAdapter(adapter);
        if (null != itemCheckListener) {
            adapter.setListener(itemCheckListener);
        }

    }

    private void onGroupChecked(AudioGroupBean data, AudioV2Adapter adapter, CompoundButton buttonView, boolean isChecked) {
        data.setSelected(isChecked);
        for (AudioV2Bean groupItem : data.getData()) {
            groupItem.setSelected(isChecked);
            if (itemCheckListener != null) {
                // indexOf gives the child's position in the nested adapter; getViewByPosition
                // returns null when that child's row isn't laid out, so the listener can receive a
                // null checkbox.
                int index = data.getData().indexOf(groupItem);
                CheckBox childCheckBox = (CheckBox) adapter.getViewByPosition(index, R.id.ck_item);
                itemCheckListener.onItemChecked(groupItem, isChecked, childCheckBox);
            }
        }
        // Rebinding makes the child checkboxes show the flags just set.
        adapter.notifyDataSetChanged();
    }

    public List<AudioV2Bean> getSelectedItems() {
        List<AudioV2Bean> selectedItems = new ArrayList<>();
        for (AudioGroupBean group : getData()) {
            for (AudioV2Bean item : group.getData()) {
                // Reads the bean flags rather than the views, so children scrolled off-screen are
                // included.
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        this.itemCheckListener = listener;
    }

}
