/*
 * Declares the two sides of the group chat list screen. The presenter loads a user's chat rooms
 * and exports room members. It reports back to the view through showChatRooms, or through
 * onExportSuccess with the resulting file path.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Context;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface ChatRoomListContract {
    interface View2 extends BaseView {
        void showChatRooms(List<ChatRoomBean> chatRooms);

        void onExportSuccess(String filePath);
    }

    interface Presenter extends BasePresenter2<View2> {
        void loadChatRooms(Context context, WxUserBean user);

        /**
         * The presenter compares format exactly with "html" and routes that value to a dedicated
         * export, passing any other value on unchanged.
         */
        void exportMembers(WxUserBean user, List<ChatRoomBean> chatRooms,String format);
    }
}
