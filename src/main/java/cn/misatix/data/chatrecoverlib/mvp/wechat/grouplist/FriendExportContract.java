/*
 * Declares the contract for exporting a friend list. The presenter takes a format, the contacts
 * and a name, and the view receives either an empty-state signal or the exported file's path.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;

import java.util.List;

public interface FriendExportContract {
    interface FriendExportView extends BaseView {
        void showEmptyState();
        void showExportedPath(String path);
    }

    interface FriendExportPresenter extends BasePresenter2<FriendExportView> {
        void exportFriends(String format, List<ContactBean> list, String friendName);
    }
}
