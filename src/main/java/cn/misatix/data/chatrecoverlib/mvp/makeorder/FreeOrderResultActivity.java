/*
 * Shows the screen that confirms a submitted order, with two ways out: the back arrow closes it,
 * and the back-home button opens the main activity through SchemeRouter and then closes it.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.view.View;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

/**
 * 提交订单成功提示
 */
public class FreeOrderResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sucess;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // Creates a plain BasePresenter only while the field is still null, so a presenter that is
        // already set is kept.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();

        } else if (i == R.id.tv_back_home) {
            SchemeRouter.openMainActivity(this,1);
            // Finishing after opening the main screen keeps this result screen off the back stack.
            finish();
        }
    }
}
