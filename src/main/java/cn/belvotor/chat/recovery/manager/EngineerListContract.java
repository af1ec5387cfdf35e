/*
 * Pairs a presenter and a view for an engineer list: the view shows or hides loading and displays
 * engineer beans.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.order.EngineerBean;

import java.util.List;

public interface EngineerListContract {

    interface EngineerListPresenter extends BasePresenter2<EngineerListView> {

    }

    interface EngineerListView extends BaseView {
        void showLoading();

        void hideLoading();

        void showEngineers(List<EngineerBean> studentListBeans);
    }
}
