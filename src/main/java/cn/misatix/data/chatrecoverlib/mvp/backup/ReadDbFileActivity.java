/*
 * An activity screen that sends a start tap to the presenter to find backup files, then has the
 * presenter parse either the only file found or the one the user picks. The presenter reports back
 * through showBackUpFiles, showMessage, onWxDataLoaded and showWxUsers. A single loading dialog is
 * created lazily and shared by progress messages and their dismissal. A single selection dialog is
 * created lazily and reused. Parsed users are handed to the user list screen as a bundle.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;
import android.widget.Toast;

import cn.belvotor.chat.recovery.manager.AnalyticsEvent;
import cn.belvotor.chat.recovery.manager.BackUpListDialog;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.LoadingDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadDbFileActivity extends BaseActivity<WxUserPresenter> implements WxUserContract.View2, View.OnClickListener {

    /**
     * Replaced wholesale by showBackUpFiles; the selection dialog receives this same list, so a
     * clicked position indexes the matching file here.
     */
    public List<BackUpFileBean> backUpFiles = new ArrayList<>();

    public BackUpFileBean selectedFile;

    public BackUpListDialog fileSelectDialog;

    public LoadingDialog loadingDialog;

    /**
     * Presenter progress text is shown in the shared loading dialog, which is created on first
     * use.
     */
    @Override
    public void showMessage(String message) {
        showProgressDialog(message);
    }

    @Override
    public void onWxDataLoaded() {
        // The dialog exists only after a first progress message, so a load finishing before any
        // message must not dereference null.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void showWxUsers(List<WxUserBean> wxUserBeans) {
        startActivity(WxUserListActivity.class,WxUserListActivity.newBundle(wxUserBeans));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_db_file;
    }

    @Override
    public void initEventAndData() {
        // the reported event depends on the host app's package
        switch (getPackageName()) {
            case "cn.mashanghudong.chat.recovery":
                FileUtils4.logEvent(AnalyticsEvent.READ_DB_FILE_ALT_PACKAGE);
                break;
            default:
                FileUtils4.logEvent(AnalyticsEvent.READ_DB_FILE);
                break;
        }
        initView();
        WxDatabaseUtils.loadNativeLibs(this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setImmersive(this);
        changStatusDark(false);
    }

    public final void initView() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // A presenter already assigned is kept; one is created only when none is set.
        if (null == mPresenter) {
            mPresenter = new WxUserPresenter();
        }
    }


    public final void showFileSelectDialog() {
        // The dialog and its click listener are built once; later calls only refresh its data with
        // the current backUpFiles and show it again.
        if (null == fileSelectDialog) {
            fileSelectDialog = new BackUpListDialog(this);
            fileSelectDialog.setListener((BaseQuickAdapter adapter, View view, int position) -> {
                onFileItemClick(adapter, view, position);
            });
        }
        fileSelectDialog.setData(backUpFiles);
        fileSelectDialog.showDialog();
    }


    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the dialog, whose data was set from backUpFiles just before
        // showing, so the same index selects the same file.
        selectedFile = backUpFiles.get(position);
        mPresenter.parseWxData(selectedFile);
    }


    public final void showProgressDialog(String message) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.showDialog();
    }


    @Override
    public void showBackUpFiles(List<BackUpFileBean> files) {
        backUpFiles = files;
        // Zero files shows a not-found toast, exactly one file is parsed at once without a dialog,
        // and two or more open the selection dialog.
        if (backUpFiles.size() > 0) {
            if (backUpFiles.size() > 1) {
                showFileSelectDialog();
            } else {
                mPresenter.parseWxData(backUpFiles.get(0));
            }
        } else {
            Toast.makeText(mActivity, "未检测到备份文件,请确认是否拷贝到指定目录",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            // Results come back asynchronously through showBackUpFiles.
            mPresenter.loadBackUpFiles(false);
        } else if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.tv_back) {
            // The back text opens the previous step screen before closing this one, while the
            // toolbar arrow only closes.
            startActivity(BackUpStep2Activity.class);
            finish();
        }
    }
}
