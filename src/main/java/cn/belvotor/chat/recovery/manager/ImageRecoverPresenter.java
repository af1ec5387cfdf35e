/*
 * Drives the image-recovery screen: it checks read/write permission, sums directory sizes in the
 * background, and copies the selected images into AppPaths2.imageDir. Background work runs in Rx
 * observables composed with RxUtils.rxSchedulerHelper and registered through addDisposable, and
 * results are reported to the inherited view. After a scan, showScanFinished either confirms
 * permission or shows a dialog that leads to requestReadWritePermissions. showImages validates the
 * selection and free space before recoverImages starts. The recovery stream emits one String path
 * per saved image and then one Integer count.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import io.reactivex.Observable;
import io.reactivex.Emitter;

/**
 * 图片恢复
 */
public class ImageRecoverPresenter extends BasePresenter<ScanContract.Presenter> implements ScanContract.View2 {

    /**
     * Created on the first showPermissionDialog call and reused afterwards.
     */
    public PermissionDialog permissionDialog;

    @Override
    public void showScanFinished() {
        if (DialogConfig.isReadWriteGranted()) {
            view.showRegisterReadWritePermissionsSuccess();
        } else {
            showPermissionDialog();
        }
    }

    public void scanFiles(List<String> pathes) {
        // sumFileSizes runs inside create and emits exactly one total, which onNext hands to the
        // view.
        addDisposable(Observable.<Integer>create(cs -> sumFileSizes(pathes,cs)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(view) {
            @Override
            public void onNext(Integer total) {
                new StringBuilder().append("total:").append(total);
                view.selectItem(total);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.dismissLoadingDialog();
                view.showToast(view.getViewContext().getString(cn.misatix.data.recover.core.R.string.scan_file_fail));
            }
        }));
    }
    /**
     * Each path becomes the root of a FileDirUtils task invoked synchronously on one pool, and the
     * results add into total. Example: two paths yielding 10 and 5 emit 15, and an empty list
     * emits 0.
     */
    public static void sumFileSizes(List<String> pathes, Emitter<Integer> cs) throws Exception {
        ForkJoinPool forkJoinPool = new ForkJoinPool();
        int total = 0;
        for (String path : pathes) {
            final File directory = new File(path);
            total += forkJoinPool.invoke(
                    new FileDirUtils(directory));
        }
        cs.onNext(total);
        cs.onComplete();
    }

    @Override
    public void showImages(List<ImageInfo> imgInfos) {
        // After the loop, isSelect is true if any item is selected; an empty list leaves it false
        // and shows the selection toast.
        boolean isSelect = false;
        for (ImageInfo info : imgInfos) {
            isSelect = info.isSelect();
            if (isSelect) break;
        }
        if (isSelect) {
            // Example: selected items of 3 MB and 2 MB give 5 MB, and with 4 MB free the code
            // shows the storage toast and recovers nothing.
            long totalSize = 0;
            for (ImageInfo info : imgInfos) {
                if (info.isSelect()) {
                    totalSize += info.getImgSize();
                }
            }
            long freeSpace = FileCopier.availableSpace();
            if (totalSize > freeSpace) {
                view.showToast("手机存储空间不足,请您清理后恢复!");
                return;
            }
            recoverImages(imgInfos);
        } else {
            view.showToast("请您至少选择一张恢复");
        }
    }


