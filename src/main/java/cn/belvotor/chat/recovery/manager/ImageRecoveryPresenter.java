/*
 * Drives the image-recovery screen. It gates work on storage permission through a tip dialog and a
 * runtime request, counts, collects and toggles selection flags on ImageInfo lists, sums directory
 * sizes, copies selected images into AppPaths2.IMAGE_DIR with progress updates, and maps
 * scroll-indicator drags onto a RecyclerView. Each operation builds an Observable, applies
 * RxUtils.rxSchedulerHelper, subscribes an observer that pushes results to the view, and registers
 * the subscription with addDisposable. Every method uses view, so attachView must run first.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import io.reactivex.Observable;

public class ImageRecoveryPresenter extends BasePresenter<ImageRecoveryContract.View> implements ImageRecoveryContract.Presenter {

    public PermissionDialog tipDialog;

    public final void init() {
    }


    @Override
    public void onPermissionCheck() {
        // If permission is already granted, the view is told at once. Otherwise the tip dialog is
        // shown, and only its confirm button leads to the runtime request.
        if (DialogConfig.isGranted()) {
            view.showRegisterReadWritePermissionsSuccess();
        } else {
            showTipDialog();
        }
    }

    @Override
    public void requestSelectedCount(List<ImageInfo> data) {
        addDisposable(Observable.just(data)
                .map(imageInfos -> {
                    int count = 0;

                    // Null entries are skipped. For example, [selected, null, unselected,
                    // selected] gives a count of 2.
                    for (int i = 0; i < imageInfos.size(); i++) {

                        //Safe logic to avoid NPEs
                        if (imageInfos.get(i) != null && imageInfos.get(i).isSelect()) {
                            count++;
                        }
                    }

                    //calculation complete here
                    return count;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer num) {
                        view.showSelectedCount(num);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Counting failures are only printed, and the view receives no count.
                        e.printStackTrace();
                        String logTag = TAG;
                    }
                })
        );
    }

    @Override
    public void scanFiles(List<String> pathes) {
        // Each path is sized by a FileDirUtils task on one pool created for this scan, and invoke
        // blocks until that task returns. The per-path results are summed and emitted once.
        addDisposable(Observable.<Integer>create(emitter -> {
                            ForkJoinPool pool = new ForkJoinPool();


                            int totalSize = 0;
                            for (String path : pathes) {
                                File dir = new File(path);
                                FileDirUtils fileDirUtils = new FileDirUtils(dir);
                                long size = pool.invoke(fileDirUtils);
                                totalSize += size;
                            }

                            emitter.onNext(totalSize);
                            emitter.onComplete();
                        }
                )
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer total) {
                        new StringBuilder().append("total:").append(total);
                        view.showScanTotal(total);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // On failure, the loading dialog is closed and the scan_file_fail string
                        // is shown as a toast.
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(cn.misatix.data.recover.core.R.string.scan_file_fail));
                    }


                })
        );
    }

    @Override
    public void requestSelectedImages(List<ImageInfo> data) {
        addDisposable(Observable.just(data)
                .map(imageInfos -> {
                    List<ImageInfo> selections = new ArrayList<>();

                    // The selected non-null items keep their original order, and the same
                    // ImageInfo objects are passed on rather than copies.
                    for (int i = 0; i < imageInfos.size(); i++) {

                        //Safe logic below to avoid NPEs
                        if (imageInfos.get(i) != null && imageInfos.get(i).isSelect()) {
                            selections.add(imageInfos.get(i));
                        }
                    }

                    //calculation complete here
                    return selections;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> images) {
                        view.showSelectedImages(images);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String logTag = TAG;
                    }
                })
        );
    }

    @Override
    public void selectAllImages(boolean isAllSelect, List<ImageInfo> infos) {
        addDisposable(Observable.just(infos)
                .map(mList -> {

                    List<ImageInfo> images = new ArrayList<>();
                    // Every item's flag is overwritten in place, so the caller's list reflects the
                    // change too. The new list holds those same objects.
                    for (int i = 0; i < mList.size(); i++) {
                        ImageInfo item = mList.get(i);
                        if (isAllSelect) {
                            item.setSelect(true);
                        } else {
                            item.setSelect(false);
                        }
                        images.add(item);
                    }

                    //calculation complete here
                    return images;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> mList) {
                        view.showSelectAll(mList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String logTag = TAG;
                    }

                })
        );
    }

    @Override
    public void checkAndRecover(List<ImageInfo> selectedVideos) {
        boolean isSelect = false;
        // The loop stops at the first selected item, so isSelect ends up true if any item is
        // selected. An empty list leaves it false and shows the "select at least one" toast.
        for (ImageInfo item : selectedVideos) {
            isSelect = item.isSelect();
            if (isSelect) {
                break;
            }
        }
        if (isSelect) {
            long selectFileSpace = 0;
            // Only selected items count toward the space needed. For example, three selected
            // images of 2 MB each need 6 MB, and recovery stops with a low-storage toast if
            // FileCopier reports less free space.
            for (ImageInfo item : selectedVideos) {
                if (item.isSelect()) {
                    selectFileSpace += item.getImgSize();
                }
            }
            if (selectFileSpace > FileCopier.getFreeSpace()) {
                view.showToast("手机存储空间不足,请您清理后恢复!");
                return;
            }
            recoverImages(selectedVideos);
        } else {
            view.showToast("请您至少选择一张恢复");
        }
    }

    /**
     * The progress dialog opens at 0. The stream then emits one String path per recovered image
     * and, last, one Integer holding the recovered count, which onNext tells apart by type.
     */
    public final void recoverImages(List<ImageInfo> selectedImages) {
        view.showWheelProgressDialog(0, "正在努力恢复，请稍等......");

        addDisposable(Observable.<Object>create(emitter -> {
                            int index = 0;
                            int recovered = 0;
                            // The output directory is created up front, and createDir is called
                            // again for each selected item.
                            File file = new File(AppPaths2.IMAGE_DIR);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            for (ImageInfo info : selectedImages) {
                                if (info == null) {
                                    continue;
                                }
                                // index counts every non-null item, selected or not; the final
                                // Integer reports recovered instead. Progress is index over the full
                                // list size, e.g. the 3rd of 12 items gives 3 * 100 / 12 = 25.
                                index++;
                                if (info.isSelect()) {
                                    int progress = index * 100 / selectedImages.size();
                                    String dir = AppPaths2.IMAGE_DIR;
                                    FileUtils4.createDir(dir);
                                    // The name combines type ordinal, dimensions, position and
                                    // current time. For example, a 640x480 item at index 3 becomes
                                    // img_<ordinal>_640x480_3_<millis> followed by its suffix.
                                    String newFilePath = dir
                                            + File.separator
                                            + "img_"
                                            + info.getImageType().ordinal()
                                            + "_"
                                            + info.getImgWidth() + "x" + info.getImgHeight()
                                            + "_" + index
                                            + "_" + System.currentTimeMillis()
                                            + info.getImageSuffix().getFileSuffix();

                                    // Plain images are copied byte for byte. A failed copy is
                                    // printed and skipped, so recovered does not grow. Selected
                                    // items of any other type produce no file.
                                    if (info.getImageType() == ImageType.IMAGE) {
                                        try {
                                            FileCopier.copy(new File(info.getImgPath()), new File(newFilePath));
                                            String msg = "正在努力恢复，已恢复" + (++recovered) + "张照片";
                                            // The dialog update is posted to the UI thread because
                                            // this block runs on the thread chosen by
                                            // rxSchedulerHelper. progress and msg are effectively
                                            // final so the lambda can capture them.
                                            ThreadUtils.runOnUiThread(() -> view.showWheelProgressDialog(progress, msg));
                                            emitter.onNext(newFilePath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (info.getImageType() == ImageType.IMAGECACHE) {
                                        // Cached images go through copyImageCache, which reports
                                        // success as a boolean. Only true advances the count and
                                        // emits the path.
                                        boolean b = FileCopier.copyImageCache(info, newFilePath);
                                        new StringBuilder().append("b:").append(b);
                                        if (b) {
                                            String msg = "正在努力恢复，已恢复" + (++recovered) + "张照片";
                                            ThreadUtils.runOnUiThread(() -> view.showWheelProgressDialog(progress, msg));
                                            emitter.onNext(newFilePath);
                                        }
                                    }
                                }
                            }
                            // This Integer comes after every path, so the dialog closes only once
                            // all copies are done.
                            emitter.onNext(recovered);
                            emitter.onComplete();
                        }
                )
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        // On failure, both the loading and progress dialogs are closed.
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.closeWheelProgressDialog();
                    }

                    @Override
                    public void onNext(Object object) {
                        if (object instanceof String) {
                            String path = ((String) object);
                            // Each new file is announced with a media-scanner broadcast so it
                            // becomes visible to gallery apps.
                            view.getViewContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(path))));
                        } else if (object instanceof Integer) {
                            view.closeWheelProgressDialog();
                            int total = (int) object;
                            new StringBuilder().append("total:").append(total);
                            view.showRecoverProgress(total);
                        }
                    }
                })
        );
    }

    @Override
    public void attachView(ImageRecoveryContract.View view) {
        super.attachView(view);
        init();
    }


    public final void requestStoragePermission() {
        // Both storage permissions are requested together and answered as one combined Permission.
        addDisposable(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Permission>(view) {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            view.showRegisterReadWritePermissionsSuccess();
                        } else {
                            // A denial that will no longer show a rationale sends the user to the
                            // settings dialog. A denial that still can show one does nothing.
                            if (!permission.shouldShowRationale) {
                                AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(cn.misatix.data.recover.core.R.string.permission_refuse_write_and_read));
                            }
                        }
                    }
                })
        );
    }

    public void showTipDialog() {
        // The dialog is created once and reused, but its click listener is replaced on every call.
        if (tipDialog == null) {
            tipDialog = new PermissionDialog(view.getViewContext(), DialogConfig.getConfig());
        }

        tipDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                requestStoragePermission();
            }

            @Override
            public void onCancel() {
            }
        });

        tipDialog.show();
    }

    public void syncScrollPosition(RecyclerView rv, ImageView iv_scroll, float yProgressPercent) {
        addDisposable(Observable.<String>create(emitter -> {
                    // totalHeight is how far the content can scroll, and rvHeight is the track
                    // left for the indicator image. Both are packed into one string and split
                    // again in onNext.
                    int scrollRange = rv.computeVerticalScrollRange();
                    int scrollExtent = rv.computeVerticalScrollExtent();
                    rv.computeVerticalScrollOffset();
                    int totalHeight = scrollRange - scrollExtent;
                    int rvHeight = scrollExtent - iv_scroll.getHeight();
                    emitter.onNext(totalHeight + ";" + rvHeight);
                    emitter.onComplete();
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(view) {
                    @Override
                    public void onNext(String string) {
                        String[] arr = string.split(";");
                        int totalHeight = Integer.valueOf(arr[0]);
                        int rvHeight = Integer.valueOf(arr[1]);
                        try {
                            // The given value is scaled by content distance per track pixel. For
                            // example, range 5000, extent 1000 and indicator 200 give 4000 / 800 =
                            // 5, so a value of 10 scrolls 50 pixels.
                            int result = (int) ((totalHeight * 1.0f / rvHeight) * yProgressPercent);
                            rv.scrollBy(0, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );

        rv.isComputingLayout();
    }
}
