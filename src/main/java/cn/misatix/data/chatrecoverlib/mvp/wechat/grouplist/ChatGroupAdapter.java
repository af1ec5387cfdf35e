/*
 * Binds each ChatGroupBean to a row showing its name, formatted time, last message and a circular
 * avatar, with the name and message in red when WxDatabaseUtils flags the talker. A checkbox shows
 * on each row only in select mode. Ticking it stores the choice in the bean, hides the soft
 * keyboard and reports the row position to an optional listener. getSelectedBeans collects the
 * ticked beans from the adapter data. setSelectMode rebinds every row so checkbox visibility
 * follows the mode.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.belvotor.chat.recovery.manager.DateUtil2;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.OnItemCheckListener;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAdapter extends BaseQuickAdapter<ChatGroupBean, BaseViewHolder> {
    /**
     * Optional; when null, toggling a checkbox still updates the bean but no one is notified.
     */
    public OnItemCheckListener checkListener;

    // 当前是否为多选模式（控制CheckBox显示）
    public boolean isSelectMode = false;

    public ChatGroupAdapter() {
        super(R.layout.item_group);
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, ChatGroupBean item) {

        // 设置群组名称
        item.toString();
        helper.setText(R.id.tv_name, item.getGroupName());
        // Red for a highlighted talker and dark grey otherwise; the message color below applies
        // the same test negated, so name and message always get the same color.
        helper.setTextColor(R.id.tv_name, Color.parseColor(WxDatabaseUtils.isHighlightedTalker(item.getTalkerType(), item.getGropid()) ? "#EE0B0B" : "#222222"));
        // 设置最后一条消息时间（格式化处理）
        helper.setText(R.id.tv_time, DateUtil2.formatTime(item.getTime()));
        // 设置消息内容
        helper.setText(R.id.tv_msg, item.getContent());

        helper.setTextColor(R.id.tv_msg, Color.parseColor(!WxDatabaseUtils.isHighlightedTalker(item.getTalkerType(), item.getGropid()) ? "#222222" : "#EE0B0B"));

        // 加载群头像
        ImageView headerView = helper.getView(R.id.iv_header);
        new StringBuilder().append("headurl:").append(item.getHeadurl());
        // The placeholder icon shows until the avatar URL loads, and the loaded image is cropped
        // to a circle.
        Glide.with(headerView.getContext())
                .load(item.getHeadurl())
                .placeholder(R.mipmap.ic_wx_header)
                .circleCrop()
                .into(headerView);

// 初始化CheckBox（多选模式显示）
        CheckBox checkBox = helper.getView(R.id.ck_select);
        // 控制模式：单选模式隐藏CheckBox
        checkBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // 解绑监听，避免复用错乱
        checkBox.setOnCheckedChangeListener(null);
        // The tick state is kept in the bean, so a recycled row shows the right state. The
        // listener was cleared just before, so this setChecked does not fire the callback that was
        // bound for the item this view showed before.
        checkBox.setChecked(item.isSelected());

        // 重新绑定监听，将回调转发到外部
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The lambda captures this bind's item and holder, so a toggle updates the bean now
            // shown in the row.
            onCheckChanged(item, helper, checkBox, compoundButton, isChecked);
        });
        // 点击头像不做处理
        headerView.setOnClickListener(v -> onHeaderClick(v));
    }
    /**
     * Casts the row's context to BaseActivity, so this adapter must be used inside such an
     * activity.
     */
    private void onCheckChanged(ChatGroupBean model, BaseViewHolder helper, CheckBox checkBox, CompoundButton compoundButton, boolean isChecked) {
        model.setSelected(isChecked);
        ((BaseActivity) helper.itemView.getContext()).hideSoftInput(checkBox);
        if (checkListener != null) {
            // The position is read when the box is toggled, not when the row was bound; it can be
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            checkListener.onItemCheck(helper.getAdapterPosition());
        }
    }

    /**
     * 获取当前选中的聊天项
     * 
     * @return 选中的聊天项列表
     */
    public List<ChatGroupBean> getSelectedBeans() {
        // Returns a new list, empty when nothing is ticked; null entries in the data are skipped.
        List<ChatGroupBean> selected = new ArrayList<>();
        for (ChatGroupBean bean : getData()) {
            if (bean != null && bean.isSelected()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * 刷新数据并设置选择模式
     * 
     * @param isSelectMode 是否显示多选框
     */
    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
        // A full refresh is needed because checkbox visibility is only applied in convert.
        notifyDataSetChanged(); // 批量刷新
    }

    /**
     * Although empty, attaching this listener makes the avatar clickable, so a tap on it is
     * handled there and does not reach the row.
     */
    public static void onHeaderClick(View view) {}
}
