/*
 * Submits a recovery order from the order form and reports the created order to a
 * MakeOrderContract view, showing a loading dialog while the request runs.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.utils.RxUtils;

public class RecoverOrderPresenter extends BasePresenter<MakeOrderContract.MakeOrderView> implements MakeOrderContract.MakeOrderPresenter {
    /**
     * Sends the same request as PayPresenter.submitRecoveryOrder: "3" first, an empty goods id and
     * pay channel, and the urgent flag fixed at "0", so this path never marks an order urgent.
     */
    public void makeOrder(String recoverType, String phone, String qq,String wechat, String equipment, String work, String blr) {
        mView.showLoadingDialog();
        addSubscribe(OrderApi.makeOrderOfRecovery("3", recoverType, phone, qq, wechat, equipment, work, blr, "", "", "0")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean bean) {
                        mView.dismissLoadingDialog();
                        mView.onOrderMade(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }
}