    public void showPermissionDialog() {
        if (null == permissionDialog) {
            permissionDialog = new PermissionDialog(view.getViewContext(), DialogConfig.getDialogConfig());
        }
        // The listener is reattached on every call; confirming requests permissions and cancelling
        // does nothing.
        permissionDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {

            @Override
            public void onConfirm() {
                requestReadWritePermissions();
            }

            @Override
            public void onCancel() {

            }
        });
        permissionDialog.show();
    }

    public final void requestReadWritePermissions() {
        // requestEachCombined emits one combined Permission for both permissions, which counts as
        // granted only if both are granted.
        addDisposable(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<Permission>(view) {
            // Errors are swallowed, so a failed request leaves the screen unchanged.
            @Override
            public void onError(Throwable e) {
            }


            @Override
            public void onNext(Permission permission) {
                if (permission.granted) {
                    view.showRegisterReadWritePermissionsSuccess();
                } else {
                    // A denial with no rationale to show means the system will no longer prompt,
                    // so the user is sent to the settings dialog instead.
                    if (!permission.shouldShowRationale) {
                        AppLinkUtil.showGoSettingDialog(view.getViewContext(),
                                view.getViewContext().getResources().getString(cn.misatix.data.recover.core.R.string.permission_refuse_write_and_read));
                    }
                }
            }
        }));
    }

    public final void recoverImages(List<ImageInfo> selectImageData) {
        // The progress dialog starts at 0 and is updated from saveSelectedImages after each saved
        // image.
        view.showWheelProgressDialog(0, "正在努力恢复，请稍等......");
        addDisposable(Observable.create(cs -> saveSelectedImages(selectImageData, cs)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Object>(view) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
                view.closeWheelProgressDialog();
            }

            @Override
            public void onNext(Object path) {
                // String values are saved file paths; broadcasting a media-scan request for them
                // lets other apps index the new files. The Integer is the final recovered count.
                if (path instanceof String) {
                    String p = (String) path;
                    view.getViewContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(p))));
                } else if (path instanceof Integer) {
                    view.closeWheelProgressDialog();
                    int total = (int) path;
                    new StringBuilder().append("total:").append(total);
                    view.deleteItem(total);
                }
            }
        }));
    }

    /**
     * Runs inside the Observable's subscribe, emitting each saved path and then the count.
     */
    private void saveSelectedImages(List<ImageInfo> selectImageData, Emitter<Object> cs) throws Exception {
        File fileDir = new File(AppPaths2.imageDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        int i = 0;
        int recovered = 0;
        for (ImageInfo imgFolderInfo : selectImageData) {
            if (imgFolderInfo == null) continue;
            // i counts every non-null entry, selected or not. Progress is i*100/size: the 3rd of 4
            // entries gives 75. Null entries still count in size, so progress can stay below 100.
            i++;
            if (imgFolderInfo.isSelect()) {
                int progress = i * 100 / selectImageData.size();
                String filePath = AppPaths2.imageDir;
                FileCheckUtils.ensureDirectory(filePath);
                // The name combines the type ordinal, width x height, the index i and the current
                // time in milliseconds, plus the suffix from getImageSuffix, so names differ
                // across items and runs.
                filePath = AppPaths2.imageDir + File.separator + "img_" + imgFolderInfo.getImageType().ordinal() + "_" + imgFolderInfo.getImgWidth() + "x" + imgFolderInfo.getImgHeight() + "_" + i + "_" + System.currentTimeMillis() + imgFolderInfo.getImageSuffix().getFileSuffix();
                if (imgFolderInfo.getImageType() == ImageType.IMAGE) {
                    try {
                        FileCopier.copyFile(new File(imgFolderInfo.getImgPath()), new File(filePath));
                        String msg = "正在努力恢复，已恢复" + (++recovered) + "张照片";
                        // The loop is off the UI thread, so the dialog update is posted to it;
                        // progress and msg are captured per iteration.
                        ThreadUtils.runOnUiThread(() -> view.showWheelProgressDialog(progress, msg));
                        cs.onNext(filePath);
                    } catch (Exception e) {
                        // A failed copy is logged and skipped: it is not counted, no path is
                        // emitted and the loop continues.
                        e.printStackTrace();
                    }
                } else if (imgFolderInfo.getImageType() == ImageType.IMAGECACHE) {
                    // Cache entries go through copyCachedImage and count only when it returns
                    // true; other image types are skipped.
                    boolean b = FileCopier.copyCachedImage(imgFolderInfo, filePath);
                    new StringBuilder().append("b:").append(b);
                    if (b) {
                        String msg = "正在努力恢复，已恢复" + (++recovered) + "张照片";
                        ThreadUtils.runOnUiThread(() -> view.showWheelProgressDialog(progress, msg));
                        cs.onNext(filePath);
                    }
                }
            }
        }
        // The final count is emitted as an Integer, which is how the subscriber tells it apart
        // from the path strings.
        cs.onNext(recovered);
        cs.onComplete();
    }


    public final void initData() {

    }
    @Override
    public void attachView(ScanContract.Presenter view) {
        super.attachView(view);
        // initData runs after the base class has stored the view.
        initData();
    }

}
