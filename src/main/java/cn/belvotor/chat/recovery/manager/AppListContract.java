/*
 * Pairs a view that shows a list of app entries with a presenter bound to that view.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.other.AppInfoBean;

import java.util.List;

public interface AppListContract {

    interface View2 extends BaseView {

        void showAppList(List<AppInfoBean> fileEntityList);

    }

    interface Presenter extends BasePresenter2<AppListContract.View2> {
    }

}
