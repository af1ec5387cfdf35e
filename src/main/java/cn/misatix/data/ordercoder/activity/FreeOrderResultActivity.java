/*
 * Offers two exits: the back arrow only closes this screen, while the home button opens the main
 * activity through SchemeRouter with argument 1 and then closes it.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.ordercoder.R;

/**
 * 免费数据恢复提交成功
 */
public class FreeOrderResultActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sucess;
    }

    @Override
    public void inject() {
        // The guard keeps an existing presenter if inject runs again.
        if (mPresenter == null) {
            mPresenter = new BasePresenter();
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initEventAndData() {
        // The listeners are wired here because initToolbar does nothing on this screen.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_back_home) {
            SchemeRouter.openMainActivity(this, 1);
            // Finishing after routing keeps this screen off the back stack.
            finish();
        }
    }
}
