/*
 * Declares the order-list screen's View2 callbacks, where the delete results carry the row
 * position back, and a Presenter bound to that view through BasePresenter2.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;

import java.util.List;

public interface OrderListContract {
    interface View2 extends BaseView {
        void showOrderList(List<RecoveryOrderBean> list);

        void onDeleteSuccess(int position);

        void onDeleteFailed(int position);

        void onCommentSuccess();
    }

    interface Presenter extends BasePresenter2<View2> {
    }
}
