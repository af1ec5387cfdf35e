/*
 * Runs the check screen. It shows a scrolling log and a progress bar fed by scan callbacks, then a
 * question list picked by recover type, and ends on a result screen or a pay-order screen.
 * initEventAndData builds the views and asks the presenter for the page config and the text
 * config. onConfigLoaded fills in the questions or, when the chosen form is empty, goes straight
 * to the pay order. Submit compares the question score with the config threshold to choose between
 * the pay order and a tip dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV3Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV5Activity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckRecoverV2Activity extends BaseActivity<CheckRecoverPresenter>
        implements CheckRecoverContract.CheckRecoverView, View.OnClickListener {

    /**
     * Extras key for the recover type; buildArgs writes it and getBundleData reads it.
     */
    public static final String recoverTypeKey="key_for_recover_type";

    public RelativeLayout checkAnimLayout;
    public RecyclerView checkRecyclerView;

    public ProgressBar progressBar;
    public TextView progressText;

    //检测动画Adapter
    public CheckAnimAdapter animAdapter;

    //问题列表 Layout
    public RecyclerView questionRecyclerView;
    //问题列表Adapter
    public CheckQuestionV2Adapter questionAdapter;
    public List<String> answerList=new ArrayList<>();
    public TextView submitButton,skipButton;

    /**
     * Stays null until the config arrives; submit reads its threshold and does nothing while it is
     * null.
     */
    public RecoverPageCheckConfigBean configBean;
    /**
     * Hint text from the config, passed on to the result screen.
     */
    public RecoverPageCheckConfigBean.HintTextBean hintText;

    public LinearLayout titleLayout;
    //恢复类型
    public int recoverType;

    public CheckResultDialog tipDialog;

    /**
     * Text for the tip dialog, read from key ck20; while it is null, showTipDialog does nothing.
     */
    public String ck20Text;

    /**
     * Back and the left arrow close the screen only while this is false; onScanComplete clears it.
     */
    public boolean isSubmitting=false;

    public LinearLayout coverLayout;

    @Override
    public void onTextConfig(TextConfigBean textConfigBean) {
        ck20Text=textConfigBean.getCk20();
    }

    @Override
    public void onScanComplete() {
        checkRecyclerView.smoothScrollToPosition(animAdapter.getData().size() - 1);
        // With no questions, the result screen gets a fixed score of 20; otherwise it gets the
        // adapter's total score.
        if (ListUtils.isNullOrEmpty(questionAdapter.getData())) {
            startActivity(CheckResultActivity.class, CheckResultActivity.buildArgs(20,hintText));
        } else {
            startActivity(CheckResultActivity.class, CheckResultActivity.buildArgs(questionAdapter.getTotalScore(),hintText));
        }
        isSubmitting = false;
        finish();
    }

    public static Bundle buildArgs(int recoverType) {
        Bundle arguments = new Bundle();
        arguments.putInt(recoverTypeKey, recoverType);
        return arguments;
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, recoverType stays 0, which falls to the default form in
            // onConfigLoaded.
            recoverType = bundle.getInt(recoverTypeKey);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_recover_v2;
    }

    @Override
    public void initEventAndData() {
        initView();
        mPresenter.loadRecoverConfig();
        mPresenter.loadTextConfig("ck10,ck11,ck12,ck13,ck20,ck25");
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucentStatus(this);
        changStatusDark(false);
        getBundleData();
    }


    public final void initView() {
        checkAnimLayout = findViewById(R.id.rl_check_anim);
        checkRecyclerView = findViewById(R.id.rv_check);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);

        coverLayout=findViewById(R.id.ll_cover);
        animAdapter = new CheckAnimAdapter();
        checkRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkRecyclerView.setAdapter(animAdapter);
        progressBar.setMax(100);


        questionRecyclerView = findViewById(R.id.rv_question);
        titleLayout=findViewById(R.id.ll_title);
        submitButton = findViewById(R.id.tv_submit);
        skipButton=findViewById(R.id.tv_skip);
        questionAdapter = new CheckQuestionV2Adapter();
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionRecyclerView.setAdapter(questionAdapter);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null)
            mPresenter = new CheckRecoverPresenter();
    }

    @Override
    public void onFileScanned(String path) {
        // runOnUiThread runs the update at once when called on the main thread and posts it
        // otherwise, so the adapter and progress views are only touched there.
        runOnUiThread(() -> appendScanLog(path));
    }

    /**
     * Grows by 100 per appended line and is divided by 70 for display, which matches the
     * presenter's limit of 70 files.
     */
    public int progressValue = 0;

    private void appendScanLog(String path) {
        animAdapter.addData(path);
        if (animAdapter.getData().size() > 2)
            checkRecyclerView.smoothScrollToPosition(animAdapter.getData().size() - 2);

        // Uses the value from before this line: the 1st line shows 0%, the 70th shows 6900 / 70 =
        // 98% in integer division, and the 71st shows 100%.
        int showProgress = progressValue / 70;
        progressBar.setProgress(showProgress);
        progressText.setText(showProgress + "%");
        progressValue += 100;
    }

    @Override
    public void onConfigLoaded(RecoverPageCheckConfigBean recoverPageCheckConfigBean) {
        configBean = recoverPageCheckConfigBean;
        if (recoverPageCheckConfigBean.getForm() != null)
            new StringBuilder().append("configBean.getForm().size():").append(recoverPageCheckConfigBean.getForm().size());
        //设置 配置数据
        List<RecoverPageCheckConfigBean.FormBean> form;
        // Types 2, 3 and 14 have their own forms; any other value, including 0, uses the default
        // form.
        switch (recoverType) {
            case 2:
                form = recoverPageCheckConfigBean.getForm_2();
                break;
            case 3:
                form = recoverPageCheckConfigBean.getForm_3();
                break;
            case 14:
                form = recoverPageCheckConfigBean.getForm_14();
                break;
            default: form =recoverPageCheckConfigBean.getForm();
                break;
        }
        // A missing or empty form leaves nothing to ask, so the screen hands over to the pay order
        // and closes; the lines after this still run on the closing screen.
        if (!ListUtils.isNullOrEmpty(form)) {
            coverLayout.setVisibility(View.GONE);
            questionAdapter.setNewInstance(form);
            titleLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        }else {
            startPayOrder("");
            finish();
        }
        hintText=recoverPageCheckConfigBean.getHint_text();


        skipButton.setVisibility(configBean.isSkip_btn_show()?View.VISIBLE:View.GONE);

    }

    public final void startPayOrder(String data) {

        // One specific application package gets the V5 pay screen and any other package gets V3;
        // both receive only the recover type.
        if(AppGlobals2.getApplication().getPackageName().equals("cn.zhixiaohui.picture.scanner.master")){
            startActivity(PayWxOrderV5Activity.class,
                    PayWxOrderV5Activity.createArguments(recoverType));
        }else{
            startActivity(PayWxOrderV3Activity.class,
                    PayWxOrderV3Activity.buildRecoverBundle(recoverType));
        }

    }

    /**
     * Returns until onTextConfig has stored ck20Text; the dialog is built once and reused, and its
     * listener starts the pay order.
     */
    public final void showTipDialog(String data) {
        if(ck20Text==null){return;}
        if (tipDialog == null)
            tipDialog = new CheckResultDialog(this);
        tipDialog.setListener(v -> startPayOrder(data));
        tipDialog.setContent(ck20Text);
        tipDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so while isSubmitting is true, Back does nothing.
        if (isSubmitting == false)
            finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            if (isSubmitting == false) {
                finish();
            }
        } else if (id == R.id.tv_submit) {
            // Every question must be answered before the score is used; an empty question list
            // passes this check.
            for (RecoverPageCheckConfigBean.FormBean bean : questionAdapter.getData()) {
                if (bean.isAnswerd() == false) {
                    showToast("请勾选所有问题");
                    return;
                }
            }
            // Without the config the threshold is unknown, so the submit is ignored.
            if (configBean == null) {
                return;
            }
            //大于可恢复分数 -> 下单
            if (questionAdapter.getTotalScore() >
                    configBean.getEnable_recover_score()) {
                // Only a score strictly above enable_recover_score goes straight to the pay order:
                // with a threshold of 60, a score of 61 orders and a score of 60 shows the tip
                // dialog.
                startPayOrder(questionAdapter.getSelectedAnswersText());
            }
            //否则显示提示dialog -> 下单
            else {
                // The dialog also leads to the pay order, but it is not shown at all while
                // ck20Text is null.
                showTipDialog(questionAdapter.getSelectedAnswersText());
            }

        }else if(id == R.id.tv_skip){
            // Skip places the pay order without any answer text.
            startPayOrder("");
        }
    }
}
