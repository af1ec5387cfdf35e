/*
 * Runs a yes/no questionnaire before a scan, then shows a scan progress list and passes a score to
 * CheckResultActivity. initEventAndData builds the views and asks the presenter for configuration.
 * onConfigLoaded either shows the questions or, when there are none, starts the scan at once.
 * During the scan the presenter reports each file through onFileScanned, which appends it to the
 * list and moves the progress bar; onScanComplete opens the result screen and closes this one. The
 * checking flag is set whenever a scan starts and cleared on completion.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckRecoverActivity extends BaseActivity<CheckRecoverPresenter> implements CheckRecoverContract.CheckRecoverView, View.OnClickListener {

    public RelativeLayout checkAnimLayout;
    public RecyclerView checkRecyclerView;
    public CheckAnimAdapter animAdapter;
    public List<String> messages = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView progressText;
    public boolean checking = false;
    /**
     * Raised by 100 for each scanned file and divided by 70 for display, so the shown percentage
     * climbs by about 1.4 per file.
     */
    public int progressValue = 0;

    public RecyclerView questionRecyclerView;
    public TextView submitView;
    public CheckQuestionAdapter questionAdapter;

    public RecoverPageCheckConfigBean.HintTextBean hintText;
    public LinearLayout titleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_recover;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucentStatus(this);
        changStatusDark(true);
    }

    @Override
    public void initEventAndData() {
        initView();

        mPresenter.loadRecoverConfig();
    }

    public final void initView() {
        checkAnimLayout = findViewById(R.id.rl_check_anim);
        checkRecyclerView = findViewById(R.id.rv_check);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);
        animAdapter = new CheckAnimAdapter();
        checkRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkRecyclerView.setAdapter(animAdapter);
        progressBar.setMax(100);

        questionRecyclerView = findViewById(R.id.rv_question);
        titleLayout = findViewById(R.id.ll_title);
        submitView = findViewById(R.id.tv_submit);
        questionAdapter = new CheckQuestionAdapter();
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionRecyclerView.setAdapter(questionAdapter);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onConfigLoaded(RecoverPageCheckConfigBean configBean) {
        new StringBuilder().append("configBean.getForm().size():").append(configBean.getForm() == null ? 0 : configBean.getForm().size());

        // When questions exist, the scan waits for the submit button in onClick; otherwise it
        // starts here and the title and submit views are hidden.
        if (!ListUtils.isNullOrEmpty(configBean.getForm())) {
            questionAdapter.setNewInstance(configBean.getForm());
            titleLayout.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
        } else {
            checkAnimLayout.setVisibility(View.VISIBLE);
            mPresenter.startScan();
            checking = true;

            titleLayout.setVisibility(View.INVISIBLE);
            submitView.setVisibility(View.INVISIBLE);
        }
        // Kept so that onScanComplete can pass it to the result screen.
        hintText = configBean.getHint_text();
    }

    @Override
    public void onTextConfig(TextConfigBean textConfigBean) {

    }

    @Override
    public void onFileScanned(String fileName) {
        // The callback may arrive off the main thread, and runOnUiThread makes sure the adapter
        // and views are changed only on the main thread.
        runOnUiThread(() -> {
            appendMessage(fileName);
        });
    }

    private void appendMessage(String fileName) {
        animAdapter.addData(fileName);
        // Once the list holds more than two entries, it scrolls to the second-to-last one so that
        // new file names keep coming into view.
        if (animAdapter.getData().size() > 2) {
            checkRecyclerView.smoothScrollToPosition(animAdapter.getData().size() - 2);
        }

        // Shows the value from before this file's increment. The first file shows 0%, the second
        // 100/70 = 1%, and the eleventh 1000/70 = 14%.
        progressBar.setProgress(progressValue / 70);
        progressText.setText((progressValue / 70) + "%");
        progressValue += 100;
    }

    @Override
    public void onScanComplete() {
        checkRecyclerView.smoothScrollToPosition(animAdapter.getData().size() - 1);
        if (ListUtils.isNullOrEmpty(questionAdapter.getData())) {
            // Without a questionnaire there is no answer score, so a fixed score of 20 is passed
            // instead.
            startActivity(CheckResultActivity.class, CheckResultActivity.buildArgs(20, hintText));
        } else {
            startActivity(CheckResultActivity.class, CheckResultActivity.buildArgs(questionAdapter.getTotalScore(), hintText));
        }
        checking = false;
        finish();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new CheckRecoverPresenter();
        }
    }

    /**
     * The body is empty and does not call super, so the system back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The arrow is made invisible in initView, and even if it is tapped, it closes the page
        // only while no scan is running.
        if (i == R.id.iv_navigation_bar_left) {
            if (!checking) {
                finish();
            }
        } else if (i == R.id.tv_submit) {
            // Every question must be answered. The first unanswered one shows a toast and returns
            // before the scan starts.
            for (RecoverPageCheckConfigBean.FormBean formBean : questionAdapter.getData()) {
                if (!formBean.isAnswerd()) {
                    showToast("请勾选所有问题");
                    return;
                }
            }

            checkAnimLayout.setVisibility(View.VISIBLE);
            mPresenter.startScan();
            checking = true;

        }
    }
}
