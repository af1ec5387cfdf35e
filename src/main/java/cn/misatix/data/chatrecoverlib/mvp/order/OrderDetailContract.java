/*
 * Groups the order-detail screen's callbacks in View2: order detail, comment success, page config
 * and text config. It also declares a Presenter bound to that view through BasePresenter2.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

public class OrderDetailContract {
    public interface View2 extends BaseView {
        void showOrderDetail(RecoveryOrderBean orderBean);

        void onCommentSuccess();

        void showPageConfig(RecoverPageConfigBean config);

        void showTextConfig(TextConfigBean textConfigBean);
    }

    public interface Presenter extends BasePresenter2<View2> {
    }
}
