/*
 * Wraps a plain Dialog around a vertical RecyclerView driven by one BackUpAdapter. setData
 * replaces the listed backups, and the listener set through setListener runs only after the dialog
 * has closed.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Lists the backups found on the phone; tapping one picks it and closes the list.
 */
public class BackUpListDialog {
    public final Dialog dialog;
    /**
     * Created with the dialog and reused; each setData call hands it a new list.
     */
    public final BackUpAdapter adapter = new BackUpAdapter();

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BackUpListDialog(Context context) {
        dialog = new Dialog(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        dialog.setTitle("选择备份");
        dialog.setContentView(recyclerView);
    }

    public void setData(List<BackUpFileBean> files) {
        adapter.setNewInstance(files);
    }

    public void setListener(OnItemClickListener listener) {
        // Each call replaces the adapter's previous click listener.
        adapter.setOnItemClickListener((a, view, position) -> {
            // The dialog closes before the listener runs, so code in the listener sees it already
            // dismissed.
            dialog.dismiss();
            listener.onItemClick(a, view, position);
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Alias of show.
     */
    public void showDialog() {
        show();
    }
}
