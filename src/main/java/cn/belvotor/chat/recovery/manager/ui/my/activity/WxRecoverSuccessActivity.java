/*
 * Shows a confirmation screen after the manual recovery booking is paid, displaying text passed in
 * through the intent extras. Callers build the extras with createArguments. initToolbar then reads
 * them, finds the views and fills in the content, and both the back arrow and the back button
 * close the screen.
 */
package cn.belvotor.chat.recovery.manager.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

public class WxRecoverSuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_CONTENT = "key_content";

    public String contentText;

    public TextView tvTitle, tvContent, btnOneMore;


    @Override
    public void onClick(View view) {
        // Both close actions share this one listener, so it picks the action by view id; any other
        // id does nothing.
        switch (view.getId()) {
            //后退
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Stores the string under KEY_CONTENT, the same key that getBundleData reads back.
     */
    public static Bundle createArguments(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        return bundle;
    }

    public final void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            contentText = bundle.getString(KEY_CONTENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_recover_pay_success;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initToolbar() {
        // getBundleData must run before initView, which puts contentText into the content view.
        // initView must run before the title is set, because that is where tvTitle gets assigned.
        getBundleData();
        initView();
        changStatusDark(true);
        tvTitle.setText("");
    }

    @Override
    public void initEventAndData() {

    }

    public final void initView() {
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        tvContent = findViewById(R.id.tv_content);
        btnOneMore = findViewById(R.id.btn_onemore);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Shows the passed text with a fixed request appended asking the user to keep their phone
        // reachable.
        tvContent.setText(contentText + "请保持电话畅通");
    }

}
