/*
 * Shows a recovery pre-check questionnaire and then sends the user on to an order or coder-list
 * page. The order of calls is a chain. initToolbar reads the recover type and builds the views
 * with a spinning cover. initEventAndData asks the presenter for the page config. showPageConfig
 * stores it and then requests the check config. showCheckConfig fills the question list for type 2
 * or 3, or goes straight to the order page when that form is empty. Because navigateToOrderPage
 * reads recoverPageBean, the page config must arrive before any navigation. Most
 * BackUpContract.View2 callbacks are left empty here.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpContract;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpPresenter;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import java.util.List;

public class CheckRecoverNewActivity extends BaseActivity<BackUpPresenter> implements View.OnClickListener, BackUpContract.View2 {

    /**
     * This key is shared by buildArguments, which writes it, and getBundleData, which reads it.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";

    public CheckQuestionV2Adapter questionAdapter;
    public RecyclerView questionList;
    public ImageView rightNavIcon;
    public LinearLayout coverLayout;
    public ImageView loadingIcon;
    public AnimationSet animationSet;

    /**
     * Selects the question form: 2 uses form_2 and 3 uses form_3. Any other value, including the
     * default of 0 when no extras were passed, leaves the cover and spinner showing.
     */
    public int recoverType;

    public RecoverPageCheckConfigBean configBean;
    public RecoverPageConfigBean recoverPageBean;
    public CheckResultDialog explainDialog;

    public static Bundle buildArguments(int recoverType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, recoverType);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recovery_check;
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadRecoverPageConfig();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucentStatus(this);
        // The bundle is read before initView, so recoverType is already set by the time the
        // presenter callbacks run.
        getBundleData();
        initView();
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
        }
    }

    public final void initView() {
        rightNavIcon = findViewById(R.id.iv_navigation_bar_right);
        questionList = findViewById(R.id.rv_question);
        coverLayout = findViewById(R.id.ll_cover);
        loadingIcon = findViewById(R.id.iv_loading);

        rightNavIcon.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_check).setOnClickListener(this);
        initLoadingAnimation();
        loadingIcon.startAnimation(animationSet);

        // A stored flag decides whether the right nav icon, which opens a web page, is shown. When
        // the flag is missing, the icon stays hidden.
        boolean showMidService = (boolean) SPCommonUtil.get("mid_service_on", false);
        rightNavIcon.setVisibility(showMidService ? View.VISIBLE : View.GONE);

        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new CheckQuestionV2Adapter();
        questionList.setAdapter(questionAdapter);
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean configBean) {
        this.configBean = configBean;
        // Either branch only hides the loading cover once there are questions to show. An empty
        // form skips the questionnaire entirely and closes this screen after starting the order
        // page with no answer text.
        switch (recoverType) {
            case 2:
                if (!ListUtils.isNullOrEmpty(configBean.getForm_2())) {
                    coverLayout.setVisibility(View.GONE);
                    questionAdapter.setNewInstance(this.configBean.getForm_2());
                } else {
                    navigateToOrderPage("");
                    finish();
                }
                break;
            case 3:
                if (!ListUtils.isNullOrEmpty(configBean.getForm_3())) {
                    coverLayout.setVisibility(View.GONE);
                    questionAdapter.setNewInstance(this.configBean.getForm_3());
                } else {
                    navigateToOrderPage("");
                    finish();
                }
                break;
            // For types other than 2 or 3, nothing changes and the loading cover stays up.
            default:
                break;
        }
    }

    /**
     * The callbacks from here on are part of the shared View2 contract, but this screen only acts
     * on showPageConfig and showCheckConfig.
     */
    @Override
    public void showRecoverConfig(RecoverPageConfigBean configBean) {

    }

    @Override
    public void showWxUsers(List<WxUserBean> wxUserBeans) {

    }

    @Override
    public void showPageConfig(RecoverPageConfigBean recoverPageBean) {
        // Stored first, because showCheckConfig may navigate right away, and navigateToOrderPage
        // dereferences this bean.
        this.recoverPageBean = recoverPageBean;
        mPresenter.loadCheckConfig();
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> backUpFileBeans) {

    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View btnOfPermissionSuccess) {

    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View btnOfCameraPermissionSuccess) {

    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void onBackUpReady() {

    }

    @Override
    public void showMakeOrderResult(MakeOrderBean makeOrderBean, String orderUrl) {

    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BackUpPresenter();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_navigation_bar_right) {
            // The stored service URL gets user parameters appended and opens in the common web
            // view with the stored title. An empty string is used for each value that is missing.
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams((String)SPCommonUtil.get("mid_service_url", "")), (String)SPCommonUtil.get("mid_service_title", "")));
        } else if (id == R.id.btn_check) {
            // Until the check config has arrived, there are no questions to validate, so a tap on
            // the button is ignored.
            if (configBean == null) {
                return;
            }
            for (RecoverPageCheckConfigBean.FormBean formBean : questionAdapter.getData()) {
                if (!formBean.isAnswerd()) {
                    ToastUtil.show("请回答所有问题");
                    return;
                }
            }

            String selectedAnswersTxt = questionAdapter.getSelectedAnswersText();
            // The comparison is strict. With enable_recover_score 60, a total of 61 goes straight
            // to the order page, while exactly 60 shows the explanation dialog first.
            if (questionAdapter.getTotalScore() > configBean.getEnable_recover_score()) {
                navigateToOrderPage(selectedAnswersTxt);
            } else {
                // 显示说明弹窗
                showNoRecoverDialog(selectedAnswersTxt);
            }
        }
    }

    public final void navigateToOrderPage(String selectedAnswersTxt) {
        // When checkMode is on, the coder list is always used and the page status is ignored.
        if (SimplifyUtil.checkMode()) {
            startActivity(WxCoderListActivity.class, WxCoderListActivity.buildArguments(selectedAnswersTxt, recoverType, recoverPageBean));
            return;
        }
        // The status picks the target page: 2 opens the paid order page, 3 the free order page, 4
        // nothing, and any other value the coder list.
        switch (recoverPageBean.getRecover_way_page_status().getStatus()) {
            case 2:
                startActivity(PayWxOrderActivity.class, PayWxOrderActivity.buildArguments(recoverType, selectedAnswersTxt, recoverPageBean));
                break;
            // Status 4 starts no page. When this path is reached from showCheckConfig, the
            // activity still finishes.
            case 4:
                break;
            case 3:
                startActivity(FreeWxOrderActivity.class, FreeWxOrderActivity.buildBundle(recoverType, selectedAnswersTxt, recoverPageBean));
                break;
            default:
                startActivity(WxCoderListActivity.class, WxCoderListActivity.buildArguments(selectedAnswersTxt, recoverType, recoverPageBean));
                break;
        }

    }

    @Override
    public void showGoodList(GoodListBean goodListBean) {

    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {

    }

    @Override
    public void showStatusCode(int code) {

    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean orderDetailBean) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showAds(List<GetAdBean> getAdBeans) {

    }

    @Override
    public void onLoadComplete() {

    }

    public final void initLoadingAnimation() {
        // Passing true makes the set's linear interpolator apply to its child, so the rotation
        // runs at constant speed instead of easing.
        animationSet = new AnimationSet(true);
        // Rotates about the view's own centre, since both pivots are at 0.5 relative to self.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Repeats without end at one turn per second. The spinner runs until the cover layout is
        // hidden.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1000);

        LinearInterpolator lir = new LinearInterpolator();
        animationSet.setInterpolator(lir);
        animationSet.addAnimation(rotateAnimation);
    }

    /**
     * Shows the explanation of why recovery is not possible; confirming goes on to the order page.
     */
    public final void showNoRecoverDialog(String selectedAnswersTxt) {
        // The dialog is created once and reused on later taps.
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(this);
        }
        // The listener is replaced on every call so that confirming uses the answer text of the
        // latest tap. Either way, the user still reaches the order page.
        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckRecoverNewActivity.this.navigateToOrderPage(selectedAnswersTxt);
            }
        });
        // The explanation text comes from the page config, so this requires showPageConfig to have
        // run.
        explainDialog.setContent(recoverPageBean.getNo_recover_explain().getContent());
        explainDialog.show();
    }
}
