/*
 * Binds ContactBean rows, each with a name, an optional remark, a round avatar, a pinyin
 * first-letter section header and a selection checkbox, and collects the beans the user has
 * ticked. convert decides whether to show a section header by comparing the row's first letter
 * with the previous row's. selectMode, changed through setSelectMode, shows or hides every
 * checkbox. Each checkbox change is written back into its bean and reported to checkListener.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.PinyinUtils;
import cn.belvotor.chat.recovery.manager.OnItemCheckListener;
import cn.belvotor.chat.recovery.manager.NonNullAnnotation;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public OnItemCheckListener checkListener;
    public boolean selectMode=false;

    public ContactAdapter() {
        super(R.layout.item_contact);
    }


    @Override
    public void convert(@NonNullAnnotation BaseViewHolder holder, ContactBean item) {
        holder.setText(R.id.tv_name, item.getShowname());
        // Rows that WxDatabaseUtils.isHighlightedTalker accepts for their type and username get a
        // red name instead of dark grey; the same test later hides their letter header.
        holder.setTextColor(R.id.tv_name, Color.parseColor(WxDatabaseUtils.isHighlightedTalker(item.getType(), item.getUsername()) ? "#EE0B0B" : "#262626"));
        // The remark line is hidden when the remark is empty; its text is still set, with nothing
        // after the prefix.
        holder.setGone(R.id.tv_name1, TextUtils.isEmpty(item.getConRemark()));
        holder.setText(R.id.tv_name1, "备注：" + (TextUtils.isEmpty(item.getConRemark()) ? "" : item.getConRemark()));
        ImageView imageView = holder.getView(R.id.iv_header);
        com.bumptech.glide.Glide.with(imageView)
                .load(item.getHeadurl())
                .placeholder(R.mipmap.ic_wx_header)
                .circleCrop()
                .into(imageView);
        TextView tvLetter = holder.getView(R.id.tv_first_letter);

        // headerPosition is the adapter position of the first data row: 1 when a header view takes
        // position 0, otherwise 0.
        int headerPosition = 0;
        if (getHeaderLayoutCount() > 0) {
            headerPosition = 1;
        }
        try {
            if (holder.getAdapterPosition() == headerPosition) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText( PinyinUtils.getFirstLetter(item.getShowname()));
            } else {
                String currentLetter = PinyinUtils.getFirstLetter(item.getShowname());
                // Example: with one header, the row at layout position 5 is data item 4, and
                // getItem(5 - 2) reads the previous item, 3; without a header, getItem(5 - 1)
                // reads item 4 for data item 5.
                String lastLetter = PinyinUtils.getFirstLetter(getItem(holder.getLayoutPosition() - (headerPosition + 1)).getShowname());
                //当前item字母不等于上一个item字母，则是新的分组
                if (!TextUtils.equals(currentLetter, lastLetter)) {
                    tvLetter.setVisibility(View.VISIBLE);
                    tvLetter.setText(PinyinUtils.getFirstLetter(item.getShowname()));
                } else {
                    tvLetter.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Any failure here, such as a previous index outside the data, hides the letter header
            // instead of stopping the bind.
            tvLetter.setVisibility(View.GONE);
        }
        if (WxDatabaseUtils.isHighlightedTalker(item.getType(), item.getUsername())) {
            tvLetter.setVisibility(View.GONE);
        }

        CheckBox checkBox = holder.getView(R.id.ck_select);
        checkBox.setVisibility(selectMode?View.VISIBLE:View.GONE);
        // The listener is cleared before setChecked, so restoring a recycled view's state does not
        // fire the old row's callback and change its bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(item,holder,checkBox,buttonView,isChecked));
    }

    private void onCheckChanged(ContactBean item,BaseViewHolder holder,CheckBox checkBox,CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
        // Assumes the row's context is a BaseActivity; the keyboard is hidden on every checkbox
        // change.
        BaseActivity baseActivity =(BaseActivity) holder.itemView.getContext();
        baseActivity.hideSoftInput(checkBox);
        if (checkListener != null) {
            checkListener.onItemCheck(holder.getAdapterPosition());
        }
    }

    /**
     * Returns a new list of the selected non-null beans in data order; with nothing selected it
     * returns an empty list, never null.
     */
    public List<ContactBean> getSelectedBeans() {
        List<ContactBean> beans = new ArrayList<>();
        List<ContactBean> data = getData();
        for (ContactBean datum : data) {
            if (datum != null && datum.isSelected()) {
                beans.add(datum);
            }
        }
        return beans;
    }

    public void setSelectMode(boolean selectMode) {
        // Redraws every row so that convert shows or hides each checkbox.
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
