/*
 * Binds each ChatRoomBean to a contact row with the room's show name and its avatar, loaded by
 * Glide as a circle crop with a placeholder. A checkbox appears only in select mode. Selection is
 * stored on each bean, so it survives rebinds and scrolling, and getSelectedItems gathers it from
 * the current data. A checkbox change updates the bean, hides the keyboard through the hosting
 * BaseActivity and passes the row position to the check listener.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.OnItemCheckListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListAdapter extends BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {

    /**
     * Read on every bind; change it through setSelectMode so the visible rows are redrawn.
     */
    public boolean selectMode = false;
    public OnItemCheckListener checkListener;

    public ChatRoomListAdapter() {
        super(R.layout.item_contact);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, final ChatRoomBean item) {
        item.toString();
        helper.setText(R.id.tv_name, item.getChatroom().getShowname());
        ImageView imageView = helper.getView(R.id.iv_header);
        new StringBuilder().append("headurl:").append(item.getChatroom().getHeadurl());
        com.bumptech.glide.Glide.with(imageView.getContext()).load(item.getChatroom().getHeadurl())
                .placeholder(R.mipmap.ic_wx_header).circleCrop().into(imageView);

        CheckBox checkBox = helper.getView(R.id.ck_select);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // A recycled view still carries the listener of the bean it showed before; clearing it
        // first stops setChecked from changing that other bean's flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setSelected(isChecked);
            ((BaseActivity) helper.itemView.getContext()).hideSoftInput(checkBox);
            if (checkListener != null) {
                checkListener.onItemCheck(helper.getAdapterPosition());
            }
        });
    }

    public List<ChatRoomBean> getSelectedItems() {
        List<ChatRoomBean> selected = new ArrayList<>();
        for (ChatRoomBean item : getData()) {
            // Null entries are skipped; the result is a new list and is empty when nothing is
            // checked.
            if (item != null && item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // A full rebind shows or hides the checkbox on every visible row.
        notifyDataSetChanged();
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

}
