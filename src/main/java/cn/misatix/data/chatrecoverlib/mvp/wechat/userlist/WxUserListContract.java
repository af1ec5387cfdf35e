/*
 * Pairs the account-list view with its presenter: the presenter loads or opens accounts, and the
 * view shows results, opens the chat-group screen and toggles loading through these callbacks.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface WxUserListContract {

    interface WxUserViewContract extends BaseView {
        void showWxUsers(List<WxUserBean> list);

        void openChatGroup(WxUserBean wxUserBean);

        void showLoading2(String showTip);

        void dismissLoading();
    }

    interface WxUserPresenterContract extends BasePresenter2<WxUserViewContract> {
        void loadWxUsers(List<WxUserBean> list);
    }
}
