/*
 * Presents the main screen: requests go through mDataManager on the schedulers RxUtils sets,
 * results go to mView, and every subscription is kept by addDisposable. attachView also subscribes
 * to six RxBus event types, each mapped to one view call. State shared between calls lives in
 * SPCommonUtil: a stored token feeds the service-message poll, and a refusal flag links the
 * storage-permission result to the next permission click. setFeatureEnabled and retryTxToken call
 * each other, so an empty or failed poll refreshes the token and polls again, bounded by
 * retryCount.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;
import android.view.View;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UnReadFeedbackCountBean;
import cn.misatix.data.http.core.bean.my.UserRefundNumBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.tencent.TxServiceBean;
import cn.misatix.data.http.core.bean.tencent.TxTalkBean;
import cn.misatix.data.http.core.event.AppHaveNewVersionEvent;
import cn.misatix.data.http.core.event.FeedBackReadEvent;
import cn.misatix.data.http.core.event.adevent.MyFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MinePresenter extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {
    /**
     * Created on the first onPermissionClick that passes the refusal check, then reused; its
     * listener is replaced on each click.
     */
    public PermissionDialog permissionDialog;
    /**
     * Counts token refreshes since the last poll that returned a qualifying message. Once it
     * reaches 3 no more refreshes happen until such a poll resets it.
     */
    public int retryCount = 0;

    @Override
    public void loadData() {
        addDisposable(mDataManager.goodsList("1").compose(RxUtils.rxSchedulerHelper()).
                compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<GoodListBean>(null) {

            @Override
            public void onNext(GoodListBean goodListBean) {
                mView.showGoodList(goodListBean);
            }
        }));

    }

    /**
     * Reports success to the view at once, without asking for any permission; the permission path
     * runs through onPermissionClick.
     */
    @Override
    public void onClickView(View view) {
        mView.showBtnOfNeedWritePermissionSuccess(view);
    }

    /**
     * Fetches the user detail rather than an update: the result is saved through SPUserUitl, and
     * onLoadFinished is signalled only after the base completion handling runs.
     */
    @Override
    public void checkUpdate() {
        addDisposable(mDataManager.userDetail().compose(RxUtils.rxSchedulerHelper()).
                compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<UserDetailBean>(mView) {
            @Override
            public void onNext(UserDetailBean o) {
                SPUserUitl.setData(o);
                mView.hideLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.onLoadFinished();
            }
        }));
    }

    /**
     * Polls the service conversation with the token stored under tx_yzf_token (empty if none), and
     * does nothing when checkServiceTime returns false. This request skips RxUtils.handleResult,
     * so onNext gets the raw TxTalkBean and checks it for null itself.
     */
    @Override
    public void setFeatureEnabled(boolean isCallService) {
        if (!SimplifyUtil.checkServiceTime()) {
            return;
        }
        addDisposable(mDataManager.getTxTalkList((String) SPCommonUtil.get("tx_yzf_token", ""), 10, SimplifyUtil.getUserId())
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<TxTalkBean>(null) {
                    @Override
                    public void onNext(TxTalkBean data) {
                        // The success time is recorded for every delivered response, before its
                        // messages are examined, even if none qualify.
                        SPCommonUtil.set("click_service_sucess_time", System.currentTimeMillis());
                        List<String> ids = new ArrayList<>();
                        if (data != null && data.getData() != null) {
                            List<String> msgs = data.getData().getMsgs();
                            for (int i = 0; i < msgs.size(); i++) {
                                TxTalkBean.TalkBean talkBean = ImageJsonUtil.fromJson(msgs.get(i), TxTalkBean.TalkBean.class);
                                String msgId = talkBean.getMsgId();
                                String msgType = talkBean.getMsgType();
                                String from = talkBean.getFrom();
                                // Keeps text messages whose sender is not exactly sys, ai, AI or
                                // SYS, so a sender of Sys is kept. Example: ai (text), u1 (image),
                                // u2 (text, id m7) give ids [m7].
                                if (msgType.equals("text") &&
                                        (!(from.equals("sys")) && !(from.equals("ai")) && !(from.equals("AI")) && !(from.equals("SYS")))) {
                                    ids.add(msgId);
                                }
                            }
                            // Only the first qualifying id is used: a service call stores it as
                            // tx_yzf_last_id, otherwise the view shows it. Resetting retryCount
                            // lets later failures refresh the token again.
                            if (ids.size() > 0) {
                                retryCount = 0;
                                if (isCallService) {
                                    SPCommonUtil.set("tx_yzf_last_id", ids.get(0));
                                } else {
                                    mView.showToast2(ids.get(0));
                                }
                            } else {
                                // A poll with no qualifying message counts as a failure and
                                // triggers a token refresh. A null body or null data skips this
                                // branch, so no refresh happens then.
                                try {
                                    retryTxToken(isCallService);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed poll also refreshes the token, sharing the retryCount limit
                        // with the empty-result case.
                        try {
                            retryTxToken(isCallService);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }

                }));
    }


    /**
     * requestEachCombined emits one combined result for both permissions, so onNext runs once.
     */
    public final void requestStoragePermission(View view) {
        // The refusal flag written below is what onPermissionClick reads to decide whether to send
        // the user straight to settings.
        addDisposable(mRxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(mView) {
                    @Override
                    public void onNext(Permission permission) {
                        // Granted clears the refusal flag. A denial that still allows a rationale
                        // sets it. A denial that allows none also opens the settings dialog before
                        // setting it.
                        if (permission.granted) {
                            mView.showBtnOfNeedWritePermissionSuccess(view);
                            SPCommonUtil.set("is_refuse_write_permission", false);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        } else {
                            AppLinkUtil.showGoSettingDialog(mView.getViewContext(),
                                    mView.getViewContext().getResources().getString(cn.misatix.app.general.module.R.string.permission_refuse_write_and_read));
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        }
                    }

                    // Errors from the permission request are dropped without telling the view.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                }));
    }

    @Override
    public void softUpdate() {
        addDisposable(mDataManager.softUpdate().compose(RxUtils.rxSchedulerHelper()).
                compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<SoftUpdateBean>(null) {

            @Override
            public void onNext(SoftUpdateBean softUpdateBean) {
                mView.showSoftUpdate(softUpdateBean);
            }
        }));
    }

    /**
     * Sends no request when checkFeedBackTime returns false. A success records
     * click_feedback_sucess_time before showing the count, and errors are ignored.
     */
    @Override
    public void userUnreadFeedbackCount() {
        if (!SimplifyUtil.checkFeedBackTime()) {
            return;
        }
        addDisposable(mDataManager.userUnreadFeedbackCount().compose(RxUtils.rxSchedulerHelper()).
                compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<UnReadFeedbackCountBean>(mView) {

            @Override
            public void onNext(UnReadFeedbackCountBean data) {
                SPCommonUtil.set("click_feedback_sucess_time", System.currentTimeMillis());
                mView.showUnreadCount(data.getUser_unread_feedback_count());
            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * Each bus handler ignores the event's contents and makes one view call; subscribeEvents
     * delivers them on the main thread.
     */
    private void onLoginEvent(LoginEvent event) throws Exception {
        mView.hideProgress();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        mView.hideLoading();
    }

    private void onAppNewVersionEvent(AppHaveNewVersionEvent event) throws Exception {
        mView.showEmpty();
    }

    private void onFeedBackReadEvent(FeedBackReadEvent event) throws Exception {
        mView.showUnreadCount(0);
    }

    private void onLogoutEvent(LogoutEvent event) throws Exception {
        mView.showError3();
    }


    private void onAdDislikeEvent(MyFragmentAdDislikeEvent event) throws Exception {
        mView.showNoNetwork();
    }

    /**
     * Each attach calls subscribeEvents after the base attach, adding six bus subscriptions to the
     * same disposables as the requests.
     */
    @Override
    public void attachView(MainContract.MainView view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Delivery moves to the Android main thread because every handler calls the view.
     */
    public final void subscribeEvents() {
        addDisposable(RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLoginEvent(event)));
        addDisposable(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onUserInfoUpdated(event)));
        addDisposable(RxBus.getDefault().toObservable(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLogoutEvent(event)));
        addDisposable(RxBus.getDefault().toObservable(AppHaveNewVersionEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onAppNewVersionEvent(event)));
        addDisposable(RxBus.getDefault().toObservable(FeedBackReadEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onFeedBackReadEvent(event)));
        addDisposable(RxBus.getDefault().toObservable(MyFragmentAdDislikeEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onAdDislikeEvent(event)));
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE: if it is missing and an earlier request was refused, the
     * settings dialog opens instead of the explanation dialog. Otherwise the explanation dialog
     * shows, confirming runs requestStoragePermission, and cancelling does nothing.
     */
    public void onPermissionClick(View view) {
        boolean isRefused = (boolean) SPCommonUtil.get("is_refuse_write_permission", false);
        if (!mRxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE") && isRefused) {
            AppLinkUtil.showGoSettingDialog(mView.getViewContext(),
                    mView.getViewContext().getResources().getString(cn.misatix.app.general.module.R.string.permission_refuse_write_and_read));
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(mView.getViewContext(), DialogConfig.storagePermission());
        }
        // Set on each click so that confirming uses this click's view, not the one from the first
        // click.
        permissionDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                requestStoragePermission(view);
            }
        });
        permissionDialog.showDialog();
    }

    public void loadRefundNum() {
        addDisposable(mDataManager.getUserRefundNum().compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<List<UserRefundNumBean>>(null) {

                    @Override
                    public void onNext(List<UserRefundNumBean> data) {
                        mView.showRefundNumbers(data);
                    }
                }));
    }

    /**
     * Refreshes the token, then polls again through setFeatureEnabled, forming a loop that
     * retryCount ends. A failed refresh sends no further poll, so the loop stops there too.
     */
    public void retryTxToken(boolean isCallService) throws JSONException {
        // The count is raised before the check, so only two calls in a row send a request and
        // later calls return at once until a poll yields a qualifying message.
        retryCount++;
        if (retryCount >= 3) {
            return;
        }
        String url = (String) SPCommonUtil.get("tx_yzf_url", "");
        // The sign is everything after the first '=': for k=abc it is abc. With no '=', indexOf
        // gives -1 and the whole URL is used; an empty stored URL gives an empty sign.
        String signStr = url.substring(url.indexOf("=") + 1, url.length());
        JSONObject jsonObject = new JSONObject();
        // An empty sign sends no request, yet retryCount has still been raised.
        if (!TextUtils.isEmpty(signStr)) {
            jsonObject.put("sign", signStr);
            jsonObject.put("userid", SimplifyUtil.getUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            addDisposable(mDataManager.getTxToken(body).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<TxServiceBean>(null) {
                @Override
                public void onNext(TxServiceBean data) {
                    // The new token is stored first because setFeatureEnabled reads it from
                    // tx_yzf_token.
                    SPCommonUtil.set("tx_yzf_token", data.getData().getToken());
                    setFeatureEnabled(isCallService);

                }

                @Override
                public void onError(Throwable e) {
                }

            }));

        }
    }


}
