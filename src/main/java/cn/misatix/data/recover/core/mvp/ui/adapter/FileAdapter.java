/*
 * Binds each File to a row showing its type icon, formatted size, last-modified time and name,
 * plus one action button that reports taps through the adapter's child-click callback. The button
 * label comes from the shared mode field, so setMode relabels every row at once.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ImageLoader2;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

//文件
public class FileAdapter extends BaseQuickAdapter<File,BaseViewHolder> {

    /**
     * Selects the action label: 0 recover, 1 export, 2 delete. Any other value sets no label, so a
     * row keeps whatever text its layout or an earlier binding left there.
     */
    public int mode = 0;

    public FileAdapter () {
        super(R.layout.item_file);
        addChildClickViewIds(R.id.tv_recover);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, File item) {
        ImageLoader2.loadFileIcon((ImageView) helper.getView(R.id.iv_fileIcon),item.getPath());
        ((TextView)helper.getView(R.id.tv_file_info1)).setText(DensityUtil.formatFileSize(item.length(),1));
        helper.setText(R.id.tv_file_time, TimeFormatUtils.formatTime(item.lastModified()));
        helper.setText(R.id.tv_file_name,item.getName());
        switch (mode){
            case 1:
            helper.setText(R.id.tv_recover,"导出");
            break;
            case 0:
                helper.setText(R.id.tv_recover,"恢复");
                break;
            case 2:
                helper.setText(R.id.tv_recover,"删除");
                break;
        }
    }

    public void setMode(int mode){
        this.mode=mode;
        notifyDataSetChanged();
    }
}
