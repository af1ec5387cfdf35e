/*
 * Pairs an order-placing view with its presenter: the view is told of a made order through
 * onOrderMade, and the presenter binds to it via BasePresenter2.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

public class MakeOrderContract {
    public interface MakeOrderView extends BaseView {

        /**
         * 下单成功
         */
        void onOrderMade(MakeOrderBean makeOrderBean);
    }

    public interface MakeOrderPresenter extends BasePresenter2<MakeOrderView> {
    }
}
