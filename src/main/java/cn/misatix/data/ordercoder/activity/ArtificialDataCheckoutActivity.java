/*
 * Runs a short questionnaire before a recovery check, then sends the user to the engineer list or
 * a service web page. Launchers pass a filter list and an origin type through createBundle, and
 * getBundleData reads them back in initEventAndData. The first filter entry picks the wording of
 * question 3. The checkout button checks that questions 1 to 3 are answered, then showCheckDialog
 * opens a CheckDialog of type 2 or 1. The dialog callbacks and the manual button forward the same
 * filter list and origin type to CoderListActivity.
 */
package cn.misatix.data.ordercoder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CheckDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.ordercoder.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArtificialDataCheckoutActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    /**
     * These keys hold the same strings as CoderListActivity's keys, so a bundle built by either
     * class reads the same in both.
     */
    public static final String KEY_FILTER = "key_filter";
    public static final String KEY_FROM = "key_from";
    public RadioGroup rg1,rg2,rg3,rg4;
    public RadioButton rb1No,rb1Yes;
    public RadioButton rb2Yes,rb2No;
    public RadioButton rb31,rb32,rb33;
    public RadioButton rb41,rb42,rb43;
    public TextView tvTitle3;
    /**
     * Starts as an empty list so the first-entry check has something to test when the activity
     * opens without extras.
     */
    public List<String> filterList = new ArrayList<>();
    /**
     * Origin code passed unchanged to CoderListActivity; it defaults to 0 when the extra is
     * missing.
     */
    public int fromType;
    /**
     * Created on the first showCheckDialog call and reused afterwards, with its type reset each
     * time.
     */
    public CheckDialog checkDialog;

    /**
     * Leaves out the origin type, so getBundleData falls back to 0. The list must be Serializable
     * at runtime, such as an ArrayList, or the cast throws ClassCastException.
     */
    public static Bundle createFilterBundle(List<String> filterList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILTER, (Serializable) filterList);
        return bundle;
    }

    /**
     * Same as createFilterBundle, plus the origin type that getBundleData reads back.
     */
    public static Bundle createBundle(List<String> filterList, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILTER, (Serializable) filterList);
        bundle.putInt(KEY_FROM, fromType);
        return bundle;
    }

    /**
     * Both extras are read only when the intent carries any; otherwise filterList and fromType
     * keep their initial values.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filterList = (List<String>) bundle.getSerializable(KEY_FILTER);
            fromType = bundle.getInt(KEY_FROM, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_artificial_data_check;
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
        StatusBarUtil.setStatusBar(mActivity);
    }

    @Override
    public void initEventAndData() {
        // Extras must be read and views bound before the title check below, because it uses
        // filterList and tvTitle3.
        getBundleData();
        initView();
        // Only the first filter decides the wording of question 3. An entry containing the first
        // app name wins over the second; with neither, the layout's default text stays.
        if (filterList.size() > 0) {
            if (filterList.get(0).contains("QQ")) {
                tvTitle3.setText("3、您最近是否有卸载过QQ？");
            } else if (filterList.get(0).contains("微信")) {
                tvTitle3.setText("3、您最近是否有卸载过微信？");
            }
        }
    }

    public final void initView() {
        rg1 = findViewById(R.id.rg_1);
        rb1Yes = findViewById(R.id.rb_1_yes);
        rb1No = findViewById(R.id.rb_1_no);
        rg2 = findViewById(R.id.rg_2);
        rb2Yes = findViewById(R.id.rb_2_yes);
        rb2No = findViewById(R.id.rb_2_no);
        rg3 = findViewById(R.id.rg_3);
        rb31 = findViewById(R.id.rb_3_1);
        rb32 = findViewById(R.id.rb_3_2);
        rb33 = findViewById(R.id.rb_3_3);
        rg4 = findViewById(R.id.rg_4);
        rb41 = findViewById(R.id.rb_4_1);
        rb42 = findViewById(R.id.rb_4_2);
        rb43 = findViewById(R.id.rb_4_3);
        tvTitle3 = findViewById(R.id.tv_title_3);

        // Only these three views have listeners; the radio buttons are read when onClick runs.
        findViewById(R.id.btn_checkout).setOnClickListener(this);
        findViewById(R.id.btn_artificial).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * The dialog is reused, so setType and a fresh listener are applied on every call before it is
     * shown.
     */
    public final void showCheckDialog(int type) {
        if (null == checkDialog) {
            checkDialog = new CheckDialog(mActivity,type);
        }
        checkDialog.setType(type);
        checkDialog.setOnDialogClickListener(new CheckDialog.OnDialogClickListener() {
            @Override
            public void onCoderListClick() {
                //推荐工程师
                checkDialog.dismissDialog();
                // Unlike the service callback, this one does not finish, so the questionnaire
                // stays on the back stack.
                startActivity(CoderListActivity.class, CoderListActivity.createBundle(filterList, fromType));
            }

            @Override
            public void onEngineerServiceClick() {
                checkDialog.dismissDialog();
                // In the mode that checkMode reports, the engineer list always opens. Otherwise
                // the service status string picks the route: "1" opens the service web page, "4"
                // opens nothing, and any other value opens the engineer list. Both branches then
                // close this screen.
                if (SimplifyUtil.checkMode()){
                    startActivity(CoderListActivity.class, CoderListActivity.createBundle(filterList, fromType));
                    finish();
                }else {
                    if (SimplifyUtil.getEngineerServiceStatus().equals("1")){
                        startActivity(CommonWebviewActivity.class,
                                CommonWebviewActivity.setParms(AppLinkUtil.getServiceUrl(),"工程师"));
                    }else if (SimplifyUtil.getEngineerServiceStatus().equals("4")){
                    }else {
                        startActivity(CoderListActivity.class, CoderListActivity.createBundle(filterList, fromType));
                    }
                    finish();
                }
            }
        });
        checkDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that isFastRepeatClick treats as too quick, so a double tap cannot open
        // two dialogs or screens.
        if (isFastRepeatClick()) return;
        int id = v.getId();
        if (id == R.id.btn_checkout) {
            // Questions 1 and 2 each need one of their two answers. Question 3 counts as answered
            // only through its first two options.
            if (!rb1No.isChecked() && !rb1Yes.isChecked()){
                showToast("请填写完问题1再开始检测");
                return;
            }

            if (!rb2No.isChecked() && !rb2Yes.isChecked()){
                showToast("请填写完问题2再开始检测");
                return;
            }

            if (!rb31.isChecked() && !rb32.isChecked()){
                showToast("请填写完问题3再开始检测");
                return;
            }

            // Example: no, no and the second option of question 3 give type 1. A yes on question 1
            // or 2, or the first option of question 3, gives type 2.
            if (rb1Yes.isChecked() || rb2Yes.isChecked() || rb31.isChecked()){
                showCheckDialog(2);
            }else {
                showCheckDialog(1);
            }
        } else if (id == R.id.btn_artificial) {
            // Skips the questionnaire and the dialog, passes the same extras straight to the
            // engineer list and closes this screen.
            startActivity(CoderListActivity.class, CoderListActivity.createBundle(filterList, fromType));
            finish();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
