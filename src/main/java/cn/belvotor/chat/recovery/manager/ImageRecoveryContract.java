package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

/**
 * Contract of ImageRecoveryPresenter: View receives the counts, selections and recover result of
 * the image list, and Presenter takes the list actions.
 */
public interface ImageRecoveryContract {

    interface View extends BaseView {

        void showRegisterReadWritePermissionsSuccess();

        void showSelectedCount(int count);

        void showScanTotal(int total);

        void showSelectedImages(List<ImageInfo> images);

        void showSelectAll(List<ImageInfo> images);

        void showRecoverProgress(int total);
    }

    interface Presenter extends BasePresenter2<View> {

        void onPermissionCheck();

        void requestSelectedCount(List<ImageInfo> data);

        void scanFiles(List<String> pathes);

        void requestSelectedImages(List<ImageInfo> data);

        void selectAllImages(boolean isAllSelect, List<ImageInfo> infos);

        void checkAndRecover(List<ImageInfo> selectedImages);
    }
}
