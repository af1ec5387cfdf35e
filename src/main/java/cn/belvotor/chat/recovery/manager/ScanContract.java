/*
 * Groups the image-scan interfaces: View2 receives the found images and the finish signal, while
 * Presenter handles deleting and selecting items and the permission success.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

public interface ScanContract {

    interface View2 extends BasePresenter2<Presenter> {

        void showImages(List<ImageInfo> imageInfoList);

        void showScanFinished();
    }

    interface Presenter extends BaseView {

        void deleteItem(int position);

        void selectItem(int position);

        void showRegisterReadWritePermissionsSuccess();
    }
}
