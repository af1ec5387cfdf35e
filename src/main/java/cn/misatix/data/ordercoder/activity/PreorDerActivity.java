/*
 * Shows a fixed screen with a cleared title, a back arrow and a back button. The arrow only closes
 * it. The button also opens the main activity and posts a FinishActyEvent naming CoderListActivity
 * on RxBus before closing.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.other.FinishActyEvent;
import cn.misatix.data.ordercoder.R;

public class PreorDerActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvCenterTitle;
    public TextView tvContent;
    public TextView btnOneMore;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_der_success;
    }

    @Override
    public void initToolbar() {
        changStatusDark(true);
        // initView must run before the title reset below, because it is where tvCenterTitle is
        // assigned.
        initView();
        tvCenterTitle.setText("");
    }


    public final void initView() {
        tvCenterTitle = findViewById(R.id.tv_navigation_bar_center);
        tvContent = findViewById(R.id.tv_content);
        btnOneMore = findViewById(R.id.btn_onemore);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void inject() {
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.btn_back) {
            // Opens the main activity with argument 0, then broadcasts the event so that listeners
            // for CoderListActivity can react, and finally closes this screen.
            SchemeRouter.openMainActivity(this, 0);
            RxBus.getInstance().post(new FinishActyEvent("CoderListActivity"));
            finish();
        }
    }
}
