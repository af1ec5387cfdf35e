/*
 * Acts as the presenter for the home screen. It calls the network API for user detail, account
 * counts, a marketing flag, ad time-period config and update info, then stores some results in
 * shared preferences and passes others to the attached view. attachView must run before anything
 * else, because it registers the RxBus listeners that forward each incoming event type to a
 * matching view method on the Android main thread. Storage permission goes through
 * onPermissionCheck, then checkStoragePermission, then the dialog's confirm button, then
 * checkReadWritePermissions, and a stored refusal flag decides whether the dialog appears at all.
 * loadUserDetail and getUserAccountNumList post UpdataUserInfoEvent, and this same presenter
 * receives that event and calls mView.onLoadEmpty.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.content.Context;

import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.main.GetMarketingResultBean;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.event.AdConfitListEvent;
import cn.misatix.data.http.core.event.EngineerOrderEvent;
import cn.misatix.data.http.core.event.FeedBackEvent;
import cn.misatix.data.http.core.event.FreeMakeOrderEvent;
import cn.misatix.data.http.core.event.PraiseEvent;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.ShowCustomServiceEvent;
import cn.misatix.data.http.core.event.TabEvent;
import cn.misatix.data.http.core.event.ZldVideoEvent;
import cn.misatix.data.http.core.event.adevent.InitScanResultAdEvent;
import cn.misatix.data.http.core.event.adevent.PreLoadAdEvent;
import cn.misatix.data.http.core.event.adevent.PreviewDelEvent;
import cn.misatix.data.http.core.event.adevent.RecoverFinishHitAdEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LoginOutAdEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.other.AddUserAppNumEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class HomePresenter extends BasePresenter<MainContract2.MainView> implements MainContract2.Presenter {

    /**
     * Created on the first checkStoragePermission call that reaches the dialog branch and reused
     * afterwards. Its click listener is replaced on every such call, so confirm always leads to
     * checkReadWritePermissions.
     */
    public PermissionDialog permissionDialog;

    @Override
    public void attachView(MainContract2.MainView view) {
        super.attachView(view);
        // Event subscriptions are added only here, so none of the RxBus handlers below run until a
        // view is attached. Every handler dereferences mView.
        registerEventBus();
    }

    @Override
    public void onPermissionCheck() {
        // When both permissions are already held, the view gets the success callback at once and
        // no dialog or system prompt is shown.
        if (PermissionUtil.hasReadWritePermission()) {
            mView.showRegisterReadWritePermissionsSuccess();
        } else {
            checkStoragePermission();
        }
    }

    @Override
    public void loadUserDetail() {
        // On success the bean is written to SPUserUitl before UpdataUserInfoEvent is posted, so
        // any listener that reads user data on that event sees the new values.
        addSubscribe(ApiService.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(mView) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        SPUserUitl.setData(userDetailBean);
                        RxBus.getInstance().post(new UpdataUserInfoEvent());
                    }
                }));
    }

    // 请求存储权限
    @Override
    public void requestStoragePermissions() {
        // The result is ignored and the observer has no view. This path never calls the success
        // callback and never updates the is_refuse_write_permission flag, unlike
        // checkReadWritePermissions.
        addSubscribe(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Boolean>(null) {
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                }));
    }

    @Override
    public void clearCache(Context context) {
        // Not logged in means nothing is deleted, and the method returns without any message.
        if (!SimplifyUtil.checkLogin()) {
            return;
        }
        // Internal cache, internal files, internal databases and external cache are cleared as
        // four separate calls, one after another.
        com.blankj.utilcode.util.CleanUtils.cleanInternalCache();
        com.blankj.utilcode.util.CleanUtils.cleanInternalFiles();
        com.blankj.utilcode.util.CleanUtils.cleanInternalDbs();
        com.blankj.utilcode.util.CleanUtils.cleanExternalCache();
    }

    @Override
    public void getMarketingResult() {
        addSubscribe(ApiService.getMarketingResult()
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GetMarketingResultBean>(null) {
                    @Override
                    public void onNext(GetMarketingResultBean getMarketingResultBean) {
                        // is_praise from the response is stored under the key try_five_start.
                        // addUserAppNum later overwrites the same key with 2.
                        SPUserUitl.set("try_five_start", getMarketingResultBean.getIs_praise());
                    }
                }));
    }

    @Override
    public void getUserAccountNumList() {
        addSubscribe(ApiService.getUserAccountNumList()
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetUserAccountNum>>(null) {
                    @Override
                    public void onNext(List<GetUserAccountNum> getUserAccountNums) {
                        // A null or empty list leaves the stored counts unchanged and posts no
                        // update event.
                        if (ListUtils.isNullOrEmpty(getUserAccountNums)) {
                            return;
                        }
                        SPUserAccountNumUtil.setUserAccountNum(getUserAccountNums);
                        RxBus.getInstance().post(new UpdataUserInfoEvent());
                    }
                }));
    }

    public void checkStoragePermission() {
        // Set to true by checkReadWritePermissions whenever the user denies the request. It
        // defaults to false, so on a first run the dialog path is taken.
        boolean isRefuseWritePermission = (boolean) SPCommonUtil.get("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):")
                .append(rxPermissions.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE));
        // The hint replaces the dialog only when read permission is missing and an earlier denial
        // was recorded. For example, if the flag is true and read is not granted, the hint is
        // shown. If the flag is false, the dialog is shown even though read is not granted.
        if (!rxPermissions.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuseWritePermission) {  //permission.isGranted == false不代表用户拒绝了权限
            HintUtil.showHint(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
        } else {
            // Lazy creation keeps a single dialog instance for this presenter, built with the view
            // context at the time of the first call.
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(mView.getViewContext(), PermissionUtil.getReadWritePermissionTip());
            }
            permissionDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // Only confirm moves on to the system permission request. Cancel closes the
                    // flow with no state change.
                    checkReadWritePermissions();
                }

                @Override
                public void onCancel() {

                }
            });
            permissionDialog.showDialog();
        }
    }

    public void addUserAppNum() {
        // This call skips handleResult, so the raw BaseResponse arrives here and success is tested
        // by hand through status == 1.
        addSubscribe(ApiService.addUserAppNum("2")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<AddUserAppNumBean>>(mView) {
                    @Override
                    public void onNext(BaseResponse<AddUserAppNumBean> response) {
                        // On status 1, try_five_start is set to 2, the server message is shown as
                        // a toast, and user detail is reloaded. The reload then posts
                        // UpdataUserInfoEvent. Any other status does nothing.
                        if (response.getStatus() == 1) {
                            SPUserUitl.set("try_five_start", 2);
                            mView.showToast(response.getMsg());
                            HomePresenter.this.loadUserDetail();
                        }
                    }
                }));
    }

    /**
     * The loaded list goes to mView.onAdTimePeriodsLoaded. The empty onError means a failed
     * request gives the view no callback.
     */
    public void loadAdConfigList() {
        addSubscribe(ApiService.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> getAdConfigListBeans) {
                        mView.onAdTimePeriodsLoaded(getAdConfigListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Every stream is observed on the main thread so handlers can touch UI. No error consumer is
     * passed, so under RxJava 2 an exception thrown by a handler goes to RxJavaPlugins and ends
     * that event type's subscription. The handlers declare throws Exception, which RxJava 2's
     * Consumer.accept allows.
     */
    public final void registerEventBus() {
        addSubscribe(RxBus.getInstance().toObservable(StatusBarIconEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statusBarIconEvent -> onStatusBarIconEvent(statusBarIconEvent)));

        addSubscribe(RxBus.getInstance().toObservable(TabEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tabEvent -> handleTabEvent(tabEvent)));

        addSubscribe(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> onLoginEvent(loginEvent)));

        // Posted by this presenter's own loadUserDetail and getUserAccountNumList, as well as by
        // any other sender.
        addSubscribe(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updataUserInfoEvent -> onUpdateUserInfoEvent(updataUserInfoEvent)));

        // 退出登录
        addSubscribe(RxBus.getInstance().toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutEvent -> onLogoutEvent(logoutEvent)));

        // Each event starts a new addUserAppNum network request. Repeated events are not merged.
        addSubscribe(RxBus.getInstance().toObservable(AddUserAppNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addUserAppNumEvent -> onAddUserAppNumEvent(addUserAppNumEvent)));

        addSubscribe(RxBus.getInstance().toObservable(ShowAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(showAdEvent -> onShowAdEvent(showAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(ShareFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareFileEvent -> onShareFileEvent(shareFileEvent)));

        addSubscribe(RxBus.getInstance().toObservable(PraiseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(praiseEvent -> onPraiseEvent(praiseEvent)));

        addSubscribe(RxBus.getInstance().toObservable(ZldVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zldVideoEvent -> onZldVideoEvent(zldVideoEvent)));

        addSubscribe(RxBus.getInstance().toObservable(AdConfitListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adConfitListEvent -> onAdConfigListEvent(adConfitListEvent)));

        addSubscribe(RxBus.getInstance().toObservable(ShowScanResultAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(showScanResultAdEvent -> onShowScanResultAdEvent(showScanResultAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(LoginOutAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginOutAdEvent -> onLoginOutAdEvent(loginOutAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(PreLoadAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(preLoadAdEvent -> onPreLoadAdEvent(preLoadAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(InitScanResultAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(initScanResultAdEvent -> onInitScanResultAdEvent(initScanResultAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(EngineerOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(engineerOrderEvent -> onEngineerOrderEvent(engineerOrderEvent)));

        addSubscribe(RxBus.getInstance().toObservable(FreeMakeOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(freeMakeOrderEvent -> onFreeMakeOrderEvent(freeMakeOrderEvent)));

        addSubscribe(RxBus.getInstance().toObservable(FeedBackEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedBackEvent -> onFeedBackEvent(feedBackEvent)));

        addSubscribe(RxBus.getInstance().toObservable(ShowCustomServiceEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(showCustomServiceEvent -> onShowCustomServiceEvent(showCustomServiceEvent)));

        addSubscribe(RxBus.getInstance().toObservable(RecoverProgressAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recoverProgressAdEvent -> onRecoverProgressAdEvent(recoverProgressAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(RecoverFinishHitAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recoverFinishHitAdEvent -> onRecoverFinishHitAdEvent(recoverFinishHitAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(ScanPauseAdEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanPauseAdEvent -> onScanPauseAdEvent(scanPauseAdEvent)));

        addSubscribe(RxBus.getInstance().toObservable(PreviewDelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(previewDelEvent -> onPreviewDelEvent(previewDelEvent)));
    }

    public final void checkReadWritePermissions() {
        // requestEachCombined emits one Permission combining READ and WRITE, so onNext runs once
        // per request and the success callback fires only when both permissions are granted.
        addSubscribe(rxPermissions.requestEachCombined(android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(mView) {
                    @Override
                    public void onNext(Permission permission) {
                        // There are three outcomes. If both permissions are granted, the view gets
                        // the success callback. If denied but the rationale can still be shown,
                        // the refusal flag is recorded silently. If denied without rationale, a
                        // hint is shown and the flag is recorded. Both denial paths set the flag,
                        // so the next checkStoragePermission shows the hint instead of the dialog
                        // while read is still missing.
                        if (permission.granted) {
                            mView.showRegisterReadWritePermissionsSuccess();
                        } else if (permission.shouldShowRationale) { //是否再次提示
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        } else {
                            HintUtil.showHint(mView.getViewContext(), mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        }
                    }

                    // Request errors are swallowed, so neither the success callback nor the
                    // refusal flag changes.
                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    @Override
    public void softUpdate() {
        // On success the bean goes straight to mView.onSoftUpdateLoaded. Failures are ignored and
        // the view gets no callback.
        addSubscribe(ApiService.softUpdate()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<SoftUpdateBean>(null) {
                    @Override
                    public void onNext(SoftUpdateBean softUpdateBean) {
                        mView.onSoftUpdateLoaded(softUpdateBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    private void onStatusBarIconEvent(StatusBarIconEvent statusBarIconEvent) throws Exception {
        // The event's isWhite value is passed unchanged as the argument of setStatusBarDark.
        mView.setStatusBarDark(statusBarIconEvent.isWhite());
    }

    private void handleTabEvent(TabEvent event) throws Exception {
        mView.switchTab(event.getTab());
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        mView.loadUserAccounts();
    }

    private void onUpdateUserInfoEvent(UpdataUserInfoEvent event) throws Exception {
        // Any user-info update, including those posted by this presenter after loading detail or
        // account counts, makes the view call onLoadEmpty.
        mView.onLoadEmpty();
    }

    private void onLogoutEvent(LogoutEvent event) throws Exception {
        // Logout always reports the logged-out state with false. Login goes through onLoginEvent
        // and loadUserAccounts instead.
        mView.onLoginStateChanged(false);
    }

    private void onAddUserAppNumEvent(AddUserAppNumEvent event) throws Exception {
        // The event carries no data that is used here. It only triggers the network request.
        addUserAppNum();
    }

    private void onShowAdEvent(ShowAdEvent event) throws Exception {
        // For example, location 8 uses the view's own context as the activity. Location 3 uses the
        // activity carried by the event. Both are cast to BaseActivity, so a different context
        // type throws ClassCastException.
        final int adLocation = event.getAdLocation();
        // these ad locations are shown on the view's own activity
        if (adLocation == 7 || adLocation == 8 || adLocation == 9 || adLocation == 10) {
            mView.showLocationAd(adLocation, event.getFileType(), (BaseActivity) mView.getViewContext());
        } else {
            mView.showLocationAd(adLocation, event.getFileType(), (BaseActivity) event.getActivity());
        }
    }

    private void onShareFileEvent(ShareFileEvent event) throws Exception {
        // The context and file path come from the event, so the file opens in whatever context the
        // sender supplied.
        mView.openFile(event.getContext(), event.getFilePath());
    }

    private void onPraiseEvent(PraiseEvent event) throws Exception {
        mView.showScanDialog(event.getContext());
    }

    private void onZldVideoEvent(ZldVideoEvent event) throws Exception {
        // Forwards the event's context to onPreviewReady.
        mView.onPreviewReady(event.getContext());
    }

    private void onAdConfigListEvent(AdConfitListEvent event) throws Exception {
        // Passes the event's context and list to showAdTimePeriods. This is separate from the
        // API-loaded list handled in loadAdConfigList.
        mView.showAdTimePeriods(event.getContext(), event.getBeanList());
    }

    private void onShowScanResultAdEvent(ShowScanResultAdEvent event) throws Exception {
        // Ad location, content, hint and context are passed in that order to showRecoverDialog.
        mView.showRecoverDialog(event.getAdLocation(), event.getContent(), event.getHint(), event.getContext());
    }

    private void onLoginOutAdEvent(LoginOutAdEvent event) throws Exception {
        // This event only asks the view to request storage permission. Nothing else in this
        // presenter reacts to it.
        mView.requestStoragePermission();
    }

    private void onPreLoadAdEvent(PreLoadAdEvent event) throws Exception {
        mView.onHostActivityReady(event.getContext());
    }

    private void onInitScanResultAdEvent(InitScanResultAdEvent event) throws Exception {
        // ad_location is read as a field, while the context comes through a getter. Both are
        // passed to openFileScan.
        mView.openFileScan(event.ad_location, event.getContext());
    }

    private void onEngineerOrderEvent(EngineerOrderEvent event) throws Exception {
        // The event's data is not read. It only calls onCleanFinished.
        mView.onCleanFinished();
    }

    private void onFreeMakeOrderEvent(FreeMakeOrderEvent event) throws Exception {
        // The event's recover type value is passed unchanged to onTabChanged.
        mView.onTabChanged(event.getRecover_type());
    }

    private void onFeedBackEvent(FeedBackEvent event) throws Exception {
        mView.openFeedback();
    }

    private void onShowCustomServiceEvent(ShowCustomServiceEvent event) throws Exception {
        // The customer service screen opens with the context and title supplied by the event.
        mView.openCustomerService(event.getContext(), event.getTitle());
    }

    private void onRecoverProgressAdEvent(RecoverProgressAdEvent event) throws Exception {
        // Activity, progress, message and the show-dialog flag are passed in that order to
        // showRecoverResult.
        mView.showRecoverResult(event.getActivity(), event.getProgress(), event.getMessage(), event.isShowDialog());
    }

    private void onRecoverFinishHitAdEvent(RecoverFinishHitAdEvent event) throws Exception {
        // Activity, ad location and file type are passed in that order to showExitConfirm.
        mView.showExitConfirm(event.getActivity(), event.getAd_loaction(), event.getFileType());
    }

    private void onScanPauseAdEvent(ScanPauseAdEvent event) throws Exception {
        // Activity and file type are passed to showMessageTip.
        mView.showMessageTip(event.getActivity(), event.getFileType());
    }

    private void onPreviewDelEvent(PreviewDelEvent event) throws Exception {
        // The event's Runnable is passed on to showConfirmTip together with the activity and file
        // type. Whether and when it runs depends on that view method.
        mView.showConfirmTip(event.getActivity(), event.getFileType(), event.getRunnable());
    }
}
