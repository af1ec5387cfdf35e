/*
 * Pairs the payment page with its presenter: the view receives an order's detail together with the
 * action code that requested it, and the presenter checks an order by number for one action.
 */
package cn.misatix.app.general.module.mvp.pay;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;

public interface PayContract {

    interface PayView extends BaseView {

        void showPayResult(CallbackGetOrderDetailBean bean, int action);

    }

    interface PayPresenter extends BasePresenter2<PayContract.PayView> {

        void checkOrder(String orderSn, int action, String clickPostion, String goodsType);

    }

}
