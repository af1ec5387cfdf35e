package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds backup file rows: name, formatted size, and a flag view.
 */
public class BackUpAdapter extends BaseQuickAdapter<BackUpFileBean, BaseViewHolder> {

    public BackUpAdapter() {
        super(R.layout.item_backup_file);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, BackUpFileBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, DensityUtil.formatSize(item.getSize(), 2));
        // The flag is visible only on the row at position 0. Every other row hides it.
        helper.setVisible(R.id.tv_flag, helper.getPosition() == 0);
    }
}
