/*
 * Narrower view and presenter contract used by WxUserPresenter: the view shows messages, backup
 * files and users, and is told through onWxDataLoaded when parsing has finished, on success or on
 * error.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;

import java.util.List;

public interface WxUserContract {

    interface View2 extends BaseView {
        void showMessage(String message);

        void showWxUsers(List<WxUserBean> wxUsers);

        void showBackUpFiles(List<BackUpFileBean> backUpFiles);

        void onWxDataLoaded();
    }

    interface Presenter extends BasePresenter2<View2> {
    }
}
