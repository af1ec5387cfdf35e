/*
 * Pairs the VIP screens' callback interface with their presenter: the presenter, tied to a
 * VipViewCallback through BasePresenter2, issues requests for goods, orders, payment results and
 * user detail, and the callback declares the methods that receive goods lists, purchase history,
 * user detail, created and paid orders, pay status, errors and load or refresh completion.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;

import java.util.List;

/**
 * Contract of the VIP purchase and recovery-booking screens. VipPresenter implements Presenter.
 */
public interface VipView {

    /**
     * Extends BaseView, so any screen bound to this presenter also meets that base contract.
     */
    interface VipViewCallback extends BaseView {
        void onGoodListLoaded(GoodListBean goodListBean);

        void onGoodListRefreshed(GoodListBean goodListBean);

        void onPurchaseHistoryLoaded(List<PurchaseHistoryBean> historyList);

        void onUserDetailLoaded(UserDetailBean userDetailBean);

        void onStringLoaded(String key);

        void onErrorMessage(String message);

        void queryOrderStatus();

        /**
         * The order response comes with the pay type it was made for.
         */
        void onOrderCreated(MakeOrderBean orderResponse, String payType);

        void onPayResult(int payStatus);

        void onOrderPaid(CallbackGetOrderDetailBean paidOrderDetail);

        void onUserLoggedIn();

        void onLoadFinished();

        void onLoadFailed();

        void onRefreshFinished();
    }

    /**
     * Typed on VipViewCallback, so the presenter only reaches the methods declared above.
     */
    interface Presenter extends BasePresenter2<VipViewCallback> {
        void loadGoodsList();

        void callbackGetOrderDetail(String orderNo, String from, String goodName);

        void makeOrderOfVip(String apiName, String from);

        void userDetail();

        void waitPayResult();
    }
}
