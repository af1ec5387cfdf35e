/*
 * Builds an AlertDialog whose body is a vertical list of strings, shown in a RecyclerView through
 * a ComboHitAdapter that uses one row layout per item. The constructor inflates the view and
 * creates the dialog right away, so show, dismiss and setData can be called straight after
 * construction. Only setData changes the list afterwards.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.adapter.ComboHitAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComboHitDialog {
    public Context context;
    public AlertDialog dialog;

    public RecyclerView recyclerView;
    public ComboHitAdapter adapter;
    public List<String> data = new ArrayList<>();

    public ComboHitDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Order matters here: recyclerView has to be looked up before initRecyclerView runs, because
     * that method sets its layout manager and adapter. The left button only closes the dialog.
     */
    public final void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_combo_hit, null);
        TextView tvLeft = (TextView) mDialogView.findViewById(R.id.tv_dialog_left_btn);
        recyclerView = (RecyclerView)mDialogView. findViewById(R.id.recycler_view);
        initRecyclerView();
        tvLeft.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        builder.setView(mDialogView);
        dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initRecyclerView() {
        // The adapter starts on the empty list held in data.
        adapter = new ComboHitAdapter(R.layout.item_vip_hit, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Replaces both the field and the adapter's contents, so the list on screen follows the new
     * data.
     */
    public void setData(List<String> data) {
        this.data = data;
        adapter.replaceData(data);
    }


    public void show() {
        dialog.show();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is written after dialog.show() and is 80% of the screen width, so a 1080 px wide
        // screen gives 864 px; the height stays as the window sets it.
        params.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

}
