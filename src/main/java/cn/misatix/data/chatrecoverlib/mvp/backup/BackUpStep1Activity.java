/*
 * First page of the backup guide, made only of navigation: the back icon closes the page, the
 * step-one entry and the start button open BackUpStep2Activity, and the step-two entry opens
 * ReadDbFileActivity. It has no presenter logic of its own.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

public class BackUpStep1Activity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up_step_1;
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_step1).setOnClickListener(this);
        findViewById(R.id.tv_step2).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.transparentStatusBar(this);
        changStatusDark(false);
    }

    @Override
    public void inject() {
        // An already assigned presenter is kept, so calling inject again does not replace it.
        if (mPresenter == null) mPresenter = new BasePresenter<>();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The view id picks the action, and ids not listed here do nothing.
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.tv_step1 || viewId == R.id.tv_start) {
            startActivity(BackUpStep2Activity.class);
        } else if (viewId == R.id.tv_step2) {
            startActivity(ReadDbFileActivity.class);
        }
    }

}
