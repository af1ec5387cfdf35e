/*
 * Pairs the search screen's view callbacks with the presenter's entry points, so that
 * FileSearchPresenter drives the screen only through SearchView.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.http.core.bean.other.FileSelectBean;

import java.util.List;

public interface SearchContract {

    /**
     * The presenter calls removeFiles both after its own delete and when a FileDelEvent arrives.
     */
    interface SearchView extends BaseView {

        void showSelectedCount(int count);

        void showNoSelection();

        void showSelectedFiles(List<FileSelectBean> files);

        void showProcessedCount(int count);

        void showCheckedFiles(List<FileSelectBean> files);

        void onFeedbackSubmitted();

        void refreshList();

        void removeFiles(List<FileSelectBean> files);
    }

    /**
     * Each method takes the view's full list of FileSelectBean as its input.
     */
    interface SearchPresenter extends BasePresenter2<SearchView> {
        void countSelected(List<FileSelectBean> files);

        void loadSelectedFiles(List<FileSelectBean> files);

        void processFiles(List<FileSelectBean> files, int type);

        void loadCheckedFiles(List<FileSelectBean> files);
    }
}
