/*
 * Second page of the backup guide: one entry copies a fixed web address for desktop backup
 * software to the clipboard and confirms with a toast, and the start button moves on to
 * ReadDbFileActivity. The back icon closes the page, and a plain BasePresenter is used because the
 * page has no logic of its own.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

public class BackUpStep2Activity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_step_2;
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_step_1).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.transparentStatusBar(this);
        changStatusDark(false);
    }

    @Override
    public void inject() {
        // Keeps an already assigned presenter, as in BackUpStep1Activity.
        if (mPresenter == null) mPresenter = new BasePresenter<>();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.iv_step_1) {
            // The clip label is empty; only the plain-text address matters, and setting it
            // replaces whatever the clipboard held before.
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("", "https://consumer.huawei.com/cn/support/hisuite/");
            cmb.setPrimaryClip(mClipData);
            showToast("复制到粘贴板成功");
        } else if (viewId == R.id.tv_start) {
            // This skips straight to the database-reading screen, the same target as the step-two
            // entry on the first guide page.
            startActivity(ReadDbFileActivity.class);
        }
    }

}
