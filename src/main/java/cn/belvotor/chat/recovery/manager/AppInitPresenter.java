/*
 * Runs the home screen's start-up work against a HomeContract.View2: timers, a permission request,
 * remote configuration and token fetches, and two event-bus listeners. Every Rx subscription is
 * passed to addDisposable. Results are written to SPCommonUtil under string keys or forwarded to
 * view callbacks. attachView counts an app start and registers the bus listeners. getCommonList
 * chains further: after a successful fetch it calls loadGlobalConfig and, when a stored
 * "tx_yzf_url" exists, loadTxToken.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.text.TextUtils;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.baidu.BaiduOCRTokenBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.tencent.TxServiceBean;
import cn.misatix.data.http.core.event.other.InitAppEvent;
import cn.misatix.data.http.core.event.other.ScanFreeNumInitEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class AppInitPresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {


    /**
     * A one-shot timer emits a single tick after 15 seconds, delivered on the main thread, which
     * ends in view.onConfigTimerElapsed.
     */
    @Override
    public void startDelayedConfigTimer() {
        addDisposable(Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick));
    }

    /**
     * Same one-shot pattern as the config timer, but firing after 200 ms and ending in
     * view.onInitTimerElapsed.
     */
    @Override
    public void startDelayedInitTimer() {
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayedTick));
    }

    /**
     * Requests three permissions together and forwards the emitted Boolean to the view. An error
     * in the request stream is reported as false, so the view always gets an answer.
     */
    @Override
    public void requestPermissions() {
        addDisposable(rxPermissions.request(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(this::onPermissionResult, this::onPermissionError));
    }

    /**
     * The int type is sent as a string, e.g. 3 becomes "3". For every type except 3, the returned
     * key and secret are exchanged for an OCR access token, which is stored under
     * "baidu_pid_token".
     */
    @Override
    public void loadBaiduTokenForAccount(int type) {
        addDisposable(apiService.getAccount(type + "")
                .compose(RxUtils.handleResult())
                .flatMap(getAccountBean -> {
                    // For type 3 only the app key is saved, under "id_photo_key".
                    // Observable.never() then keeps the chain open without emitting, so no token
                    // request is made and onNext never runs.
                    if (type == 3) {
                        SPCommonUtil.set("id_photo_key", getAccountBean.getApp_key());
                        return Observable.never();
                    }
                    return apiService.getBaiduOCRToken(getAccountBean.getApp_key(), getAccountBean.getApp_secret())
                            .compose(RxUtils.handleResultOfBaidu());
                })
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribeWith(new BaseObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean baiduOCRTokenBean) {
                        SPCommonUtil.set("baidu_pid_token", baiduOCRTokenBean.getAccess_token());
                    }
                }));
    }

    /**
     * On success this dismisses the loading dialog, stores the list, then starts the global-config
     * load and the optional Tx token load. On failure it stores an empty list so readers of the
     * common list find an empty list, then notifies the view.
     */
    @Override
    public void getCommonList() {
        addDisposable(apiService.getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        view.dismissLoadingDialog();
                        SPCommonUtil.setCommonList1(commonListBeans);
                        loadGlobalConfig();
                        final String url = (String) SPCommonUtil.get("tx_yzf_url", "");
                        if (!TextUtils.isEmpty(url)) {
                            // Takes everything after the first '=', e.g. "...?sign=abc" gives
                            // "abc". If the URL has no '=', indexOf returns -1 and the whole URL
                            // is used as the sign.
                            final String sign = url.substring(url.indexOf("=") + 1, url.length());
                            // A JSONException from building the token request is printed and not
                            // rethrown, so this success callback still completes.
                            try {
                                loadTxToken(sign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        SPCommonUtil.setCommonList1(new ArrayList<>());
                        view.onCommonListError();
                    }
                }));
    }

    /**
     * On a failed fetch the view is served from the cached "scanfilepath.txt" instead. If that
     * text is null or empty, Gson returns null and the view receives null.
     */
    public void loadScanFilePath() {
        addDisposable(apiService.getScanOrClearFilePath()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ScanFilePathBean>(view) {
                    @Override
                    public void onNext(ScanFilePathBean scanFilePathBean) {
                        view.showScanFilePath(scanFilePathBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String cacheData = FileUtils3.readFile("scanfilepath.txt");
                        Gson gson = new Gson();
                        ScanFilePathBean result = gson.fromJson(cacheData, ScanFilePathBean.class);
                        view.showScanFilePath(result);
                    }
                }));
    }

    /**
     * Posts a JSON body {"sign": sign, "userid": current user id} and stores the returned token
     * under "tx_yzf_token". There is no handleResult step here, so the raw TxServiceBean reaches
     * onNext.
     */
    public void loadTxToken(String sign) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sign", sign);
        json.put("userid", SimplifyUtil.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        addDisposable(apiService.getTxToken(body)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<TxServiceBean>(null) {
                    @Override
                    public void onNext(TxServiceBean txServiceBean) {
                        SPCommonUtil.set("tx_yzf_token", txServiceBean.getData().getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // failures are ignored
                    }
                }));
    }

    /**
     * Subscribes to ScanFreeNumInitEvent and InitAppEvent on the main thread. attachView calls it
     * each time it runs, so each extra call adds another pair of subscriptions and events are
     * delivered once per pair.
     */
    public final void registerEventListeners() {
        addDisposable(RxBus.getDefault().toObservable(ScanFreeNumInitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanFreeNumInit));
        addDisposable(RxBus.getDefault().toObservable(InitAppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInitAppEvent));
    }

    /**
     * The raw BaseResponse goes to handleConfigResponse. With RxJava's lambda subscriber, an
     * exception thrown there is routed to onConfigError, so view.onGlobalConfigFinished runs after
     * success, a parse failure or a network error.
     */
    public final void loadGlobalConfig() {
        addDisposable(apiService.getConfig("customer_service,payment")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(this::handleConfigResponse, this::onConfigError));
    }

    /**
     * Stores "urgent_status" and "paid_fn_list" from the business config. Errors go through
     * ErrorSubscriber's handling and are then printed.
     */
    public void loadBusinessConfig() {
        addDisposable(apiService.businessConfigList("urgent_status,paid_fn_list")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<BussinessConfigBean>(view) {
                    @Override
                    public void onNext(BussinessConfigBean bussinessConfigBean) {
                        SPCommonUtil.set("urgent_status", bussinessConfigBean.getUrgent_status());
                        SPCommonUtil.set("paid_fn_list", bussinessConfigBean.getPaid_fn_list());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                }));
    }

    /**
     * Forwards the ad time-period list to the view. Any error calls onAdConfigListError instead,
     * without the base observer's error handling.
     */
    public void loadAdConfigList() {
        addDisposable(apiService.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> getAdTimePeriodConfigBeans) {
                        view.onAdConfigListLoaded(getAdTimePeriodConfigBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onAdConfigListError();
                    }
                }));
    }

    /**
     * Parses data twice: "customer_service" is stored as a string, "" if missing. "payment" is
     * read as text and parsed again, and its "status" is stored as an int, 0 if missing. For
     * example, {"customer_service":"x","payment":{"status":1}} stores "x" and 1. A missing
     * "payment" yields "", which makes new JSONObject throw.
     */
    private void handleConfigResponse(BaseResponse baseResponse) throws Exception {
        final String data = baseResponse.getData().toString();
        JSONObject jsonObject = new JSONObject(data);
        String customerService = jsonObject.optString("customer_service");
        SPCommonUtil.set("customer_service", customerService);
        final String paymentData = jsonObject.optString("payment");
        JSONObject jo = new JSONObject(paymentData);
        SPCommonUtil.set("payment", jo.optInt("status"));
        view.onGlobalConfigFinished();
    }

    private void onTimerTick(Long aLong) throws Exception {
        view.onConfigTimerElapsed();
    }

    private void onDelayedTick(Long aLong) throws Exception {
        view.onInitTimerElapsed();
    }

    private void onConfigError(Throwable throwable) throws Exception {
        view.onGlobalConfigFinished();
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        view.onPermissionsChecked(granted);
    }

    /**
     * A failure of the permission request is treated the same as a denial.
     */
    private void onPermissionError(Throwable throwable) throws Exception {
        view.onPermissionsChecked(false);
    }

    private void onInitAppEvent(InitAppEvent initAppEvent) throws Exception {
        view.onInitApp();
    }

    private void onScanFreeNumInit(ScanFreeNumInitEvent event) throws Exception {
        view.updateScanFreeNum(event.getData());
    }

    /**
     * super.attachView runs first so the view is in place before any bus event can reach the
     * handlers registered below.
     */
    @Override
    public void attachView(HomeContract.View2 view) {
        super.attachView(view);
        SimplifyUtil.addAdStartAppNums();
        registerEventListeners();
    }

    /**
     * Stores its token under "baidu_ocr_token", a separate key from the "baidu_pid_token" written
     * by loadBaiduTokenForAccount.
     */
    public void loadBaiduOcrToken(String apiKey, String secretKey) {
        addDisposable(apiService.getBaiduOCRToken(
                        apiKey,
                        secretKey)
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResultOfBaidu())
                .subscribeWith(new BaseObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean baiduOCRTokenBean) {
                        SPCommonUtil.set("baidu_ocr_token", baiduOCRTokenBean.getAccess_token());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                })
        );
    }

}
