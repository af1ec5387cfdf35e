/*
 * Connects a scan screen to the remote API and the app's event bus. Attaching a view subscribes to
 * two bus events and forwards their data to the view. The scan methods start short timers that end
 * in view callbacks. The network methods fetch an account, tokens and config lists, store what
 * comes back through SPCommonUtil under fixed keys, and tell the view. Every subscription is
 * registered through addSubscribe. getCommonList is the only chain that starts other loads:
 * loadConfig and loadAdConfig run only after the common list arrives.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.baidu.BaiduOCRTokenBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAccountBean;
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

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class MainPresenter extends BasePresenter<ScanContract2.ScanView> implements ScanContract2.ScanPresenter {

    @Override
    public void onPathSelected(String path) {
    }


    @Override
    public void attachView(ScanContract2.ScanView view) {
        // super.attachView runs ahead of the subscriptions below, because their handlers call
        // methods on view.
        super.attachView(view);
        subscribeScanEvents();
        SimplifyUtil.addAdStartAppNums();
    }

    public final void subscribeScanEvents() {
        // Both bus streams are observed on the Android main thread, because their handlers call
        // straight into the view.
        addSubscribe(RxBus.getDefault().toObservable(ScanFreeNumInitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( this::onScanFreeNumInit));

        addSubscribe(RxBus.getDefault().toObservable(InitAppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( this::onAppInit));
    }

    @Override
    public void startScan() {
        // Emits once after 15 seconds and then reports a failed scan. Nothing in this class
        // cancels the timer when a scan finishes earlier.
        addSubscribe(Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v)->this.onLongDelay(v)));
    }
    private void onLongDelay(Long aLong) throws Exception {
        view.showScanFailed();
    }

    @Override
    public void cancelScan() {
        // A one-shot 100 ms delay, after which the view is told that no free uses remain.
        addSubscribe(Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v)->this.onShortDelay(v)));
    }
    private void onShortDelay(Long aLong) throws Exception {
        view.showNoFreeUse();
    }

    private void onAppInit(InitAppEvent initAppEvent) throws Exception {
        view.showScanStarted();
    }

    private void onScanFreeNumInit(ScanFreeNumInitEvent scanFreeNumInitEvent) throws Exception {
        view.showFreeUseNum(scanFreeNumInitEvent.getData());
    }

    @Override
    public void resumeScan() {
        // Requests READ_PHONE_STATE and passes the granted flag to the view as its loading state.
        // An error in the permission stream is shown as false.
        addSubscribe(rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .compose(RxUtils.rxSchedulerHelper()).subscribe( (v)-> this.onPermissionResult(v),(v)->this.onPermissionError(v)));
    }

    @Override
    public void setScanMode(int type) {
        // Chains two requests: the account for this type, unwrapped by handleResult, then a token
        // request built from that account's app key and secret. For example, setScanMode(1) still
        // runs both requests but stores nothing, because only type 2 saves the token.
        addSubscribe(apiService.getAccount(String.valueOf(type))
                .compose(RxUtils.handleResult())
                .flatMap((v)->this.fetchBaiduToken(v))
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribeWith(new BaseObserver<BaiduOCRTokenBean>(null) {


                    @Override
                    public void onNext(BaiduOCRTokenBean model) {
                        if (type == 2) {
                            String token = model.getAccess_token();
                            // Saved under "baidu_pid_token". This key is separate from the
                            // "baidu_ocr_token" key used by fetchBaiduOcrToken.
                            SPCommonUtil.set("baidu_pid_token", model.getAccess_token());

                        }
                    }
                }));
    }

    private ObservableSource<BaiduOCRTokenBean> fetchBaiduToken(GetAccountBean v) throws Exception {
        return apiService.getBaiduOCRToken(v.getApp_key(), v.getApp_secret())
                .compose(RxUtils.handleResultOfBaidu());
    }

    private void onPermissionError(Throwable throwable) throws Exception {
        view.showLoadingState(false);
    }
    private  void onPermissionResult(Boolean granted) throws Exception {
        view.showLoadingState(granted);
    }

    @Override
    public void getCommonList() {

        addSubscribe(apiService.getCommonList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CommonListBean>>(null) {

                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        // On success the list is stored first, and only then are the two follow-up
                        // loads started.
                        SPCommonUtil.setCommonList1(commonListBeans);
                        loadConfig();
                        loadAdConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure any previously stored list is overwritten with an empty one,
                        // so readers see an empty list.
                        SPCommonUtil.setCommonList1(new ArrayList<>());
                        view.showScanStopped();
                    }
                }));
    }

    public final void loadConfig() {
        // Asks for two config keys in one comma-separated request. The success path is
        // handleConfig and the failure path is onConfigError.
        addSubscribe(apiService.getConfig("customer_service,payment")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe((v)->this.handleConfig(v),(v)->this.onConfigError(v)));
    }

    private void onConfigError(Throwable throwable) throws Exception {
        throwable.getMessage();
        view.showScanPaused();
    }

    /**
     * Parses the response data as JSON. If customer_service is missing, optString stores an empty
     * string. The payment value is parsed a second time as its own JSON object to read status,
     * which defaults to 0 when absent. For example, data
     * {"customer_service":"abc","payment":"{\"status\":1}"} stores "abc" and 1. In RxJava a
     * JSONException thrown here goes to onConfigError, so the view is told either way.
     */
    private void handleConfig(BaseResponse config) throws Exception {
        JSONObject jSONObject;
        String result = config.getData().toString();
        jSONObject = new JSONObject(result);
        jSONObject.toString();
        String customerService = jSONObject.optString("customer_service");
        SPCommonUtil.set("customer_service", customerService);

        String payment = jSONObject.optString("payment");
        JSONObject jSONObject1 = new JSONObject(payment);
        int paymentStatus = jSONObject1.optInt("status");
        SPCommonUtil.set("payment", paymentStatus);
        view.showScanPaused();
    }

    /**
     * Posts a JSON body that holds the sign and the current user id, and stores the returned token
     * under "tx_yzf_token".
     */
    public void fetchTxToken(String token) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sign", token);
        String catePriceId = SimplifyUtil.getUserId();
        json.put("userid", catePriceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        addSubscribe(apiService.getTxToken(body)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<TxServiceBean>(null) {
                    @Override
                    public void onNext(TxServiceBean model) {
                        SPCommonUtil.set("tx_yzf_token", model.getData().getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tag = MainPresenter.this.TAG;
                        new StringBuilder().append("onError: ").append(e.getMessage());
                    }
                }));
    }

    public void loadScanFilePath() {
        addSubscribe(apiService.getScanOrClearFilePath()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ScanFilePathBean>(null) {
                    @Override
                    public void onNext(ScanFilePathBean t) {
                        view.showScanFilePath(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the request fails, the path list is read from a local
                        // "scanfilepath.txt" and parsed with Gson, so the view still receives a
                        // path bean.
                        String data = FileUtils3.readFileToString("scanfilepath.txt");
                        ScanFilePathBean scanFilePathBean = new Gson().fromJson(data, ScanFilePathBean.class);
                        view.showScanFilePath(scanFilePathBean);
                    }
                }));
    }

    public void loadBusinessConfig() {
        // Asks for urgent_status and paid_fn_list in one request and stores each under its own
        // key. The error handling of ErrorSubscriber runs first, through super.onError.
        addSubscribe(apiService.businessConfigList("urgent_status,paid_fn_list")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<BussinessConfigBean>(view) {


                    @Override
                    public void onNext(BussinessConfigBean bussinessConfigBean) {
                        bussinessConfigBean.toString();
                        SPCommonUtil.set("urgent_status", bussinessConfigBean.getUrgent_status());
                        SPCommonUtil.set("paid_fn_list", bussinessConfigBean.getPaid_fn_list());

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    public void loadAdConfig() {
        addSubscribe(apiService.getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdTimePeriodConfigBean>>(null) {
                    @Override
                    public void onNext(List<GetAdTimePeriodConfigBean> getAdTimePeriodConfigBeans) {
                        new Gson().toJson(getAdTimePeriodConfigBeans);
                        // The ad time-period configs go to the view unchanged. On failure the view
                        // is told the scan completed instead.
                        view.showTimePeriodConfigs(getAdTimePeriodConfigBeans);
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.showScanCompleted();
                    }
                }));
    }

    public void fetchBaiduOcrToken(String apiKey, String secretKey) {
        // Here the IO scheduler is applied before the OCR result handling, which is the reverse of
        // the order used in setScanMode.
        addSubscribe(apiService.getBaiduOCRToken(apiKey, secretKey)
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResultOfBaidu())
                .subscribeWith(new BaseObserver<BaiduOCRTokenBean>(null) {
                    @Override
                    public void onNext(BaiduOCRTokenBean s) {
                        s.getAccess_token();
                        SPCommonUtil.set("baidu_ocr_token", s.getAccess_token());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.getMessage();
                        e.printStackTrace();
                    }
                }));
    }
}
