/*
 * Runs the login screen's requests and reports to the attached view. The login chain sends the
 * credentials; fetchUserDetail then saves the token and user id and starts a customer-service
 * config fetch before the user-detail request. On success the detail is stored, the common list is
 * fetched and the view is told. The side requests store their results in shared preferences or
 * post RxBus events instead of updating the view, and every subscription goes through
 * addSubscription.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.event.AdConfitListEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import io.reactivex.ObservableSource;

import java.util.List;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.Presenter {

    @Override
    public void login(int loginModel, String cellPhoneNum, String password,
                      String authcode, String invitationCode, String openId, String unionId, String timestamp, String loginMode) {
        if (dataManager == null) {
            dataManager = DataManager.getInstance();
        }
        // The non-cancelable dialog stays up until onNext or onError dismisses it.
        view.showLoadingDialogOfNoCancelable();
        // The first handleResult checks the login response. fetchUserDetail then returns the
        // user-detail request, so the second handleResult checks that response, not the login one.
        addSubscription(dataManager.login(String.valueOf(loginModel), cellPhoneNum, password, authcode, invitationCode, openId, unionId, timestamp)
                .compose(RxUtils.handleResult())
                .flatMap(loginBean -> fetchUserDetail(loginBean))
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean bean) {
                        SPUserUitl.setData(bean);
                        getCommonList();
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showToast("登录成功");
                        view.onLoginSuccess();
                        // Stores the other login mode number: for example, loginModel 1 stores 2,
                        // and 2 stores 1.
                        SPCommonUtil.set("last_login_model", 3 - loginModel);
                        ZldMobclickAgent.onEvent(view.getViewContext(),
                                "Um_Event_LoginSucceeded",
                                "Um_Key_LoginMode", loginMode,
                                "Um_Key_UserID", SimplifyUtil.getUserId());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Runs BaseObserver's own error handling first. It then closes the dialog,
                        // calls deleteAuthorizations on the view and logs the message as the
                        // failure reason.
                        super.onError(t);
                        t.printStackTrace();
                        view.dismissLoadingDialogOfNoCancelable();
                        view.deleteAuthorizations();
                        ZldMobclickAgent.onEvent(view.getViewContext(),
                                "Um_Event_LoginFailed",
                                "Um_Key_LoginMode", loginMode,
                                "Um_Key_FailureReason", t.getMessage());
                    }
                }));
    }

    /**
     * Saves the common list through SPCommonUtil.setCommonList. BaseObserver gets a null view and
     * errors are only printed, so a failure here leaves the login result as already shown.
     */
    public void getCommonList() {
        addSubscription(dataManager
                .getCommonList()
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> t) {
                        SPCommonUtil.setCommonList(t);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                }));
    }

    /**
     * Hands the returned openid to the view. On error it closes the dialog and shows the message
     * after a login-failed prefix, without calling super.onError.
     */
    @Override
    public void loginAuditModel(String cellPhoneNum, String code) {
        view.showLoadingDialogOfNoCancelable();
        addSubscription(dataManager.loginAuditModel(cellPhoneNum, code)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LoginAuditModelBean>(null) {
                    @Override
                    public void onNext(@NonNull LoginAuditModelBean bean) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.onAuthDataReceived(bean.getopenid());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showErrorMsg("登录失败:" + t.getMessage());
                    }
                }));
    }


    /**
     * Runs inside the login flatMap. token and user_id are written before dataManager.userDetail()
     * is called. The customer-service fetch starts as a separate subscription that the login chain
     * does not wait for.
     */
    private ObservableSource<BaseResponse<UserDetailBean>> fetchUserDetail(LoginBean bean) throws Exception {
        SPUserUitl.set("token", bean.getToken());
        SPUserUitl.set("user_id", bean.getUser_id());
        fetchCustomerService();
        return dataManager.userDetail();
    }

    /**
     * 获取客服信息
     */
    public final void fetchCustomerService() {
        // Unlike the other requests, this chain has no handleResult step, so
        // onCustomerServiceConfig receives the raw BaseResponse.
        addSubscription(dataManager.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(
                        response -> onCustomerServiceConfig(response),
                        throwable -> onGetConfigError(throwable)
                ));
    }



    /**
     * Parses getData().toString() as a JSON object, stores its customer_service field, then posts
     * UpdateServiceConfigEvent on RxBus. Text that is not a JSON object makes new JSONObject throw
     * JSONException, and null data throws NullPointerException before parsing.
     */
    public static void onCustomerServiceConfig(BaseResponse response1) throws Exception {
        Object responseData1 = response1.getData();
        String valueJson = responseData1.toString();
        JSONObject jsonObject = new JSONObject(valueJson);
        jsonObject.toString();
        String customerService = jsonObject.optString("customer_service");
        SPCommonUtil.set("customer_service", customerService);
        RxBus.getInstance().post(new UpdateServiceConfigEvent());
    }

    public final void afterAttach() {

    }


    public static void onGetConfigError(Throwable throwable) throws Exception {
        String message = throwable.getMessage();
    }

    @Override
    public void attachView(LoginContract.LoginView loginView) {
        super.attachView(loginView);
        afterAttach();
    }

    /**
     * Requests the ad time-period configs and, when the list is not null, posts it with the given
     * activity as an AdConfitListEvent. There is no onError override, so errors go to
     * BaseObserver's default handling with a null view.
     */
    public void loadAdConfigs(Activity activity) {
        addSubscription(dataManager.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> listBaseResponse) {
                        if (listBaseResponse != null) {
                            RxBus.getInstance().post(new AdConfitListEvent(activity, listBaseResponse));
                        }
                    }
                }));
    }
}
