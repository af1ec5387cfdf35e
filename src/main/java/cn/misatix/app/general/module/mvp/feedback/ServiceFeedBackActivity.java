package cn.misatix.app.general.module.mvp.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.bean.other.CustomerServiceBean;
import cn.misatix.data.http.core.bean.other.RefundConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists the user's feedback entries and lets a logged-in user submit new ones.
 * initEventAndData binds the views, then calls initFeedbackList and onUserLoggedIn, and each of
 * these requests page 1 when the user is logged in. The add button sends guests to login.
 * Otherwise it opens a popup for one package and a dialog for all others, and both forms run the
 * same checks before submitting. After a successful submission the presenter calls
 * onUserStateChanged, which closes the screen if the user is no longer logged in, and otherwise
 * reloads.
 */
public class ServiceFeedBackActivity extends BaseActivity<FeedbackPresenterImpl> implements FeedbackContract.FeedbackView {

    /**
     * 返回按钮
     */
    public ImageView mIvBtn;
    public LinearLayout addContainer, emptyContainer;

    public RecyclerView recyclerView;

    public TextView title, emptyText, refundView, extraText;

    /**
     * Current page for loadFeedbackList. The code shown only ever sets it back to 1.
     */
    public int oPage = 1;

    public FeedBackListAdapter adapter;

    public boolean isReload = true;
    public FeedBackPop oPop;
    public ImageView serviceIcon;
    public FeedbackInputDialog dialog;

    @Override
    public void onUserStateChanged() {
        // Login is checked again on each state change, and a logged-out user leaves the screen
        // instead of seeing a stale list.
        if (!SimplifyUtil.checkLogin()) {
            finish();
        } else {
            oPage = 1;
            isReload = true;
            mPresenter.loadFeedbackList(oPage);
        }
    }

    @Override
    public void onUserLoggedIn() {
        // Unlike onUserStateChanged, this does nothing when the user is not logged in, so the
        // screen stays open.
        if (SimplifyUtil.checkLogin()) {
            oPage = 1;
            isReload = true;
            mPresenter.loadFeedbackList(oPage);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_feedback;
    }

    @Override
    public void initEventAndData() {
        title = findViewById(R.id.tv_navigation_bar_center);
        // The config title replaces the layout's default title only when service config entry 4
        // exists and has non-empty text.
        CustomerServiceBean.ServiceConfigBean serviceConfig = ConfigManager.getServiceConfig(4);
        if (serviceConfig != null && !TextUtils.isEmpty(serviceConfig.getText())) {
            title.setText(serviceConfig.getText());
        }
        mIvBtn = findViewById(R.id.iv_navigation_bar_left);
        addContainer = findViewById(R.id.ll_container_add);
        recyclerView = findViewById(R.id.recycler_view);
        emptyContainer = findViewById(R.id.ll_container_empty);
        emptyText = findViewById(R.id.tv_hit);
        serviceIcon = findViewById(R.id.iv_h_service);
        refundView = findViewById(R.id.tv_refund);
        final String packname = getPackageName();
        // The empty-state hint text depends on the running app's package name.
        if (packname.equals("cn.belvotor.photo.scanner.pro")) {
            emptyText.setText("暂无数据，留下你的需求吧~");
        } else {
            emptyText.setText("暂无反馈消息");
        }
        mIvBtn.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });


