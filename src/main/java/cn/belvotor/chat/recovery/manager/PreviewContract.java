/*
 * Declares the preview screen's presenter and view. The presenter performs the file actions and
 * reports back through the view's callbacks.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Contract of the photo and video preview screens: export, share, delete and feedback of one file.
 */
public interface PreviewContract {

    /**
     * Bound to the View below through BasePresenter2.
     */
    interface Presenter extends BasePresenter2<View> {

        void saveImage(ImageInfo imageInfo);

        void shareImage(ImageInfo imageInfo);

        void exportImageToLocal(ImageInfo imageInfo);

        /**
         * Video export and delete take a file path, while the image actions take an ImageInfo.
         */
        void exportVideo(String absolutePath);

        void deleteFile(String absolutePath);

        void feedBackAdd(String types, String feeks);
    }

    interface View extends BaseView {

        /**
         * Receives the path of the exported file.
         */
        void onExportSuccess(String outPath);

        void onFileDeleted();

        void onFeedbackSuccess();

        /**
         * Called with the context and the watchAdFreeExportNum count after a watched ad.
         */
        void onWatchAdAward(Context context, int watchAdFreeExportNum);

        void refreshUserInfo();
    }
}
