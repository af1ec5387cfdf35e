/*
 * Lists the signed-in user's feedback entries and lets the user submit new ones. initEventAndData
 * binds the views, picks the empty-state hint and the add-button behaviour by package id, and then
 * calls initAdapter. initAdapter builds the list and, when the user is logged in, asks the
 * presenter for page 1; the presenter answers through showFeedbackList. The add button opens
 * either FeedBackPop or FeedbackInputDialog. Each of the two is created once and reused, and both
 * route their submit through a login check and an empty-content check before calling feedBackAdd.
 * Login changes reset page and refresh and then reload the list, or close the screen on logout.
 */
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
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseServiceActivity<FeedbackPresenterImpl> implements FeedbackContract.FeedbackView {
    /**
     * The page number starts at 1 and is set back to 1 before every login-driven reload; nothing
     * in this class advances it.
     */
    public int page = 1;
    public ImageView iv_back;
    public LinearLayout ll_container_add;
    public RecyclerView recyclerView;
    public LinearLayout ll_container_empty;
    public FeedBackListAdapter adapter;
    public boolean refresh = true;
    public ImageView iv_service;
    public FeedbackInputDialog dialog_bottom;
    public FeedBackPop dialog_bottom1;
    public TextView tv_hit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initEventAndData() {
        iv_back = findViewById(R.id.iv_navigation_bar_left);
        ll_container_add = findViewById(R.id.ll_container_add);
        recyclerView = findViewById(R.id.recycler_view);
        ll_container_empty = findViewById(R.id.ll_container_empty);
        iv_service = findViewById(R.id.iv_h_service);
        tv_hit = findViewById(R.id.tv_hit);
        // The empty-state hint depends on the running package id; only one id gets the
        // invitation-style wording.
        if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
            tv_hit.setText("暂无数据，留下你的需求吧~");

        } else {
            tv_hit.setText("暂无反馈消息");

        }
        iv_back.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        ll_container_add.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                String packageName = getPackageName();
                // Only one package id gets the popup; every other id gets the bottom dialog.
                switch (packageName) {
                    case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                        openFeedBackPop(FeedBackActivity.this);
                        break;
                    default:
                        openReplyDialog(FeedBackActivity.this);
                        break;
                }


            }
        });


        // initAdapter uses recyclerView and ll_container_empty, so it must stay after the
        // findViewById calls above.
        initAdapter();
    }

    public static void openFeedBackPop(FeedBackActivity mActivity) {
        mActivity.showFeedBackPop();

    }

    public final void showFeedBackPop() {
        // The popup is created once and reused. Its fields are cleared and its listener set again
        // on every show, so text left from an earlier open does not carry over.
        if (dialog_bottom1 == null) {
            dialog_bottom1 = new FeedBackPop(mActivity);
        }
        dialog_bottom1.getDetailEdit().setText("");
        dialog_bottom1.getRelationEdit().setText("");
        dialog_bottom1.setmOnDialogClickListener(new FeedBackPop.OnDialogClickListener() {
            @Override
            public void onSubmit(String description, String contact) {
                submitFeedBack(description, contact);
            }
        });
        dialog_bottom1.showPopupWindow();
    }

    /**
     * The order matters. A logged-out user is sent to login and the popup stays open with the text
     * kept. An empty description shows a toast and also leaves the popup open. Only a valid entry
     * dismisses the popup before the presenter is called, with contact first and description
     * second, and contact may be empty.
     */
    private void submitFeedBack(String description, String contact) {
        if (!SimplifyUtil.checkLogin()) {
            SchemeRouter.openLoginActivity(this);
            return;
        }
        if (TextUtils.isEmpty(description)) {
            showToast("反馈内容不能为空");
            return;
        }

        dialog_bottom1.dismiss();
        mPresenter.feedBackAdd(contact, description);
    }

    /**
     * 打开反馈提示弹窗
     */
    public static void openReplyDialog(FeedBackActivity mActivity) {
        mActivity.showReplyDialog();


    }

    @Override
    public void initToolbar() {
        // One package id gets a light grey status bar; all others use the app background colour.
        if (AppGlobals2.getApplication().getPackageName().equals("cn.mashanghudong.picture.recovery")) {
            StatusBarUtil.setStatusBarColor(this, getWindow(), R.color.bg_f5f5f5, R.color.bg_f5f5f5);

        } else {
            StatusBarUtil.setStatusBarColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
        }
    }

    @Override
    public void onUserStateChanged() {
        // On logout the screen closes, because the list belongs to a signed-in user; otherwise the
        // list reloads from page 1.
        if (!SimplifyUtil.checkLogin()) {
            finish();
        } else {
            page = 1;
            refresh = true;
            mPresenter.loadFeedbackList(page);
        }
    }

    @Override
    public void onUserLoggedIn() {
        // The reload happens only if the check confirms a login.
        if (SimplifyUtil.checkLogin()) {
            page = 1;
            refresh = true;
            mPresenter.loadFeedbackList(1);
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FeedbackPresenterImpl();
        }
    }

    @Override
    public void showFeedbackList(List<UserFeedbackListBean> list) {
        // A null or empty result shows the empty view and gives the adapter a fresh empty list,
        // which clears rows from a previous load.
        if (ListUtils.isNullOrEmpty(list)) {
            ll_container_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            List<UserFeedbackListBean> list11 = new ArrayList<>();
            adapter.setNewInstance(list11);

        } else {
            ll_container_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter.setNewInstance(list);


        }
    }

    public final void initAdapter() {
        // The adapter starts with no data; the footer adds 100dp of blank space after the last
        // row.
        adapter = new FeedBackListAdapter(null);
        adapter.addFooterView(AppLinkUtil.createSpacerView(this, DensityUtil.dpToPx(100f)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // When logged out no request is made, and the empty view stays until a login callback
        // reloads the list.
        if (SimplifyUtil.checkLogin()) {
            ll_container_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mPresenter.loadFeedbackList(page);
        } else {
            ll_container_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void showReplyDialog() {
        if (dialog_bottom == null) {
            dialog_bottom = new FeedbackInputDialog(mActivity);
        }
        dialog_bottom.getDetailEdit().setText("");
        dialog_bottom.getRelationEdit().setText("");
        dialog_bottom.setOnDialogClickListener((description, contact) -> submitReply(description, contact));
        dialog_bottom.show();
    }

    /**
     * Follows the same rules as submitFeedBack, but works on the bottom dialog instead of the
     * popup.
     */
    private void submitReply(String description, String contact) {
        if (!SimplifyUtil.checkLogin()) {
            SchemeRouter.openLoginActivity(this);
            return;
        }
        if (TextUtils.isEmpty(description)) {
            showToast("反馈内容不能为空");
            return;
        }
        dialog_bottom.dismiss();
        mPresenter.feedBackAdd(contact, description);
    }
}
