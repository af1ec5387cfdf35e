/*
 * Shows the result of an export. It reads the file path from the intent extras and displays the
 * file's name, size, and a zip or plain-file icon. It also offers sharing, renaming, back and
 * return-home actions. getBundleData, called from initToolbar, must set filePath before initView
 * runs, because updateFileInfo builds a File from it. Sharing posts a ShareFileEvent on RxBus, and
 * the only state shared between actions is filePath, file and editDialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.EditDialog;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.event.ShareFileEvent;

import java.io.File;

public class ExportSucessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key written by createArguments and read back by getBundleData.
     */
    public static final String PATH_KEY = "key_for_path";
    public TextView tvFileName,tvFileSize,tvTitle;
    public ImageView ivFileIcon;
    public String filePath;
    public File file;
    /**
     * Created on the first rename and reused for later ones.
     */
    public EditDialog editDialog = null;

    /**
     * Packs the path under PATH_KEY, for getBundleData to read back from the intent extras.
     */
    public static Bundle createArguments(String path) {
        Bundle args = new Bundle();
        args.putString(PATH_KEY, path);
        return args;
    }
    @Override
    public void initToolbar() {
        getBundleData();
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, filePath stays null, and new File(null) in updateFileInfo would then
        // throw a NullPointerException.
        if (bundle != null) {
            filePath = bundle.getString(PATH_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_sucess;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initEventAndData() {
        initView();
    }

    public final void initView() {
        tvFileName = (TextView) findViewById(R.id.tv_file_name);
        tvFileSize = (TextView) findViewById(R.id.tv_file_size);
        tvTitle = (TextView) findViewById(R.id.tv_navigation_bar_left_close);
        ivFileIcon = (ImageView) findViewById(R.id.iv_file);
        findViewById(R.id.ll_container_wechat).setOnClickListener(this);
        findViewById(R.id.ll_container_qq).setOnClickListener(this);
        findViewById(R.id.ll_container_more).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        updateFileInfo();
    }

    /**
     * Called again after every rename attempt, so the name and size always come from the current
     * filePath. The icon depends only on the suffix: "a.zip" gets the zip icon, and "a.txt" gets
     * the file icon.
     */
    public final void updateFileInfo() {
        file = new File(filePath);
        tvFileName.setText(file.getName());
        tvTitle.setText("导出成功");
        tvTitle.setVisibility(View.VISIBLE);
        tvFileSize.setText(DensityUtil.formatFileSize(file.length()));
        ivFileIcon.setImageResource(file.getName().endsWith(".zip") ? R.mipmap.ic_export_zip : R.mipmap.ic_export_file);
    }

    /**
     * The listener is replaced on every call, so onConfirm always works on the file passed in this
     * time. The field is pre-filled with the base name and input is capped at 64 characters.
     */
    public final void showRenameDialog(final File target) {
        if (editDialog == null) {
            editDialog = new EditDialog(mActivity, "编辑", null, null);
        }
        editDialog.getEditView().setText(CurrencyUtil.getNameWithoutExt(target.getName()));
        editDialog.setMaxLength(64);
        editDialog.setOnDialogClickListener(new EditDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // 检查输入是否为空
                String trimmedString = editDialog.getEditView().getTrimmedString();
                if (TextUtils.isEmpty(trimmedString)) {
                    showToast("输入不能为空");
                    return;
                }
                editDialog.dismiss();
                // 执行重命名操作
                String newName = trimmedString + target.getName().substring(CurrencyUtil.getNameWithoutExt(target.getName()).length());
                String newPath = target.getParent() + File.separator + newName;
                // filePath changes only when the rename succeeds. After a failed rename,
                // updateFileInfo rebuilds the view from the old path.
                if (FileUtils4.renameFile(target, newName)) {
                    filePath = newPath;
                }
                updateFileInfo();
            }

            @Override
            public void onCancel() {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving too soon after the previous one are ignored.
        if(isFastRepeatClick()){
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_container_wechat) {
            // The event's code selects the share channel: 1 and 2 for the two named targets. The
            // constructor without a code is used for the generic "more" option.
            RxBus.getDefault().post(new ShareFileEvent(this, filePath, 1));
        } else if (id == R.id.ll_container_qq) {
            RxBus.getDefault().post(new ShareFileEvent(this, filePath, 2));
        } else if (id == R.id.ll_container_more) {
            RxBus.getDefault().post(new ShareFileEvent(this, filePath));
        }  else if (id == R.id.tv_edit || id == R.id.iv_edit) {
            showRenameDialog(file);
        }  else if (id == R.id.tv_back_home) {
            // When the running package equals one hard-coded package name, its main activity is
            // opened by explicit component. Otherwise SchemeRouter opens the main screen with
            // argument 0. Both paths close this screen.
            if (getPackageName().equals("com.datarec.wxrec.helper")) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                ComponentName cn = new ComponentName("com.datarec.wxrec.helper",
                        "com.datarec.wxrec.helper.activity.MainActivity");
                intent.setComponent(cn);
                startActivity(intent);
                finish();
            }else{
                SchemeRouter.openMainActivity(ExportSucessActivity.this,0);
                finish();
            }
        }
    }
}
