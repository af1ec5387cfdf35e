/*
 * Feeds the order-detail screen through four independent requests. Each is built on ApiService,
 * passed through RxUtils.rxSchedulerHelper and registered with addSubscription, and its results go
 * to View2 callbacks. fetchOrderDetail and commentOrder show the loading dialog first and dismiss
 * it on both success and error. fetchRecoverConfig falls back to loadDefaultConfig, which reads
 * the bundled recover_config.json asset, when the server path is skipped, fails or returns a
 * config that cannot be parsed.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils3;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.google.gson.Gson;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View2> implements OrderDetailContract.Presenter {


    /**
     * typeCode is passed straight to ApiService.textConfigList. The result reaches the view only
     * through showTextConfig, and an error only adds a printed stack trace after the
     * ErrorSubscriber handling.
     */
    public void fetchTextConfig(String typeCode) {
        addSubscription(ApiService.textConfigList(typeCode)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<TextConfigBean>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ex.printStackTrace();
                    }

                    @Override
                    public void onNext(TextConfigBean results) {
                        results.toString();

                        view.showTextConfig(results);
                    }


                })
        );
    }

    /**
     * The dialog is dismissed in both onError and onNext, so it does not stay up after the request
     * ends either way.
     */
    public void fetchOrderDetail(int orderId) {
        view.showLoadingDialog();
        addSubscription(ApiService.getRecoveryOrderDetail(orderId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<RecoveryOrderBean>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ex.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(RecoveryOrderBean results) {
                        view.dismissLoadingDialog();
                        view.showOrderDetail(results);
                    }


                })
        );
    }

    /**
     * 获取恢复页配置
     */
    public void fetchRecoverConfig() {

        // When SimplifyUtil.checkMode() is true, no request is made and the asset config is shown
        // at once.
        if (SimplifyUtil.checkMode()) {
            loadDefaultConfig();
            return;
        }

        addSubscription(ApiService.getBusinessConfig()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<CommonListBean>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        loadDefaultConfig();
                    }

                    @Override
                    public void onNext(CommonListBean results) {
                        try {
                            // config_value is itself a JSON string, which Gson parses a second
                            // time into RecoverPageConfigBean.
                            String config_value = results.getConfig_value();

                            RecoverPageConfigBean config = new Gson().fromJson(config_value, RecoverPageConfigBean.class);

                            view.showPageConfig(config);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Sending a parse failure to onError reuses the same fallback, so a
                            // bad config_value still ends with the asset config shown.
                            onError(e);
                        }

                    }


                })
        );
    }

    public void commentOrder(int orderId, String consult, String comment) {
        view.showLoadingDialog();

        // consult and comment are joined with one semicolon, so "slow" and "ok" are sent as
        // "slow;ok". This chain skips RxUtils.handleResult, so onNext receives the whole
        // BaseResponse.
        addSubscription(ApiService.commentRecoveryOrder(orderId, consult + ";" + comment)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ex.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse results) {
                        view.dismissLoadingDialog();
                        view.onCommentSuccess();
                    }


                })
        );
    }

    /**
     * Any exception while reading or parsing the asset is caught here, and showPageConfig is then
     * not called.
     */
    public final void loadDefaultConfig() {
        try {
            String recover_config = FileUtils3.readAsset("recover_config.json");
            RecoverPageConfigBean config = new Gson().fromJson(recover_config, RecoverPageConfigBean.class);
            view.showPageConfig(config);
        } catch (Exception e1) {

        }
    }
}
