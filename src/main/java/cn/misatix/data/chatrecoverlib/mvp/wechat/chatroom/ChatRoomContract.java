/*
 * Declares the contract for the chat-room screen. The presenter binds to a View2, which receives
 * the rooms to display and the string an export returns, passed to onExportSuccess as a directory.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface ChatRoomContract {

    interface View2 extends BaseView {

        void showChatRooms(List<ContactBean> rooms);

        void onExportSuccess(String fileDir);
    }

    interface Presenter extends BasePresenter2<View2> {

        void exportChatRoom(WxUserBean user, String chatRoomId, List<ContactBean> members, String format);
    }
}
