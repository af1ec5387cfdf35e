/*
 * Shows a fixed screen that sets no content of its own and clears its title. Both the back arrow
 * and the back button just close it.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;
import android.widget.TextView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.ordercoder.R;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvCenterTitle;
    public TextView tvContent;
    public TextView btnOneMore;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initToolbar() {
        // initView has to run first, because it assigns tvCenterTitle, which the title reset below
        // uses.
        initView();
        changStatusDark(true);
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
            finish();
        }
    }
}
