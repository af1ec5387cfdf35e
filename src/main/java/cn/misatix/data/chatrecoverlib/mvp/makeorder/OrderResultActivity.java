/*
 * Shows the order result screen with two exits. The left navigation icon only closes it. The
 * back-home button opens the main screen, posts an order-list update and a tab event on the RxBus,
 * and then closes this screen.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.view.View;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.event.UpdateOrderListEvent;
import cn.misatix.data.http.core.event.TabEvent;

public class OrderResultActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {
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
        // The screen has no presenter logic, so a plain BasePresenter is created, and only if none
        // is set yet.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow path posts no events and just finishes.
        if (id == R.id.iv_navigation_bar_left) {
            this.finish();
        } else if (id == R.id.tv_back_home) {
            //打开主页
            SchemeRouter.openMainActivity(this, 1);
            // Both events are posted after the main-screen route call and before finish: first the
            // order-list update, then TabEvent(1).
            RxBus.getDefault().post(new UpdateOrderListEvent());
            RxBus.getDefault().post(new TabEvent(1));
            finish();
        }
    }
}
