/*
 * Declares the view and presenter calls that link MessageListActivity with MessageListPresenter
 * for loading, showing and exporting one chat's messages.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface MessageListContract {
    interface View2 extends BaseView {
        void showMessages(List<WxMessageBean> messages);

        /**
         * Receives the exported file's path: the zip path for html, otherwise the path returned
         * for txt or doc.
         */
        void showExportSuccess(String zipPath);

        /**
         * 通知数据更新
         */
        void notifyDataChanged();
    }

    interface Presenter extends BasePresenter2<View2> {
        void loadMessages(WxUserBean user, String wxId);

        /**
         * format is "txt", "doc" or "html" as sent by the activity's dialog, and only "html" takes
         * the zip path.
         */
        void exportMessages(WxUserBean user, String activityTitle, String headUrl, List<WxMessageBean> data, String format);
    }
}
