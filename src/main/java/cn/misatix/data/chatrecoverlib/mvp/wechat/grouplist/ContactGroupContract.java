/*
 * Declares the view and presenter pair for an account's contacts and recent chat groups. The
 * presenter loads data from a Context and the selected account bean. The view receives contact
 * lists, chat group lists, search results or an exported file path.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Context;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface ContactGroupContract {
    interface ContactGroupPresenter extends BasePresenter2<ContactGroupView> {
        void loadContacts(Context context, WxUserBean wxUserBean);

        void loadChatGroups(Context context, WxUserBean wxUserBean);

    }

    interface ContactGroupView extends BaseView {
        void showExportedPath(String path);

        void showContacts(List<ContactBean> list);

        /**
         * Search hits come through this method, not through showChatGroups.
         */
        void showSearchResults(List<ChatGroupBean> list);

        void showChatGroups(List<ChatGroupBean> list);
    }
}
