/*
 * Shows the detection score as a percentage, together with a message and a button set chosen by
 * score band, plus the hint title and lines from the check page config. The score and the hint
 * arrive in the extras built by buildArgs. getBundleData reads them in initToolbar, and
 * initEventAndData puts them on screen. Each button and Back either opens the backup screen or the
 * main screen and then closes this one.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

public class CheckResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String scoreKey = "key_score";
    public static final String hitKey="key_hit";
    public int score;

    public RecoverPageCheckConfigBean.HintTextBean hintBean;

    //描述
    public TextView descText;

    public TextView hintText;
    public TextView hintTitleText;

    public TextView scoreText;

    public LinearLayout recoverLayout;
    public LinearLayout skipRecoverLayout;

    /**
     * The hint bean goes in as Serializable, so getBundleData reads it back with getSerializable
     * and a cast.
     */
    public static Bundle buildArgs(int score, RecoverPageCheckConfigBean.HintTextBean hintText) {
        Bundle arguments = new Bundle();
        arguments.putInt(scoreKey, score);
        arguments.putSerializable(hitKey,hintText);
        return arguments;
    }

    public final void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, score stays 0 and hintBean stays null.
        if (bundle == null) {
            return;
        }
        score = bundle.getInt(scoreKey, 0);
        hintBean=(RecoverPageCheckConfigBean.HintTextBean)bundle.getSerializable(hitKey);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_result;
    }

    @Override
    public void initEventAndData() {
        initView();
        //设置分数
        scoreText.setText(score + "%");
        //设置描述、设置按钮可见行
        if (score >= 70) {
            // Bands are tested in this order: 70 and up first, then below 10, then 10–29, 30–49
            // and 50–69, where the two lower-middle bands share one message. For example, the
            // fixed score of 20 sent when there are no questions lands in the 10–29 band, with the
            // recover buttons shown.
            descText.setText("恢复成功率较高，点击去恢复");
            recoverLayout.setVisibility(View.VISIBLE);
            skipRecoverLayout.setVisibility(View.GONE);

        } else if (score<10) {
            // Below 10, including any negative score, only the layout without the recover path is
            // shown.
            descText.setText("恢复成功率低，不建议恢复");
            recoverLayout.setVisibility(View.GONE);
            skipRecoverLayout.setVisibility(View.VISIBLE);
        } else if (score >= 10 && score < 30) {
            recoverLayout.setVisibility(View.VISIBLE);
            skipRecoverLayout.setVisibility(View.GONE);
            descText.setText("恢复成功率较低，可尝试去恢复");
        } else if (score >= 30 && score < 50) {
            recoverLayout.setVisibility(View.VISIBLE);
            skipRecoverLayout.setVisibility(View.GONE);
            descText.setText("恢复成功率较低，可尝试去恢复");
        } else if (score >= 50 && score < 70) {
            recoverLayout.setVisibility(View.VISIBLE);
            skipRecoverLayout.setVisibility(View.GONE);
            descText.setText("恢复成功率较高，可去恢复");
        } else {
            recoverLayout.setVisibility(View.VISIBLE);
            skipRecoverLayout.setVisibility(View.GONE);
            descText.setText("恢复成功率低，可尝试恢复");
        }


        // Every content line is followed by a newline, so the joined text also ends with one.
        String text="";
        for(String str:hintBean.getContent_list()){
            text+=str+"\n";
        }
        hintText.setText(text);
        hintTitleText.setText(hintBean.getTitle());
    }

    @Override
    public void initToolbar() {
        // score and hintBean are read here and must be in place before initEventAndData puts them
        // on screen.
        StatusBarUtil.setTranslucentStatus(this);
        changStatusDark(true);
        getBundleData();
    }


    public final void initView() {
        scoreText = findViewById(R.id.tv_score);
        descText = findViewById(R.id.tv_des);

        recoverLayout = findViewById(R.id.ll_recover);
        skipRecoverLayout = findViewById(R.id.ll_recover1);

        hintText=findViewById(R.id.tv_hint);
        hintTitleText=findViewById(R.id.tv_hint_title);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_go_home).setOnClickListener(this);
        findViewById(R.id.tv_go_home1).setOnClickListener(this);
        findViewById(R.id.tv_recover).setOnClickListener(this);
        findViewById(R.id.tv_recover1).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // This screen fetches no data, so a plain BasePresenter is enough.
        if (mPresenter == null)
            mPresenter = new BasePresenter<>();
    }

    public final void goToBackUp() {
        Intent newIntent = new Intent(getApplicationContext(), BackUpNewV7Activity.class);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK;
        // REORDER_TO_FRONT brings an existing backup screen forward instead of creating another.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getApplication().startActivity(newIntent);
    }

    @Override
    public void onBackPressed() {
        goToBackUp();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each pair of ids, with and without the 1 suffix, behaves the same: the navigation and
        // recover buttons go to backup, and the home buttons open the main screen with argument 0.
        if (id == R.id.iv_navigation_bar_left) {
            goToBackUp();
            finish();
        } else if (id == R.id.tv_go_home) {
            SchemeRouter.openMainActivity(this, 0);
            finish();
        } else if(id == R.id.tv_go_home1){
            SchemeRouter.openMainActivity(this, 0);
            finish();
        }
        else if (id == R.id.tv_recover) {
            goToBackUp();
            finish();

        } else if(id == R.id.tv_recover1){
            goToBackUp();
            finish();
        }
    }
}