        addContainer.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                // Checks login before opening any form, so a guest is routed to login and sees no
                // form.
                if (!SimplifyUtil.checkLogin()) {
                    SchemeRouter.openLoginActivity(ServiceFeedBackActivity.this);
                    return;
                }
                // Only the one listed package uses the FeedBackPop popup. Every other package
                // falls to the default branch and gets FeedbackInputDialog.
                switch (packname) {
                    case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                        showFeedbackPop();
                        break;
                    default:
                        showFeedbackDialog();
                        break;
                }
            }
        });

        // Must come after the findViewById calls above, because it uses recyclerView and
        // emptyContainer.
        initFeedbackList();
        onUserLoggedIn();

        final RefundConfigBean refundConfig = ConfigManager.getRefundConfig();
        // The refund link is hidden when there is no refund config or its is_show flag is 0.
        if (refundConfig == null || refundConfig.getIs_show() == 0) {
            refundView.setVisibility(View.GONE);
        } else {
            refundView.setVisibility(View.VISIBLE);
            refundView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The refund page URL is the config URL followed directly by the user query
                    // string from AppLinkUtil.
                    String oStringBuffer = refundConfig.getUrl() + AppLinkUtil.getUserQuery();

                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(oStringBuffer, refundConfig.getTitle()));
                }
            });
            refundView.setText(refundConfig.getTitle());
        }

    }

    @Override
    public void initToolbar() {
        final String oPackName = AppGlobals2.getApplication().getPackageName();
        // One package uses the bg_f5f5f5 colour for the status bar, and all others use bg_app.
        if (oPackName.equals("cn.mashanghudong.picture.recovery")) {
            StatusBarUtil.setStatusBar(this, getWindow(), R.color.bg_f5f5f5, R.color.bg_f5f5f5);
        } else {
            StatusBarUtil.setStatusBar(this, getWindow(), R.color.bg_app, R.color.bg_app);
        }
    }

    @Override
    public void inject() {
        // Creates the presenter only if none is already set.
        if (mPresenter == null) {
            mPresenter = new FeedbackPresenterImpl();

        }
    }

    //展示反馈列表
    @Override
    public void showFeedbackList(final List<UserFeedbackListBean> oItems) {
        // Null and empty lists are handled the same way. The adapter gets a new empty list rather
        // than null, and recyclerView visibility is left unchanged.
        if (ListUtils.isNullOrEmpty(oItems)) {
            emptyContainer.setVisibility(View.VISIBLE);
            List<UserFeedbackListBean> lists = new ArrayList<>();
            adapter.setNewInstance(lists);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewInstance(oItems);
        }
    }

    /**
     * The popup is created once and reused. Each opening clears both fields and replaces the
     * submit listener, so only the latest handler runs.
     */
    public final void showFeedbackPop() {
        if (oPop == null) {
            oPop = new FeedBackPop(mActivity);
        }
        oPop.getDetailEdit().setText("");
        oPop.getRelationEdit().setText("");
        oPop.setmOnDialogClickListener((detail, relation) -> {
            // Login is checked again on submit, since the user may have logged out while the form
            // was open.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (TextUtils.isEmpty(detail)) {
                showToast("反馈内容不能为空");
                return;
            }
            // An invalid phone number keeps the popup open with a toast, so the user can correct
            // it.
            if (!PhoneValidator.isPhoneNumber(relation)) {
                showToast("请输入正确的手机号码");
                return;
            }
            oPop.dismiss();
            // The contact field goes in as the mobile argument and the detail text as the
            // description.
            mPresenter.feedBackAdd(relation, detail);
        });
        oPop.showPopupWindow();
    }

    /**
     * Same flow as showFeedbackPop, using the reusable FeedbackInputDialog. It checks detail is
     * non-empty and the contact is a phone number, then dismisses and submits.
     */
    public final void showFeedbackDialog() {
        if (this.dialog == null) {
            this.dialog = new FeedbackInputDialog(mActivity);
        }
        this.dialog.getDetailEdit().setText("");
        this.dialog.getRelationEdit().setText("");
        this.dialog.setOnDialogClickListener((detail, relation) -> {
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (TextUtils.isEmpty(detail)) {
                showToast("反馈内容不能为空");
                return;
            }
            if (!PhoneValidator.isPhoneNumber(relation)) {
                showToast("请输入正确的手机号码");
                return;
            }
            this.dialog.dismiss();
            mPresenter.feedBackAdd(relation, detail);
        });
        this.dialog.show();
    }

    public final void initFeedbackList() {
        // The adapter starts with no data. showFeedbackList fills it later, and a 100 dp spacer
        // view is added as a footer below the items.
        adapter = new FeedBackListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dp2px(100f)));
        // When logged in, the list is shown and page 1 is requested. Guests see the empty
        // container instead, and no request is made.
        if (SimplifyUtil.checkLogin()) {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mPresenter.loadFeedbackList(oPage);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
