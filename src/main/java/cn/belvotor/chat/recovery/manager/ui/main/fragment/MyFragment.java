/*
 * Drives the personal-center tab: it fills account, VIP, refund and update views from shared
 * preferences and remote config, and routes taps on menu rows to other screens. setupViews sets
 * row visibility by mode, login and pay-entry flags, then fills either the logged-in header
 * through hideProgress and hideLoading or the logged-out state through showError3. The presenter
 * is asked for unread feedback, refund records and updates on resume and when the tab is shown,
 * and it answers through the MainView callbacks here. The "update_status" preference links
 * showSoftUpdate, which writes it, to setupViews and showEmpty, which read it to show the update
 * dot.
 */
package cn.belvotor.chat.recovery.manager.ui.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.AdDisplayController;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.MainContract;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.MinePresenter;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ShareUtil;
import cn.belvotor.chat.recovery.manager.ui.login.AccountActivity;
import cn.belvotor.chat.recovery.manager.ui.my.activity.AppSetActivity;
import cn.belvotor.chat.recovery.manager.ui.my.activity.BuyVipActivity;
import cn.belvotor.chat.recovery.manager.ui.my.activity.OrderWxRecoverActivity;
import cn.belvotor.chat.recovery.manager.ChannelReader;
import cn.misatix.app.general.module.mvp.feedback.FeedBackActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonStaticLoadWebviewActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UserRefundNumBean;
import cn.misatix.data.http.core.bean.other.RefundConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.SharePopup;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment<MinePresenter> implements MainContract.MainView {

    /**
     * 刷新控件
     */
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_header)
    public ImageView iv_header;
    @BindView(R.id.rl_anim)
    public RelativeLayout rlAnim;

    @BindView(R.id.ll_wx_recover)
    public LinearLayout llWxRecover;
    @BindView(R.id.ll_vip)
    public LinearLayout llVip;
    @BindView(R.id.tv_vip_endtime)
    public TextView tvVipEndtime;
    @BindView(R.id.tv_gold_vip_endtime1)
    public TextView tvVipEndtime1;
    @BindView(R.id.iv_vip_mark_gold)
    public ImageView ivVipMarkGold;
    @BindView(R.id.tv_vip_card_title)
    public TextView tvVipCardTitle;
    @BindView(R.id.tv_kt)
    public TextView tvKt;

    @BindView(R.id.ll_container_login)
    public LinearLayout llContainerLogin;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_uid)
    public TextView tvUid;

    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_logout)
    public TextView tvLogout;
    @BindView(R.id.iv_notice)
    public ImageView ivNotice;

    @BindView(R.id.ll_item_appeal)
    public LinearLayout llItemAppeal;
    @BindView(R.id.ll_item_refound)
    public LinearLayout llItemRefound;
    @BindView(R.id.ll_item_share)
    public LinearLayout llItemShare;
    @BindView(R.id.ll_item_zan)
    public LinearLayout llItemZan;
    @BindView(R.id.ll_item_help)
    public LinearLayout llItemHelp;
    @BindView(R.id.ll_item_free_use)
    public LinearLayout llItemFreeUse;
    @BindView(R.id.iv_update_red)
    public ImageView ivUpdateRed;
    @BindView(R.id.ll_my_tab_ad)
    public LinearLayout llBottomTabAd;

    @BindView(R.id.tv_item_appeal)
    public TextView tvItemAppeal;
    @BindView(R.id.tv_item_refound)
    public TextView tvItemRefound;

    @BindView(R.id.line_appeal)
    public View lineAppeal;
    @BindView(R.id.line_refound)
    public View lineRefound;
    @BindView(R.id.line_share)
    public View lineShare;
    @BindView(R.id.line_zan)
    public View lineZan;
    @BindView(R.id.line_help)
    public View lineHelp;

    /**
     * Lets onResume tell the first resume apart from later ones: only the first resume passes
     * false to setFeatureEnabled, and every later resume passes true.
     */
    public boolean isFirstResume = true;

    /**
     * Created on the first share tap and reused afterwards; the share listener reads it back
     * through getSharePopup so it can dismiss it.
     */
    public SharePopup sharePopup;

    @BindView(R.id.tv_feedback_newmsg)
    public TextView tvFeedbackNewmsg;

    @BindView(R.id.tv_refund_status)
    public TextView tv_refund_status;
    @BindView(R.id.line_refund_status)
    public View line_refund_status;
    @BindView(R.id.ll_item_refund_status)
    public LinearLayout ll_item_refund_status;
    @BindView(R.id.ll_item_refund)
    public LinearLayout ll_item_refund;
    @BindView(R.id.line_refund)
    public View line_refund;
    @BindView(R.id.tv_refund)
    public TextView tv_refund;
    @BindView(R.id.view_line)
    public View vie_line;
    /**
     * Latest notice id from showToast2. It starts at "0", which is also the default of the stored
     * "tx_yzf_last_id", so the notice dot stays hidden until a different id arrives.
     */
    public String noticeLastId = "0";
    /**
     * Replaced wholesale by presenter results and cleared by showError3; refreshRefundViews reads
     * only its first element.
     */
    public List<UserRefundNumBean> refundNumList = new ArrayList<>();


    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_new;
    }

    @Override
    public void inject() {
        // Keeps an existing presenter and creates one only when none is set, so calling inject
        // again does not drop presenter state.
        if (null == mPresenter) {
            mPresenter = new MinePresenter();
        }
    }

    @Override
    public void setupViews() {
        // Pull-to-refresh stays off here; hideProgress turns it on for logged-in users and
        // showError3 keeps it off for guests.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        // Only the like, share and help rows and their divider lines depend on the mode. In both
        // channel branches and in the else branch, the recovery card ends up hidden and the
        // animation area is shown.
        if (SimplifyUtil.checkMode()) {//隐藏点赞、分享、帮助，隐藏恢复按钮
            llItemZan.setVisibility(View.GONE);
            lineZan.setVisibility(View.GONE);
            llItemShare.setVisibility(View.GONE);
            lineShare.setVisibility(View.GONE);
            llItemHelp.setVisibility(View.GONE);
            lineHelp.setVisibility(View.GONE);

            if (ChannelReader.getChannel(getActivity()).equals("huawei") || ChannelReader.getChannel(getActivity()).equals("vivo")) {
                llWxRecover.setVisibility(View.GONE);
                rlAnim.setVisibility(View.VISIBLE);
            } else {
                llWxRecover.setVisibility(View.GONE);
                rlAnim.setVisibility(View.VISIBLE);
            }
        } else {//显示点赞、分享、帮助，隐藏恢复按钮
            llItemZan.setVisibility(View.VISIBLE);
            lineZan.setVisibility(View.VISIBLE);
            llItemShare.setVisibility(View.VISIBLE);
            lineShare.setVisibility(View.VISIBLE);
            llItemHelp.setVisibility(View.VISIBLE);
            lineHelp.setVisibility(View.VISIBLE);

            llWxRecover.setVisibility(View.GONE);
            rlAnim.setVisibility(View.VISIBLE);
        }

        tvVersion.setText("版本号 v" + AppUtils.getAppVersionName());

        // "update_status" is -1 after showSoftUpdate found no update, or 2, 3 or 4 when one is
        // pending. Any value other than -1 shows the red dot. INVISIBLE keeps the dot's space in
        // the layout, so the row does not shift.
        if ((Integer) SPCommonUtil.get("update_status", -1) != -1) {
            ivUpdateRed.setVisibility(View.VISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        }

        // A logged-in user gets the filled header first; checkUpdate then reports back through
        // showSoftUpdate. A guest gets the logged-out layout, and no update check is made.
        if (SimplifyUtil.checkLogin()) {//已经登录
            hideProgress();

            mPresenter.checkUpdate();

        } else {//未登录
            showError3();
        }

        // With no pay entry the VIP card is removed and the recovery card's left margin drops to 0
        // so it takes the row alone. Otherwise the card follows guide config 1, shown only when
        // is_show is 1 and hidden when the config is null, and a 10dp margin separates the two
        // cards.
        if (!SchemeRouter.shouldShowPayEntry()) {
            llVip.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llWxRecover.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(0.0F);
            llWxRecover.setLayoutParams(layoutParams);
        } else {
            VipGuideConfigBean bean = ConfigManager.getVipGuideConfig(1);

            if (bean != null) {
                if (bean.getIs_show() == 1) {
                    llVip.setVisibility(View.VISIBLE);
                } else {
                    llVip.setVisibility(View.GONE);
                }
            } else {
                llVip.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llWxRecover.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(10.0F);
            llWxRecover.setLayoutParams(layoutParams);
        }


        // These appeal and refund-request rows follow checkMode in the opposite way to the like,
        // share and help rows: they show only when checkMode is true.
        llItemAppeal.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        llItemRefound.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        lineAppeal.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);
        lineRefound.setVisibility(SimplifyUtil.checkMode() ? View.VISIBLE : View.GONE);

        tvItemAppeal.setText(SimplifyUtil.getAppealTitle());
        tvItemRefound.setText(SimplifyUtil.getRefoundTitle());

        //初始化刷新控件
        initSwipeRefresh();


        // The cast requires the host activity to be a BaseActivity. The dismissal callback passed
        // in is onAdDismissed, whose body is empty.
        AdDisplayController.getInstance().bindAdContainer(
                (BaseActivity) getActivity(),
                llBottomTabAd, MyFragment::onAdDismissed
        );
    }

    public static void onAdDismissed() {

    }

    /**
     * Compares the incoming id with the stored last-read id. For example, stored "0" and incoming
     * "15" show the dot, while equal ids hide it. This method only reads the preference and never
     * writes it.
     */
    @Override
    public void showToast2(String last_id) {
        this.noticeLastId = last_id;

        if (!(SPCommonUtil.get("tx_yzf_last_id", "0").equals(noticeLastId))) {
            ivNotice.setVisibility(View.VISIBLE);
        } else {
            ivNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Switching tabs by hide/show does not call onResume, so the refresh also runs here each time
     * the tab becomes visible. This path always passes false to setFeatureEnabled, unlike later
     * resumes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            RxBus.getDefault().post(new StatusBarIconEvent(true));
            if (SimplifyUtil.checkLogin()) {
                mPresenter.userUnreadFeedbackCount();
                mPresenter.setFeatureEnabled(false);
                mPresenter.loadRefundNum();
            }
        }
    }

    /**
     * Guests trigger no presenter calls here; their view stays as showError3 left it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (SimplifyUtil.checkLogin()) {
            mPresenter.userUnreadFeedbackCount();

            if (isFirstResume) {
                mPresenter.setFeatureEnabled(false);
                isFirstResume = false;
            } else {
                mPresenter.setFeatureEnabled(true);
            }
            mPresenter.loadRefundNum();
        }
    }

    /**
     * The isAdded check keeps a late presenter callback from touching the refresh widget after the
     * fragment is detached. Only an active spinner is stopped.
     */
    @Override
    public void onLoadFinished() {
        if (isAdded() && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Logged-out layout. It hides the uid and login block, shows tvLogout (which opens
     * AccountActivity on tap) and resets the VIP card and avatar to their defaults. Clearing the
     * list before refreshRefundViews hides the refund-status row.
     */
    @Override
    public void showError3() {
        swipeRefreshLayout.setEnabled(false);
        tvUid.setVisibility(View.GONE);
        llContainerLogin.setVisibility(View.GONE);
        tvLogout.setVisibility(View.VISIBLE);

        //VIP未开通
        tvVipCardTitle.setText("开通会员");
        tvVipEndtime.setText("解锁更多功能");
        tvVipEndtime.setVisibility(View.GONE);
        tvKt.setText("立即开通");

        iv_header.setImageResource(R.mipmap.def_header);

        refundNumList.clear();
        refreshRefundViews();
    }

    /**
     * Runs after the write permission is granted. Only the share row id is handled; any other view
     * id does nothing.
     */
    @Override
    public void showBtnOfNeedWritePermissionSuccess(View v) {
        switch (v.getId()) {
            case R.id.ll_item_share://分享
                showSharePopup();
                break;
        }
    }

    /**
     * Sets the logged-in visibility first, then delegates the content to hideLoading, so both
     * setupViews and any presenter call reach the same filled header.
     */
    @Override
    public void hideProgress() {
        swipeRefreshLayout.setEnabled(true);
        tvUid.setVisibility(View.VISIBLE);
        llContainerLogin.setVisibility(View.VISIBLE);
        tvLogout.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void showProgress() {
    }

    /**
     * Reads every value from preferences at call time, so calling it again after the user data
     * changes redraws the header with the new values.
     */
    @Override
    public void hideLoading() {
        tvUid.setText("uid：" + SimplifyUtil.getUserIdShow());

        //显示头像
        Glide.with(getActivity()).load(SimplifyUtil.getHeaderUrl()).placeholder(R.mipmap.def_header)
                .circleCrop().into(iv_header);

        // An empty or missing nickname falls back to "Unknown".
        if (!TextUtils.isEmpty((String) SPUserUitl.get("nickname", ""))) {
            tvName.setText((String) SPUserUitl.get("nickname", ""));
        } else {
            tvName.setText("Unknown");
        }

        // Gold members see the mark, renewal texts and a second end-time line. Everyone else gets
        // the open-membership texts, with the second line hidden.
        if (SimplifyUtil.checkIsGoh()) {//金牌VIP
            ivVipMarkGold.setVisibility(View.VISIBLE);
            tvVipCardTitle.setText("尊贵会员");
            tvKt.setText("立即续费");

            tvVipEndtime1.setVisibility(View.VISIBLE);

            // The cast requires the stored value to be an Integer. A value of 1 means lifetime
            // membership, so no date is formatted.
            int is_all_lift_vip = (int) SPUserUitl.get("is_all_lift_vip", 0);
            if (is_all_lift_vip == 1) {
                tvVipEndtime.setText("会员有效期至永久");
                tvVipEndtime1.setText("会员有效期至永久");
            } else {
                // vip_end_time is stored in seconds and multiplied by 1000 to get milliseconds for
                // formatTime; for example, 1700000000 becomes 1700000000000. A missing value gives
                // 0, which is the epoch start.
                tvVipEndtime.setText("会员有效期至:" + TimeFormatUtils.formatTime((long) SPUserUitl.get("vip_end_time", 0L) * 1000));
                tvVipEndtime1.setText("到期时间:" + TimeFormatUtils.formatTime((long) SPUserUitl.get("vip_end_time", 0L) * 1000));
            }

        } else {//非金牌VIP
            ivVipMarkGold.setVisibility(View.GONE);

            tvVipCardTitle.setText("开通会员");
            tvKt.setText("立即开通");
            tvVipEndtime.setText("解锁更多功能");

            tvVipEndtime1.setVisibility(View.GONE);
        }
    }

    /**
     * With no network, the bottom ad is hidden through the shared controller.
     */
    @Override
    public void showNoNetwork() {
        AdDisplayController.getInstance().hideAd();
    }

    /**
     * Zero or a negative count hides the new-message badge.
     */
    @Override
    public void showUnreadCount(int unreadCount) {
        if (unreadCount > 0) {
            tvFeedbackNewmsg.setVisibility(View.VISIBLE);
        } else {
            tvFeedbackNewmsg.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the presenter's list reference instead of copying it, then redraws both refund rows.
     */
    @Override
    public void showRefundNumbers(List<UserRefundNumBean> list) {
        refundNumList = list;
        refreshRefundViews();
    }

    /**
     * The status row reflects only the first record: status 2 reads as refunded, and any other
     * status reads as in progress. A null or empty list hides the row. The refund entry row
     * depends on config alone: it is hidden when the config is null or is_show is 0, and otherwise
     * it shows the config title.
     */
    public final void refreshRefundViews() {
        if (!ListUtils.isNullOrEmpty(refundNumList)) {
            String strProcessTxt;
            if (refundNumList.get(0).getStatus() == 2) {
                strProcessTxt = "退款进度：已退款";
            } else {
                strProcessTxt = "退款进度：处理中";
            }
            ll_item_refund_status.setVisibility(View.VISIBLE);
            line_refund_status.setVisibility(View.VISIBLE);
            tv_refund_status.setText(strProcessTxt);
        } else {
            ll_item_refund_status.setVisibility(View.GONE);
            line_refund_status.setVisibility(View.GONE);
        }

        RefundConfigBean bean = ConfigManager.getRefundConfig();
        if (bean == null || bean.getIs_show() == 0) {
            ll_item_refund.setVisibility(View.GONE);
            line_refund.setVisibility(View.GONE);
        } else {
            tv_refund.setText(bean.getTitle());
            ll_item_refund.setVisibility(View.VISIBLE);
            line_refund.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats the update-dot check from setupViews, so the dot follows the latest "update_status"
     * value.
     */
    @Override
    public void showEmpty() {
        if ((Integer) SPCommonUtil.get("update_status", -1) != -1) {
            ivUpdateRed.setVisibility(View.VISIBLE);
        } else {
            ivUpdateRed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showGoodList(GoodListBean result) {

    }

    /**
     * Every listed view shares this handler. isFastRepeatClick drops a rapid second tap, so no
     * screen opens twice.
     */
    @OnClick({R.id.ll_item_zan, R.id.ll_item_appeal, R.id.ll_item_refound, R.id.ll_item_share, R.id.ll_item_service,
            R.id.ll_item_help, R.id.ll_item_feedback, R.id.ll_item_useragreement, R.id.ll_item_privacy_policy,
            R.id.ll_item_set, R.id.tv_logout, R.id.tv_uid_copy, R.id.ll_wx_recover, R.id.ll_vip, R.id.tv_kt, R.id.ll_item_version, R.id.ll_item_refund,R.id.ll_item_refund_status,
            R.id.ll_item_free_use})
    public void onViewClicked(View v) {
        if (isFastRepeatClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_uid_copy:
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bare user id, without the "uid：" prefix shown in tvUid.
                cm.setPrimaryClip(ClipData.newPlainText("", SimplifyUtil.getUserIdShow()));
                showToast("复制成功");
                break;
            case R.id.tv_logout:
                navigateTo(AccountActivity.class);
                break;

            case R.id.ll_item_zan://好评
                AppLinkUtil.openAppStore(getActivity());
                break;
            case R.id.ll_item_appeal://申诉建议
                navigateToWithBundle(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.getAppealUrl(), SimplifyUtil.getAppealTitle()));
                break;
            case R.id.ll_item_refound://退款申请
                navigateToWithBundle(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.getRefundUrl(), SimplifyUtil.getRefoundTitle()));
                break;
            case R.id.ll_item_refund_status:
                navigateToWithBundle(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.getRefundListUrl(), "退款申请"));
                break;
            // The URL is the config URL with the user query string appended; the config is read
            // again at tap time. The title comes from the same config.
            case R.id.ll_item_refund:
                RefundConfigBean refundConfigBean = ConfigManager.getRefundConfig();
                String url = refundConfigBean.getUrl();
                String appendUrl = AppLinkUtil.getUserQuery();
                navigateToWithBundle(CommonWebviewActivity.class, CommonWebviewActivity.setParms(url + appendUrl, refundConfigBean.getTitle()));
                break;
            case R.id.ll_item_share://分享
                showSharePopup();
                break;
            case R.id.ll_item_service://联系客服
                // The display text comes from customer-service config 1.
                navigateToWithBundle(CustomerServiceActivity.class,
                        CustomerServiceActivity.buildParams(
                                "YOUR_WX_APP_ID", "YOUR_WECOM_CORP_ID", ConfigManager.getCustomerService(1).getShow_text()));
                break;
            case R.id.ll_item_help://帮助中心
                navigateToWithBundle(CommonStaticLoadWebviewActivity.class, CommonStaticLoadWebviewActivity.setParms(AppLinkUtil.getHelpListUrl(), "帮助中心"));
                break;
            case R.id.ll_item_feedback://意见反馈
                navigateTo(FeedBackActivity.class);
                break;
            case R.id.ll_item_useragreement://用户协议
                AppLinkUtil.openUserAgreement(getActivity());
                break;
            case R.id.ll_item_privacy_policy://隐私政策
                AppLinkUtil.openPrivacyPolicy(getActivity());
                break;
            case R.id.ll_item_set://设置
                navigateTo(AppSetActivity.class);
                break;
            // The result comes back through showSoftUpdate, which shows either the up-to-date
            // toast or the update dialog.
            case R.id.ll_item_version://软件版本
                mPresenter.softUpdate();
                break;

            case R.id.ll_wx_recover://我的恢复
                navigateTo(OrderWxRecoverActivity.class);
                break;
            // The VIP card and its button take the same path: open the purchase screen with
            // is_back set, then log a click event whose position string matches the one in the
            // bundle.
            case R.id.ll_vip:
            case R.id.tv_kt://立即开通
                Bundle bundleBuyVip = new Bundle();
                bundleBuyVip.putBoolean("is_back", true);
                bundleBuyVip.putString("key_click_postion", "主动触发_个人中心");
                navigateToWithBundle(BuyVipActivity.class, bundleBuyVip);

                ZldMobclickAgent.onEventOfNeesUserId(getActivity(), "Um_Event_VipClick",
                        "Um_Key_ClickPosition", "主动触发_个人中心");
                break;
        }
    }

    /**
     * The popup is built once, but the title and description are read again on each call, so
     * preference changes take effect. The title falls back to the app name. The listener is
     * replaced on every call and captures these values. Each share action dismisses the popup
     * before sharing the share URL to its target.
     */
    public final void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(getActivity());
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }

        final String shareTitle = (String) SPCommonUtil.get("share_title", getString(R.string.app_name));
        final String shareDes = (String) SPCommonUtil.get("share_des", "");
        sharePopup.setOutSideDismiss(false);
        sharePopup.setOnShareClickListener(new SharePopup.OnShareClickListener() {
            @Override
            public void onQqShare() {
                MyFragment.getSharePopup(MyFragment.this).dismiss();
                //分享QQ好友
                ShareUtil.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.QQ);
            }

            @Override
            public void onQzoneShare() {
                MyFragment.getSharePopup(MyFragment.this).dismiss();
                //分享QQ空间
                ShareUtil.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.QZONE);
            }

            @Override
            public void onWeixinShare() {
                MyFragment.getSharePopup(MyFragment.this).dismiss();
                //分享微信好友
                ShareUtil.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onWeixinCircleShare() {
                MyFragment.getSharePopup(MyFragment.this).dismiss();
                //分享微信朋友圈
                ShareUtil.share(getActivity(), R.mipmap.icon_share_128, shareTitle, shareDes, SimplifyUtil.getShareUrl(), SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onFileShare() {

            }
        });
        sharePopup.showPopupWindow();
    }

    /**
     * Static accessor that lets the anonymous listener reach the fragment's current popup.
     */
    public static SharePopup getSharePopup(MyFragment fragment) {
        return fragment.sharePopup;
    }

    /**
     * 功能描述：刷新界面
     */
    private void refreshData() {
        // Pull-to-refresh only re-checks for updates. The spinner is stopped when the presenter
        // calls onLoadFinished.
        mPresenter.checkUpdate();
    }

    /**
     * description：下拉刷新
     */
    public final void initSwipeRefresh() {
        // Sets the spinner color and routes each pull gesture to refreshData.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.bg_op_bottom_blue));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of the two buttons. With status
     * 4, both buttons finish the host activity.
     */
    public final void showUpdateDialog(Context context, final SoftUpdateBean update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.dialog_title_appupdate));
        builder.setMessage(update.getRemark());

        builder.setPositiveButton(context.getResources().getString(R.string.dialog_btn_comfirm), (dialog, which) -> onUpdateConfirm(update, dialog, which));

        builder.setNegativeButton(context.getResources().getString(R.string.dialog_btn_cansel), (dialog, which) -> onUpdateCancel(update, dialog, which));

        builder.create().show();
    }

    /**
     * Opens the app store first, then closes the activity only for status 4, so the user cannot
     * continue on that version.
     */
    private void onUpdateConfirm(final SoftUpdateBean update, DialogInterface dialog, int which) {
        dialog.dismiss();
        AppLinkUtil.openAppStore(getActivity());

        if (update.getStatus() == 4) {//强制更新
            getActivity().finish();
        }
    }

    /**
     * Declining a status-4 update closes the activity; any other status just dismisses the dialog.
     */
    private void onUpdateCancel(final SoftUpdateBean update, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (update.getStatus() == 4) {//强制更新
            getActivity().finish();
        }
    }

    /**
     * Status 2, 3 or 4 is stored and opens the dialog. Any other status stores -1 and shows a
     * toast; for example, status 1 stores -1, so later checks in setupViews and showEmpty hide the
     * dot.
     */
    @Override
    public void showSoftUpdate(SoftUpdateBean update) {
        // 状态 2、3、4 时弹出更新对话框
        if (update.getStatus() != 2 && update.getStatus() != 3 && update.getStatus() != 4) {
            SPCommonUtil.set("update_status", -1);

            ToastUtil.show("您当前是最新版本");
        } else {
            SPCommonUtil.set("update_status", update.getStatus());

            showUpdateDialog(getActivity(), update);
        }
    }
}
