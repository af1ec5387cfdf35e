/*
 * Binds each PermissionItem to one item_permission_set row, putting its name and description in
 * their text views and one of two fixed labels in the status view. The label follows the item's
 * enabled flag, which the presenter sets before the list reaches this adapter.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.PermissionItem;
import cn.misatix.app.general.module.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PermissionSetAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    public PermissionSetAdapter(@Nullable List<PermissionItem> data) {

        super(R.layout.item_permission_set, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PermissionItem item) {

        helper.setText(R.id.tv_permission_name, item.getName());
        helper.setText(R.id.tv_permission_des, item.getDesc());
        TextView tv_status = helper.getView(R.id.tv_status);
        // The status reflects the enabled flag as last set, not a live permission check, so a
        // stale list shows a stale label.
        if (item.isEnabled()) {
            tv_status.setText("已开启");
        } else {
            tv_status.setText("已关闭");
        }
    }
}
