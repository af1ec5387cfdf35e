/*
 * Binds AudioV2Bean items to voice-list rows for BaseQuickAdapter. Each row shows the custom or
 * file name, duration, creation time, a play bar scaled by duration, a selection box and a free
 * badge. Row, checkbox, rename, only-watch and share actions are forwarded to the
 * OnAudioItemListener given through setListener. Selection is stored on each bean, so
 * getSelectedItems can collect it. isEditMode is read at bind time to show the rename and
 * only-watch buttons and to pick one of two time labels, so setEditMode takes effect on a row only
 * when that row is bound again.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.OnAudioItemListener;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioV2Adapter extends BaseQuickAdapter<AudioV2Bean, BaseViewHolder> {

    public boolean isEditMode;
    public OnAudioItemListener listener;

    public AudioV2Adapter() {
        super(R.layout.item_audio_list_v2);
        addChildClickViewIds(R.id.tv_chang_name, R.id.tv_only_watch, R.id.tv_share);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder holder, AudioV2Bean item) {
        // A non-empty custom name wins over the file name.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.getCustomName())
                ? item.getFileName() : item.getCustomName());
        // Duration gets a trailing double quote, so 12 shows as 12".
        holder.setText(R.id.tv_duration, item.getDuration() + "\"");
        // Both labels get the same text; edit mode decides which one is visible.
        holder.setText(R.id.tv_time, TimeFormatUtils.formatTime(
                item.getCreateTime().longValue(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_time1, TimeFormatUtils.formatTime(
                item.getCreateTime().longValue(), "yyyy-MM-dd HH:mm:ss"));

        setPlayLayoutWidth(holder.getView(R.id.ll_play),
                (int) item.getDuration());

        CheckBox checkBox = holder.getView(R.id.ck_item);
        // The listener is removed before the state is restored; otherwise a recycled row's old
        // listener would fire and change the selection of the item it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selection lives on the bean, so it survives rebinding and getSelectedItems sees
                // it.
                item.setSelected(isChecked);
                if (listener != null) {
                    listener.onCheckedChanged(item, isChecked, checkBox);
                }
            }
        });

        TextView changName = holder.getView(R.id.tv_chang_name);
        changName.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_chang_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRenameClick(item);
                }
            }
        });

        TextView onlyWatch = holder.getView(R.id.tv_only_watch);
        onlyWatch.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_time).setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_time1).setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        onlyWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOnlyWatchClick(item);
                }
            }
        });
        holder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(item);
                }
            }
        });

        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // The badge is shown only for a free item when checkIsGoh and isAdRecoverAllFree are both
        // false.
        TextView viewFree = holder.getView(R.id.tv_free);
        viewFree.setVisibility(item.isFree() && !SimplifyUtil.checkIsGoh()
                && !SimplifyUtil.isAdRecoverAllFree() ? View.VISIBLE : View.GONE);
    }


    /**
     * Width in dp is 70 plus 2 per second, capped at 200: 10 s gives 90 dp, and 65 s or more gives
     * 200. The cast assumes a LinearLayout parent; any exception is logged and the width stays as
     * it was.
     */
    public final void setPlayLayoutWidth(View view, int duration) {
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            int initWidth = 70;
            int widthPerSec = 2;
            int widthDp = duration * widthPerSec + initWidth;

            if (widthDp < 200) {
                params.width = DensityUtil.dp2px(widthDp);
            } else {
                params.width = DensityUtil.dp2px(200f);
            }
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    public void setListener(OnAudioItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a new list in data order, skipping null entries.
     */
    public List<AudioV2Bean> getSelectedItems() {
        List<AudioV2Bean> selectedItems = new ArrayList<>();
        for (AudioV2Bean item : getData()) {
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
}
