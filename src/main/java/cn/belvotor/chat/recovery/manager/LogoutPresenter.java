/*
 * Presenter behind the cache and logout screen. clear deletes the files under the app's external
 * "tmp" directory and shows a toast when that succeeds. logout shows a loading dialog and calls
 * the logout API. Whether that call succeeds or fails, local user data is cleared and
 * getCommonList runs. getCommonList starts a separate customer-service config fetch and then loads
 * the common list. Both of its outcomes dismiss the dialog, notify the view and post a
 * LogoutEvent. Every subscription goes through addSubscription, so its lifetime follows the
 * presenter.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserAccountNumUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class LogoutPresenter extends BasePresenter<CacheContract.CacheView> implements CacheContract.CachePresenter {

    @Override
    public void attachView(CacheContract.CacheView view) {
        super.attachView(view);
        onViewAttached();
    }

    public final void onViewAttached() {

    }

    @Override
    public void clear() {
        // Observable.create runs the directory clearing only when subscribed; an exception thrown
        // there reaches ErrorSubscriber's onError, so no success toast appears.
        Disposable disposable = Observable.create(LogoutPresenter::clearTempDirectory)
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<Boolean>(null) {
                    @Override
                    public void onNext(Boolean result) {
                        view.showToast("清除缓存成功");
                    }
                });
        addSubscription(disposable);
    }

    public static void clearTempDirectory(Emitter<Boolean> emitter) throws Exception {
        // Builds the path with a trailing separator, for example ".../files/tmp/", and clears that
        // directory.
        FileUtils4.clearDirectory(AppGlobals2.getApplication().getExternalFilesDir("tmp").getAbsolutePath() + File.separator);
        emitter.onNext(true);
        emitter.onComplete();
    }

    public void getCommonList() {
        // The config request is not awaited; it runs alongside the common-list request, and its
        // result or failure does not affect logout completion.
        fetchCustomerServiceConfig();
        Disposable disposable = apiService.getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<CommonListBean>>(null) {

                    @Override
                    public void onNext(List<CommonListBean> commonListBeanList) {
                        view.dismissLoadingDialog();
                        // The list is saved before the view is notified, so listeners reacting to
                        // LogoutEvent can read it.
                        SPCommonUtil.setCommonList(commonListBeanList);
                        view.showToast("退出登录成功");
                        view.onLogoutComplete();
                        // 广播通知
                        RxBus.getDefault().post(new LogoutEvent());
                    }


                    // The error path ends in the same state as success: the dialog is dismissed,
                    // the view hears that logout completed and LogoutEvent is posted; only the
                    // common list is not saved.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("退出登录成功");
                        view.onLogoutComplete();
                        // 广播通知
                        RxBus.getDefault().post(new LogoutEvent());
                    }
                });

        addSubscription(disposable);
    }

    @Override
    public void logout() {
        // This dialog is dismissed only inside getCommonList's callbacks, which both the success
        // and failure paths reach.
        view.showLoadingDialog();
        Disposable disposable = apiService.logout()
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(baseResponse -> {
                    onLogoutSuccess(baseResponse);
                }, throwable -> {
                    onLogoutError(throwable);
                });
        addSubscription(disposable);
    }

    private void onLogoutSuccess(BaseResponse baseResponse) throws Exception {
        // 清空用户信息
        SPUserUitl.clearLocalData();
        if (SimplifyUtil.checkMode()) {
            // Only a successful server logout in check mode resets this counter to 3; the failure
            // path skips it.
            SPUserAccountNumUtil.set("type_recover_free_num", 3);
        }
        getCommonList();
    }

    private void onLogoutError(Throwable throwable) throws Exception {
        // 清空用户信息
        SPUserUitl.clearLocalData();
        // A failed server call still clears local data, so the user ends up logged out locally
        // either way.
        getCommonList();
    }


    public final void fetchCustomerServiceConfig() {
        Disposable subscription = apiService.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(baseResponse -> {
                    saveCustomerServiceConfig(baseResponse);
                }, LogoutPresenter::logThrowable);

        addSubscription(subscription);
    }

    public static void logThrowable(Throwable throwable) throws Exception {
        // Only reads the message; config-fetch errors have no further effect.
        throwable.getMessage();
    }

    public static void saveCustomerServiceConfig(BaseResponse baseResponse) throws Exception {
        // The response data must be JSON object text; if parsing throws, RxJava sends the
        // exception to logThrowable, so no value is stored and no event is posted.
        String jsonString = baseResponse.getData().toString();

        JSONObject jsonObject = new JSONObject(jsonString);

        jsonObject.toString();

        // optString returns an empty string when the key is missing, so the stored value is
        // cleared rather than left stale.
        SPCommonUtil.set("customer_service", jsonObject.optString("customer_service"));

        // 广播通知
        RxBus.getDefault().post(new UpdateServiceConfigEvent());
    }
}
