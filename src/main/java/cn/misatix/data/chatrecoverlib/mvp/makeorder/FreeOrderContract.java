/*
 * Defines the callbacks a free-order screen gets from its presenter: text configuration, an order
 * made with or without a message, status changes, order detail, a goods list, empty data and
 * errors. OrderPresenter binds itself to OrderView through BasePresenter2 and adds no methods of
 * its own.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

public interface FreeOrderContract {
    interface OrderView extends BaseView {
        void onConfigLoaded(TextConfigBean textConfig);
        void onOrderMadeWithMessage(MakeOrderBean makeOrderBean, String message);
        void onOrderMade(MakeOrderBean makeOrderBean);
        void onOrderStatusChanged(int status);
        void onOrderDetailLoaded(CallbackGetOrderDetailBean callbackGetOrderDetailBean);
        void onGoodListLoaded(GoodListBean goodListBean);
        void onDataEmpty();
        void onError2(String message);
    }

    interface OrderPresenter extends BasePresenter2<OrderView> {
    }
}
