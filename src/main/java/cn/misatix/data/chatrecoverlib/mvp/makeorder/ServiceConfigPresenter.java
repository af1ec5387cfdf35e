/*
 * Loads the settings an order-service screen needs and pushes each result to
 * OrderContract.ServiceConfigView. Those results are a check config parsed from a JSON string,
 * text config by type, and engineer lists, either unfiltered or filtered by sort and time. The
 * loaders are independent and share no state beyond the view. Each registers its request with
 * addSubscribe, and only engineer loading shows a loading dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;

import com.google.gson.Gson;

import java.util.List;

public class ServiceConfigPresenter extends BasePresenter<OrderContract.ServiceConfigView>
        implements OrderContract.ServiceConfigContract {
    /**
     * The config arrives as a JSON string in config_value and is decoded here with Gson. Gson
     * returns null for a null string, so the view may receive null. Malformed JSON throws and is
     * caught and printed, and in that case the view is not called.
     */
    public void loadCheckConfig() {
        addSubscribe(OrderApi.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<CommonListBean>(mView) {
                    @Override
                    public void onNext(CommonListBean bean) {
                        try {
                            String configValue = bean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageCheckConfigBean configBean = gson.fromJson(configValue, RecoverPageCheckConfigBean.class);
                            mView.showCheckConfig(configBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
    /**
     * Makes the same text config request as PayPresenter.loadTextConfig but delivers through
     * showTextConfig. No dialog is shown, and errors go only to the base subscriber and the stack
     * trace.
     */
    public void loadTextConfig(String type) {
        addSubscribe(OrderApi.textConfigList(type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<TextConfigBean>(mView) {
                    @Override
                    public void onNext(TextConfigBean bean) {
                        bean.toString();
                        mView.showTextConfig(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }
    /**
     * The dialog is closed in both onNext and onError. On success the list is passed to
     * showEngineers exactly as received.
     */
    public void loadEngineers() {
        mView.showLoadingDialog();
        addSubscribe(OrderApi.getEngineerList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<EngineerBean>>(mView) {
                    @Override
                    public void onNext(List<EngineerBean> list) {
                        mView.dismissLoadingDialog();
                        mView.showEngineers(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }
    /**
     * Follows the same flow as loadEngineers, but passes the sort value and time string to the
     * getEngineerList overload. Both paths land in showEngineers.
     */
    public void loadEngineersByFilter(int sort, String time) {
        mView.showLoadingDialog();
        addSubscribe(OrderApi.getEngineerList(sort,time)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<EngineerBean>>(mView) {
                    @Override
                    public void onNext(List<EngineerBean> list) {
                        mView.dismissLoadingDialog();
                        mView.showEngineers(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }

}
