/*
 * Pairs a view and a presenter for the help screen: the presenter fetches the help list and
 * submits feedback, and results come back through the view's callbacks.
 */
package cn.misatix.data.business.base.mvp.service;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.http.core.bean.other.HelpListPageBean;

import java.util.List;

public interface HelpContract {
    interface HelpView extends BaseView {

        void showHelpList(List<HelpListPageBean> listPageBeans);

        void onFeedBackSuccess();

        void onServiceConfigUpdated();
    }


    interface HelpPresenter extends BasePresenter2<HelpView> {
        void  loadHelpList(String deviceId, String packageName);

        void feedBackAdd(String content, String contact);
    }
}
