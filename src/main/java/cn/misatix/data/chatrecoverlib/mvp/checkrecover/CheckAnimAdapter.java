/*
 * Shows each path item with the external storage root and its trailing separator removed, so rows
 * display paths relative to that root.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Environment;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

public class CheckAnimAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CheckAnimAdapter() {
        super(R.layout.item_check_recover);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, String item) {

        // Example: with root "/storage/emulated/0", "/storage/emulated/0/a/b.db" shows "a/b.db";
        // replace removes every occurrence, and paths outside the root are shown unchanged.
        String showText = item.replace(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator,"");
        helper.setText(R.id.tv_path,showText);
    }
}
