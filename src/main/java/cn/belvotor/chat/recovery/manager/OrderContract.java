/*
 * Splits the order screen into a View, which receives loaded data and request results through
 * callbacks, and a Presenter, which starts those requests; BasePresenter2 ties the presenter to
 * this View type.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;

/**
 * Contract of the engineer order screen (ordercoder CoderDetailActivity). OrderPresenter implements Presenter.
 */
public interface OrderContract {

    /**
     * Results arrive here, including user details, a pay URL, an order detail, the goods list and
     * the free order config.
     */
    interface View extends BaseView {
        void onViewStart();

        void onViewStop();

        void onOrderSubmitted();

        void onUserDetailLoaded(UserDetailBean userDetailBean);

        void onPayUrlLoaded(String s);

        void onCheckResult(int status);

        void onOrderDetailLoaded(CallbackGetOrderDetailBean callbackGetOrderDetailBean);

        void onRetryOrderDetail();

        void onOrderMade(MakeOrderBean makeOrderBean, String payChannel);

        void onGoodsListLoaded(GoodListBean goodListBean);

        void onFreeOrderConfigLoaded(String freeOrderInfo);
    }

    /**
     * Requests start here: making a VIP order, loading goods, fetching an order detail by number,
     * a countdown and user details.
     */
    interface Presenter extends BasePresenter2<View> {
        void makeOrderOfVip(String good_id, String remark);

        void loadGoodsList();

        void callbackGetOrderDetail(String orderNo);

        void startCountdown();

        void userDetail();
    }
}
