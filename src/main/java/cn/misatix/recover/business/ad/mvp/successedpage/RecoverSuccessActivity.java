/*
 * Result screen that reads two hint texts, a source type and a file count from the launching
 * intent and shows the hints. For some source types it charges the count against SimplifyUtil's
 * free export allowance. initEventAndData runs setup in order: record the start time, read the
 * data, bind the views, then optionally request an info-flow ad into adContainer. Toolbar back and
 * system back both wait until the ad has loaded or more than exitDelayMillis have passed.
 */
package cn.misatix.recover.business.ad.mvp.successedpage;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeOneAdListener;
import cn.belvotor.chat.recovery.manager.AdConfigUtil;
import cn.belvotor.chat.recovery.manager.BusinessAdManager;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.recover.business.ad.R;

public class RecoverSuccessActivity extends BaseActivity<RecoverSuccessPresenter> implements RecoverSuccessContract.SuccessPageView {
    /**
     * Keys shared by the intent extras and the URI query parameters.
     */
    public static final String fileNumKey = "key_file_num";
    public static final String mainHintKey = "key_main_hint";
    public static final String minorHintKey = "key_minor_hint";
    public static final String sourceTypeKey = "key_source_type";

    public ImageView backButton;
    public TextView contentText;
    public TextView hintText;
    public RelativeLayout adContainer;

    public long startTime;
    /**
     * Milliseconds after startTime beyond which back finishes even without an ad.
     */
    public long exitDelayMillis = 2000;

    public String mainHint;
    public String minorHint;
    public String fileNum;
    public String sourceType;

    // 广告是否加载完成
    public boolean adLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recover_success;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setImmersive(this);
    }

    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new RecoverSuccessPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // Taken first so the back delay counts from the start of setup.
        startTime = System.currentTimeMillis();
        // Must run before initView, which reads these fields to fill the texts and choose the
        // source-type branch.
        getBundleData();
        initView();
        if (AdConfigUtil.isOn(12)) {
            showInfoFlowAd6();
        }
        new StringBuilder().append("fileNum:").append(fileNum);
    }

    /**
     * Extras are read first. When a data URI is present, its query parameters overwrite all four
     * fields, and Uri.getQueryParameter returns null for an absent key. So a URI without
     * key_file_num clears a count given in the extras.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mainHint = bundle.getString(mainHintKey);
            minorHint = bundle.getString(minorHintKey);
            sourceType = bundle.getString(sourceTypeKey);
            fileNum = bundle.getString(fileNumKey);
        }
        Uri uri = getIntent().getData();
        if (null != uri) {
            mainHint = uri.getQueryParameter(mainHintKey);
            minorHint = uri.getQueryParameter(minorHintKey);
            sourceType = uri.getQueryParameter(sourceTypeKey);
            fileNum = uri.getQueryParameter(fileNumKey);
        }
    }

    /**
     * Returns without a request when either SimplifyUtil check is true, leaving adLoaded false so
     * back waits the full delay.
     */
    public final void showInfoFlowAd6() {
        if (SimplifyUtil.isCloseAd() || SimplifyUtil.checkIsGoh()) {
            return;
        }
        AdManager.getInstance().showInfoFlowAd(this, new NativeOneAdListener() {
            @Override
            public void onAdLoadSuccess(View ad) {
                // Marks the ad as loaded, which lets back finish at once.
                adLoaded = true;
                adContainer.removeAllViews();
                // 设置个性化广告标签
                View label = BusinessAdManager.addPersonalAdLabel(RecoverSuccessActivity.this, ad);
                adContainer.addView(label);
            }

            @Override
            public void onAdLoadErro() {

            }

            @Override
            public void onDislikeSelected() {
                // Dismissing the ad empties the container but leaves adLoaded true.
                adContainer.removeAllViews();
            }
        });
    }

    public final void initView() {

        backButton = findViewById(R.id.iv_navigation_bar_left);
        contentText = findViewById(R.id.tv_content);
        hintText = findViewById(R.id.tv_hit);
        adContainer = findViewById(R.id.rl_infoFlowAd);

        // Toolbar back follows the same delayed rule as system back.
        backButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishAfterDelay();
            }
        });
        if (!TextUtils.isEmpty(mainHint)) {
            contentText.setText(mainHint);
        }
        if (!TextUtils.isEmpty(minorHint)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(minorHint);
        } else {
            hintText.setVisibility(View.GONE);
        }
        // Recovery and delete-files sources both subtract the parsed count, and a negative or
        // unparseable count is skipped. Example: " 3 " trims to 3 and is subtracted, while "abc"
        // becomes -1 and nothing happens.
        if (!TextUtils.isEmpty(sourceType)) {
            if ("recover_success_recover".equals(sourceType)) {
                if (!TextUtils.isEmpty(fileNum)) {
                    int num = parseFileNum(fileNum);
                    if (num >= 0) {
                        SimplifyUtil.subtractOneWatchAdFreeExportNum(num);
                    }
                }
            } else if ("recover_success_delete_files".equals(sourceType)) {
                if (!TextUtils.isEmpty(fileNum)) {
                    int num = parseFileNum(fileNum);
                    if (num >= 0) {
                        SimplifyUtil.subtractOneWatchAdFreeExportNum(num);
                    }
                }
            } else if ("pic_success_recover".equals(sourceType)) {
                // Only this source shows a second back link, which opens the main activity with
                // argument 0 instead of finishing.
                TextView backTextView = findViewById(R.id.tv_back);
                if (backTextView != null) {
                    backTextView.setVisibility(View.VISIBLE);
                    backTextView.setOnClickListener(new ViewClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            SchemeRouter.openMainActivity(RecoverSuccessActivity.this, 0);
                        }
                    });
                }
            }
            // Runs for any non-empty source type, including ones that match none of the branches
            // above.
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }

    /**
     * Trims whitespace first; any non-integer, including a value beyond int range, maps to -1,
     * which callers treat as skip.
     */
    private static int parseFileNum(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Static accessors let outside code reach the instance's container, back handling and ad flag;
     * setAdLoaded returns the value it stored.
     */
    public static RelativeLayout getAdContainer(RecoverSuccessActivity activity) {
        return activity.adContainer;
    }

    public static void onBackClick(RecoverSuccessActivity activity) {
        activity.finishAfterDelay();
    }

    public static boolean setAdLoaded(RecoverSuccessActivity activity, boolean adLoaded) {
        activity.adLoaded = adLoaded;
        return adLoaded;
    }

    @Override
    public void onFeedBackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onBackPressed() {
        finishAfterDelay();
    }

    /**
     * Example with exitDelayMillis 2000 and no ad: back at 1500ms returns without finishing, while
     * at 2500ms the elapsed check forces adLoaded to true and the activity finishes. Once an ad
     * has loaded, back finishes at any time.
     */
    public final void finishAfterDelay() {
        if (System.currentTimeMillis() - startTime > exitDelayMillis) {
            adLoaded = true;
        }
        if (!adLoaded) {
            return;
        }
        finish();
    }
}
