/*
 * Shows search results as checkable file rows and keeps each row's selected flag in its
 * FileSelectBean, so the selection lives in the data list rather than in the views. Checkbox
 * toggles write the flag back and notify the optional RecoverListCallback. getSelectedFiles and
 * getSelectedBeans scan the current data for flagged beans. setResults swaps in a new list and
 * picks a change notification by comparing the old and new sizes.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ImageLoader2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索页展示数据
 */
public class FileSearchAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    /**
     * Last list given to setResults, which may be null after that call.
     */
    public List<FileSelectBean> results;
    public RecoverListCallback listener;


    public FileSearchAdapter() {
        super(R.layout.item_file_search);
        results = new ArrayList<>();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FileSelectBean item) {
        if (item == null) {
            return;
        }
        ImageLoader2.loadFileIcon((ImageView) helper.getView(R.id.iv_fileIcon), item.getFile().getPath());
        helper.setText(R.id.tv_file_info1, DensityUtil.formatFileSize(item.getFile().length(), 1));
        helper.setText(R.id.tv_file_time, TimeFormatUtils.formatTime(item.getFile().lastModified()));
        helper.setText(R.id.tv_file_name, item.getFile().getName());
        CheckBox checkBox = helper.getView(R.id.ck_select);
        // The listener is detached before setChecked so that restoring a recycled row's state does
        // not fire the previous binding's callback and flip that item's selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(helper, item, buttonView, isChecked));
    }

    private void onItemChecked(BaseViewHolder helper, FileSelectBean item, CompoundButton buttonView, boolean isChecked) {
        // Looks the bean up by the holder's current adapter position, so the flag is written to
        // whatever item occupies that row now.
        FileSelectBean object = this.getData().get(helper.getAdapterPosition());
        object.setSelected(isChecked);
        //通知
        if (listener != null) {
            listener.onItemChanged(item, helper.getAdapterPosition());
        }
    }

    /**
     * 获取选中的文件
     */
    public List<File> getSelectedFiles() {
        List<File> list = new ArrayList<>();
        for (FileSelectBean bean : this.getData()) {
            if (bean.isSelected()) {
                list.add(bean.getFile());
            }
        }
        return list;
    }

    public List<FileSelectBean> getSelectedBeans() {
        List<FileSelectBean> list = new ArrayList<>();
        for (FileSelectBean bean : this.getData()) {
            if (bean.isSelected()) {
                list.add(bean);
            }
        }
        return list;
    }


    public void setResults(List<FileSelectBean> list) {
        this.results = list;
        // Read before setNewData replaces the data, so this is the old item count.
        int currentCount = getData().size();
        this.setNewData(list);
        if (results != null) {
            //最新的item数量
            int resultCount = results.size();
            if (currentCount == 0) {
                //新的
                notifyDataSetChanged();
            } else {
                // Growing from 10 to 15 items notifies only the 5 items starting at position 10.
                // Shrinking refreshes everything. Equal sizes send no extra notification here.
                if (currentCount < resultCount) {
                    notifyItemRangeChanged(currentCount, resultCount - currentCount);
                } else if (currentCount > resultCount) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setListener(RecoverListCallback delegate) {
        this.listener = delegate;
    }

}
