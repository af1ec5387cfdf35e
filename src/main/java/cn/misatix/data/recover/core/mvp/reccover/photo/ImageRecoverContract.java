/*
 * Declares the contracts for the photo recovery screens as three nested interfaces.
 * ImageRecoverPresenter and View both extend BaseView and declare callbacks for progress,
 * recovery, selection, export and ads. ImageRecoverView extends BasePresenter2 typed with the
 * nested View. Each interface only declares methods and holds no state.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.content.Context;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

public interface ImageRecoverContract {

    /**
     * Callbacks for scan and recover progress; image lists arrive either whole through
     * showScannedImages or as additions, removals and updates.
     */
    interface ImageRecoverPresenter extends BaseView {
        void showEmpty();
        void showProgress(int progress);
        void hideProgress();
        void showRecovering(List<ImageInfo> imageInfoList);

        void showSaveDialog();

        void onRecoverSuccess(List<ImageInfo> imageInfoList);

        void showDetail(ImageInfo imageInfo);
        void openImage(String path, int position);

        void refreshList();
        void showRegisterReadWritePermissionsSuccess();
        void setSortType(int index);
        /**
         * This moveItem takes a position, while View.moveItem takes an operation type in the same
         * slot.
         */
        void moveItem(List<ImageInfo> imageInfoList, int position);

        void requestPermission(Context context, int requestCode);
        void updateScanCount(int count);
        void updateRecoverProgress(int progress);
        void showScannedImages(List<ImageInfo> imageInfoList);
        void addImages(List<ImageInfo> imageInfoList);
        void removeImages(List<ImageInfo> imageInfoList);
        void updateImages(List<ImageInfo> imageInfoList);
        void onScanStarted();
        void onScanFinished();
        void onRecoverStarted();
        void onRecoverCanceled();

    }

    /**
     * The type argument View is the nested ImageRecoverContract.View, not android.view.View, since
     * only Context is imported from Android.
     */
    interface ImageRecoverView extends BasePresenter2<View> {
        void showRecoverResult(boolean success, List<ImageInfo> successList);
        void onScanFinished();
        void showImages(List<ImageInfo> imageList);
        void showPaths(List<String> imgPathList);
        void updateItems(List<ImageInfo> imageInfoList, int position);
        void showItemAt(List<ImageInfo> imageInfoList, int position);
    }

    /**
     * The photo list screens as the photo presenter drives them. The presenter's operation
     * numbers pick the callback: opType 2 (delete) calls saveImages, 3 (share) shareImages, and
     * any other value (export) deleteImages.
     */
    interface View extends BaseView {
        /**
         * The int here is named as a total file count, whereas ImageRecoverPresenter.showProgress
         * takes a progress value.
         */
        void showProgress(int totalFiles);
        void hideProgress();
        void showRecovering(List<ImageInfo> deletedList);
        void onRecoverSuccess(List<ImageInfo> imageInfoList);
        void moveItem(List<ImageInfo> selectList, int opType);
        void showRegisterReadWritePermissionsSuccess();
        void showSaveDialog();
        void selectItem(int selectCount);
        void showFilterLoading();
        void recoverSelected();
        void selectAll(List<ImageInfo> filteredList);
        void showVipDialog(String content, int adLocation);
        void showWatchAdDialog(int watchAdFreeExportNum);
        void deleteAt(int total);
        void saveImages(List<ImageInfo> selectList);
        void shareImages(List<ImageInfo> selectList);
        void deleteImages(List<ImageInfo> selectList);
        void showFirstPhotoGuide();
        void refreshUserInfo();
        void updatePhotoState(ImageInfo imageInfo);
        void onAdAwarded(Context context, int watchAdFreeExportNum);
        void refreshFreeUseNum();
        void onScanPauseAdAwarded();
    }
}
