/*
 * Pairs a file-list screen with its presenter: RecoverFileActions takes scan, selection, export
 * and permission requests, and RecoverFileView receives progress, results and ad or free-count
 * prompts back.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import cn.misatix.data.http.core.bean.other.FileSelectBean;

import java.util.List;

/**
 * The file lists (audio, documents, videos, archives) and RecoverFilePresenter2.
 */
public interface RecoverFileContract {

    interface RecoverFileView extends BaseView {
        void addScanFile(String path);

        void showScanTotal(int total);

        void onScanFinished();

        void showFilterLoading();

        void dismissFilterLoading();

        void showFilterResult(List<FileSelectBean> files);

        void showSelectedCount(int count);

        void showSelectedFiles(List<FileSelectBean> files);

        void showExportFiles(List<FileSelectBean> files, int exportType);

        void onExportSelected(List<FileSelectBean> files);

        void onDeleteSelected(List<FileSelectBean> files);

        void onShareSelected(List<FileSelectBean> files);

        void showExportSuccess(int count);

        void onExportDone();

        void removeFiles(List<FileSelectBean> files);

        /**
         * Shares its parameter, watchAdFreeExportNum, with onAwardEvent.
         */
        void showWatchAdDialog(int watchAdFreeExportNum);

        void showFreeNumDialog(String title, int adLocation);

        void onAwardEvent(Context context, int watchAdFreeExportNum);

        void onScanPauseAdAward();

        void onFirstFileGuide();

        void refreshUserInfo();

        void updateFreeUseNum();

        void onFeedbackSuccess();

        void showRegisterReadWritePermissionsSuccess();
    }

    /**
     * Every method here returns void; what the presenter finds has to reach the screen through the
     * bound RecoverFileView.
     */
    interface RecoverFileActions extends BasePresenter2<RecoverFileView> {
        void countSelectedFiles(List<FileSelectBean> infoList);

        void loadExportFiles(List<FileSelectBean> infoList, int exportType);

        /**
         * scanFilesByType takes a list of extensions to filter by; scanPaths takes paths only.
         */
        void scanFilesByType(List<String> scanpaths, List<String> filterExts);

        void scanPaths(List<String> scanpaths);

        /**
         * Takes the export type as a String, unlike loadExportFiles and showExportFiles, which
         * take an int.
         */
        void exportFiles(List<FileSelectBean> exportFiles, int type, String exportType);

        void checkStoragePermission();
    }
}
