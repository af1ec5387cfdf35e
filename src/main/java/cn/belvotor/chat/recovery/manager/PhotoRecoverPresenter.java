/*
 * Presenter for a photo recovery screen. It filters and sorts lists of ImageInfo by format, size,
 * modification time and source path, tracks which entries are selected, exports or deletes the
 * selected images, and shifts cache-image offsets after entries are removed. Most work runs inside
 * RxJava Observables that go through RxUtils.rxSchedulerHelper and are registered with
 * addDisposable. Static helpers do the computation and emit through an Emitter, and anonymous
 * BaseObserver callbacks pass the results to mView. applyFilter stores the criteria in fields that
 * isValidImage and its predicates read later, during background filtering.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.event.FirstPhotoGuide;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.photo.ImageRecoverAnim2Adapter;
import cn.misatix.data.recover.core.mvp.reccover.photo.ImageRecoverContract;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Emitter;

/**
 * The presenter is both the contract's presenter and its ImageRecoverView callback target. Filter
 * criteria live in public mutable fields, so the predicates below always see the values from the
 * latest applyFilter call.
 */
public class PhotoRecoverPresenter extends BasePresenter<ImageRecoverContract.View> implements ImageRecoverContract.ImageRecoverView {
    /**
     * The four comparators delegate to the static compare methods. filterAndSort picks one by sort
     * type: 0 is size descending, 1 size ascending, 2 time descending and 3 time ascending.
     */
    public Comparator<ImageInfo> sizeDescComparator = (o1, o2) -> compareBySizeDesc(o1, o2);
    public Comparator<ImageInfo> sizeAscComparator = (o1, o2) -> compareBySizeAsc(o1, o2);
    public Comparator<ImageInfo> timeDescComparator = (o1, o2) -> compareByTimeDesc(o1, o2);
    public Comparator<ImageInfo> timeAscComparator = (o1, o2) -> compareByTimeAsc(o1, o2);
    public PermissionDialog recoverDialog;
    public boolean showGallery = true;
    public long timeMin = 0;
    /**
     * timeMax is taken when the presenter is constructed. Until applyFilter replaces it, a file
     * modified after that moment fails isModifiedInRange.
     */
    public long timeMax = System.currentTimeMillis();
    public long sizeMin = 0;
    /**
     * A sizeMax of -1 means there is no upper size bound; see isSizeInRange.
     */
    public long sizeMax = -1;
    /**
     * Must be set by applyFilter before matchesFormat runs, because matchesFormat calls
     * format.equals on it.
     */
    public String format;
    /**
     * Selects a source category in matchesFilterType: 0 all, 1 primary paths, 2 secondary paths, 3
     * neither list and not cache, 4 cache only. applyFilter copies its from argument here.
     */
    public int filterType = 0;
    public boolean addTitle;

    /**
     * Uses explicit comparisons and returns 1, -1 or 0. For example, sizes 10 and 20 give -1, so
     * the smaller image sorts first.
     */
    public static int compareBySizeAsc(ImageInfo o1, ImageInfo o2) {
        if (o1.getImgSize() > o2.getImgSize()) {
            return 1;
        } else if (o1.getImgSize() < o2.getImgSize()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Copies every entry that passes isValidImage into a new list (nulls are dropped there) and
     * then sorts that copy. Collections.sort is stable, so equal sizes or times keep their input
     * order. A sorttype outside 0 to 3 leaves the filtered list in input order.
     */
    private List<ImageInfo> filterAndSort(List<ImageInfo> allImages, int sorttype, List infos) throws Exception {
        List<ImageInfo> applyFilter = new ArrayList<>();
        for (ImageInfo imgInfo : allImages) {
            if (isValidImage(imgInfo)) {
                applyFilter.add(imgInfo);
            }
        }
        switch (sorttype) {
            case 3:
                Collections.sort(applyFilter, timeAscComparator);
                break;
            case 2:
                Collections.sort(applyFilter, timeDescComparator);
                break;
            case 1:
                Collections.sort(applyFilter, sizeAscComparator);
                break;
            case 0:
                Collections.sort(applyFilter, sizeDescComparator);
                break;
        }
        return applyFilter;
    }


    /**
     * Emits 0 once deletion returns. deleteSelected uses the signal, not the value. An exception
     * thrown by deleteImages propagates out of Observable.create and reaches the observer's
     * onError.
     */
    public static void deleteFiles(List<ImageInfo> selectItems, Emitter cs) throws Exception {
        FileCopier.deleteImages(selectItems);
        cs.onNext(0);
        cs.onComplete();
    }


    /**
     * Returns the selected, non-null entries in their original order. The objects are the same
     * ones held by the input list.
     */
    public static List<ImageInfo> selectedOnly(List<ImageInfo> total) throws Exception {
        List<ImageInfo> selectAllLs = new ArrayList<>();
        for (int i = 0; i < total.size(); i++) {
            if (total.get(i) == null) {
                continue;
            }
            if (total.get(i).isSelect()) {
                selectAllLs.add(total.get(i));
            }
        }
        return selectAllLs;
    }

    /**
     * Keeps each image whose path contains any of the given substrings. The break stops an image
     * from being added twice when several substrings match. For example, the substring DCIM keeps
     * /sdcard/DCIM/a.jpg. An empty path list returns the input list itself, unfiltered and with
     * nulls included.
     */
    public static List<ImageInfo> filterByPaths(List<String> pathes, List<ImageInfo> allImages, List infos) throws Exception {
        List<ImageInfo> applyFilter = new ArrayList<>();
        if (!pathes.isEmpty()) {
            for (ImageInfo imgInfo : allImages) {
                for (String path : pathes) {
                    if (imgInfo != null) {
                        if (imgInfo.getImgPath().contains(path)) {
                            applyFilter.add(imgInfo);
                            break;
                        }
                    }
                }
            }
            allImages = applyFilter;
        }
        return allImages;
    }

    /**
     * Counts selected entries and skips null slots. The result is boxed as an Integer for
     * showImages.
     */
    public static Integer countSelected(List<ImageInfo> total) throws Exception {
        int sum = 0;
        for (int i = 0; i < total.size(); i++) {
            if (total.get(i) == null) {
                continue;
            }
            if (total.get(i).isSelect()) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * For each path, a FileDirUtils task for that directory runs on a freshly created
     * ForkJoinPool. The longValue results are added, and the sum is emitted once as an Integer for
     * showPaths.
     */
    public static void computeTotalSize(List<String> pathes, Emitter cs) throws Exception {
        ForkJoinPool forkJoinPool = new ForkJoinPool();
        int totalSize = 0;
        for (String path : pathes) {
            totalSize += forkJoinPool.invoke(new FileDirUtils(new File(path))).longValue();
        }
        cs.onNext(totalSize);
        cs.onComplete();
    }

    /**
     * Packs two numbers into one "a;b" string: the scrollable distance (range minus extent) and
     * the visible extent minus the indicator's height. For example, range 5000, extent 1000 and an
     * indicator 100 tall emit "4000;900". scrollToRatio splits the string again.
     */
    public static void computeScrollRatio(RecyclerView recyclerView, ImageView ivRatio, Emitter cs) throws Exception {
        int totalHeight = recyclerView.computeVerticalScrollRange();
        int height = recyclerView.computeVerticalScrollExtent();
        recyclerView.computeVerticalScrollOffset();
        cs.onNext((totalHeight - height) + ";" + (height - ivRatio.getHeight()));
        cs.onComplete();
    }

    /**
     * Newer first. A larger createTime returns -1, so it sorts ahead of a smaller one.
     */
    public static int compareByTimeDesc(ImageInfo o1, ImageInfo o2) {
        if (o1.getCreateTime() > o2.getCreateTime()) {
            return -1;
        } else if (o1.getCreateTime() < o2.getCreateTime()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * For each readable path, the direct children are visited in turn, and hidden plain files are
     * skipped. Each child directory is walked breadth-first through a FIFO queue. A directory
     * whose listFiles returns null is passed over.
     */
    public static void scanPaths(List<String> pathes, Emitter cs) throws Exception {
        List<File> folders = new ArrayList<>();
        File tempFile = null;
        for (String path : pathes) {
            tempFile = new File(path);
            if (FileUtils4.isReadableDir(tempFile)) {
                LinkedList<File> queue = new LinkedList<>();
                File[] nowFiles = tempFile.listFiles();
                for (File f : nowFiles) {//跳过隐藏文件，文件夹加入队列
                    if (!f.isDirectory()) {
                        if (f.isHidden()) {
                            continue;
                        }
                    } else {
                        queue.add(f);
                    }
                    // The queue is drained inside the loop over top-level children, so one child's
                    // whole subtree is finished before the next sibling is examined.
                    while (!queue.isEmpty()) {
                        //需要统计的文件夹
                        File nowFile = queue.removeFirst();
                        nowFiles = nowFile.listFiles();
                        if (nowFiles == null) {
                            continue;
                        }
                        for (File child : nowFiles) {
                            if (child.isDirectory()) {
                                queue.add(child);
                            }
                        }
                    }
                }
            }
        }
        cs.onNext(folders);
        cs.onComplete();
    }

    /**
     * Larger images first. A larger size returns -1, the reverse of compareBySizeAsc.
     */
    public static int compareBySizeDesc(ImageInfo o1, ImageInfo o2) {
        if (o1.getImgSize() > o2.getImgSize()) {
            return -1;
        } else if (o1.getImgSize() < o2.getImgSize()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Runs on the Observable's subscribe thread. It emits a String path for each image written
     * and, at the end, the Integer count, then completes. count is the 1-based position among
     * non-null entries, selected or not. exported counts only successful writes. exportImages
     * tells the two kinds of emission apart by type.
     */
    private void exportSelected(List<ImageInfo> infos, String title, Emitter cs) throws Exception {
        File file = new File(AppPaths2.RECOVER_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        int count = 0;
        int exported = 0;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (ImageInfo info : infos) {
            if (info == null) {
                continue;
            }
            count += 1;
            if (info.isSelect()) {
                // Progress is based on position in the whole list, not on selected items. For
                // example, the 3rd non-null entry of a 10-element list gives 3 * 100 / 10 = 30.
                int progress = count * 100 / infos.size();
                String base = AppPaths2.RECOVER_DIR;
                FileUtils4.createDir(base);
                // The name is img_, the type ordinal, width x height, count and the current
                // milliseconds, followed by the suffix's file suffix. count and the timestamp keep
                // names distinct within one export and across repeated exports.
                String newPath = base + File.separator
                        + "img_" + info.getImageType().ordinal()
                        + "_" + info.getImgWidth() + "x" + info.getImgHeight()
                        + "_" + count + "_" + System.currentTimeMillis() + info.getImageSuffix().getFileSuffix();
                // Plain IMAGE entries are copied file to file. IMAGECACHE entries are written by
                // saveCacheImage, and only a true result counts as exported. Any other type is
                // skipped.
                if (info.getImageType() == ImageType.IMAGE) {
                    // A failed copy is only logged or skipped, and the loop continues.
                    try {
                        FileCopier.copyFile(new File(info.getImgPath()), new File(newPath));
                        String msg = "正在努力" + title + "，已" + title + (++exported) + "张照片";
                        // The progress dialog is UI, so the update is posted to the main Looper.
                        // progress and msg are effectively final copies that the lambda captures.
                        mainHandler.post(() -> mView.showWheelProgressDialog(progress, msg));
                        cs.onNext(newPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (info.getImageType() == ImageType.IMAGECACHE) {
                    if (FileCopier.saveCacheImage(info, newPath)) {
                        String msg = "正在努力" + title + "，已" + title + (++exported) + "张照片";
                        mainHandler.post(() -> mView.showWheelProgressDialog(progress, msg));
                        cs.onNext(newPath);
                    }
                }
            }
        }
        // The final Integer signals the end of the export. exportImages closes the progress dialog
        // and passes this value to deleteAt.
        cs.onNext(count);
        cs.onComplete();
    }

    /**
     * Called on the main thread by the RxBus subscription. It wraps the event's single image in a
     * one-element list so it can reuse showRecovering.
     */
    private void onImageAdded(ImageRemovedEvent event) throws Exception {
        List<ImageInfo> infos = new ArrayList<>();
        infos.add(event.getImageInfo());
        mView.showRecovering(infos);
    }

    /**
     * Event subscriptions are made after the base attach, and each attach registers them again
     * through addDisposable.
     */
    @Override
    public void attachView(ImageRecoverContract.View view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Main-thread handler for the FirstPhotoGuide bus event. It only asks the view to show the
     * guide.
     */
    private void onFirstPhotoGuide(FirstPhotoGuide event) throws Exception {
        mView.showFirstPhotoGuide();
    }

    /**
     * Sets the flag on each element in place and returns a new list holding the same objects.
     * Callers' lists therefore see the change too. A null element would throw on setSelect.
     */
    public static List<ImageInfo> selectAll(boolean isSelected, List<ImageInfo> images) throws Exception {
        List<ImageInfo> selectAllLs = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageInfo info = images.get(i);
            if (isSelected) {
                info.setSelect(true);
            } else {
                info.setSelect(false);
            }
            selectAllLs.add(info);
        }
        return selectAllLs;
    }

    /**
     * For each removed cache image, entries in allImages that share its path and start after it
     * are moved back by its size minus 2. Example: removing head 100 with size 50 moves an entry
     * at head 300, tail 400 to 252 and 352. A single-element list holding each moved entry is
     * emitted, and then the removed item itself (ImageInfo).
     */
    public static void updateHeadIndexes(List<ImageInfo> infos, List<ImageInfo> allImages, ImageRecoverAnim2Adapter imagesAdapter, Emitter<Object> cs) throws Exception {
        try {
            for (ImageInfo item : infos) {
                if (item.getImageType() == ImageType.IMAGECACHE) {
                    for (ImageInfo data : allImages) {
                        // Only entries with the same path as the removed cache item are touched.
                        if (data != null && data.getImgPath().equals(item.getImgPath())) {
                            // Entries at or before the removed item's head keep their offsets.
                            if (data.getHeadIndex() > item.getHeadIndex()) {
                                data.setHeadIndex(data.getHeadIndex() - item.getImgSize() + 2);
                                data.setTailIndex(data.getTailIndex() - item.getImgSize() + 2);
                                // The moved entry's type is set to IMAGECACHE.
                                data.setImageType(ImageType.IMAGECACHE);
                                // Each moved entry is emitted as a single-element list, so the
                                // observer can find and refresh its row.
                                cs.onNext(Collections.singletonList(data));
                            }
                        }
                    }
                }
                // The removed item is emitted after its moved neighbours, so their rows are
                // refreshed before its own row is removed. Non-cache items are emitted without any
                // shifting.
                cs.onNext(item);
            }
            cs.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            cs.onError(e);
        }
    }

    /**
     * Reports success right away when storage permission is already held. Otherwise it opens the
     * permission dialog, whose confirm button starts the request.
     */
    @Override
    public void onScanFinished() {
        if (DialogConfig.hasStoragePermission()) {   //权限判断
            mView.showRegisterReadWritePermissionsSuccess();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Older first, the reverse of compareByTimeDesc.
     */
    public static int compareByTimeAsc(ImageInfo o1, ImageInfo o2) {
        if (o1.getCreateTime() > o2.getCreateTime()) {
            return 1;
        } else if (o1.getCreateTime() < o2.getCreateTime()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Counts the selected entries off the caller's path and passes the number to selectItem. A
     * failure is only printed.
     */
    @Override
    public void showImages(List<ImageInfo> images) {
        addDisposable(Observable.just(images).map(allImages -> {
            return countSelected(allImages);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(mView) {
            @Override
            public void onNext(Integer total) {
                mView.selectItem(total);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                String tag = PhotoRecoverPresenter.this.TAG;
            }
        }));
    }

    /**
     * Shows the filter loading state first. recoverSelected is called on both success and failure,
     * before selectAll receives the result or the error toast is shown.
     */
    public void filterByPathsAsync(List<ImageInfo> allImages, List<String> items) {
        mView.showFilterLoading();
        addDisposable(Observable.just(allImages).map(infos -> {
            return filterByPaths(items, allImages, infos);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<ImageInfo>>(mView) {
            @Override
            public void onNext(List<ImageInfo> infos) {
                mView.recoverSelected();
                new StringBuilder().append("infos:").append(infos.size());
                mView.selectAll(infos);
            }

            @Override
            public void onError(Throwable e) {
                mView.recoverSelected();
                mView.showToast("筛选异常");
                e.printStackTrace();
                String tag = PhotoRecoverPresenter.this.TAG;
            }
        }));
    }

    /**
     * The summed size of the given directories goes to showProgress. A failure dismisses the
     * loading dialog and shows the scan failure string.
     */
    @Override
    public void showPaths(List<String> pathes) {
        addDisposable(Observable.<Integer>create(cs -> {
            computeTotalSize(pathes, cs);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(mView) {
            @Override
            public void onNext(Integer total) {
                mView.showProgress(total);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissLoadingDialog();
                mView.showToast(mView.getViewContext().getString(R.string.scan_file_fail));
            }
        }));
    }

    /**
     * The emitted list is not used in onNext. Only a failure reaches the view, as a dismissed
     * dialog and a toast.
     */
    public void scanFolders(List<String> pathes) {
        addDisposable(Observable.<List<File>>create(cs -> {
            scanPaths(pathes, cs);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<File>>(mView) {
            @Override
            public void onNext(List<File> total) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissLoadingDialog();
                mView.showToast(mView.getViewContext().getString(R.string.scan_file_fail));
            }
        }));
    }

    /**
     * The selected entries, together with the caller's position, go to moveItem.
     */
    @Override
    public void showItemAt(List<ImageInfo> images, int position) {
        addDisposable(Observable.just(images).map(total -> {
            return selectedOnly(total);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<ImageInfo>>(mView) {
            @Override
            public void onNext(List<ImageInfo> infos) {
                mView.moveItem(infos, position);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                String tag = PhotoRecoverPresenter.this.TAG;
            }
        }));
    }

    /**
     * Returns true for every file, so this check never excludes anything in isValidImage.
     */
    public final boolean isAccepted(File file) {
        return true;
    }

    /**
     * The criteria are stored in fields before the background map starts, because isValidImage and
     * its helpers read them from there rather than from parameters. The result then follows the
     * same path as filterByPathsAsync: recoverSelected, then selectAll.
     */
    public void applyFilter(List<ImageInfo> allImages, int sorttype, long timemin, long timemax, long sizemin, long sizemax, String format, boolean isShowGallery, boolean isAddTitle, int from) {
        timeMin = timemin;
        timeMax = timemax;
        sizeMin = sizemin;
        sizeMax = sizemax;
        this.format = format;
        this.filterType = from;
        this.showGallery = isShowGallery;
        this.addTitle = isAddTitle;
        mView.showFilterLoading();
        addDisposable(Observable.just(allImages).map(infos -> {
            return filterAndSort(allImages, sorttype, infos);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<ImageInfo>>(mView) {
            @Override
            public void onNext(List<ImageInfo> infos) {
                mView.recoverSelected();
                new StringBuilder().append("infos:").append(infos.size());
                mView.selectAll(infos);
            }

            @Override
            public void onError(Throwable e) {
                mView.recoverSelected();
                mView.showToast("筛选异常");
                e.printStackTrace();
                String tag = PhotoRecoverPresenter.this.TAG;
            }
        }));
    }

    /**
     * Two bus streams are delivered on the main thread. Removed-image events go to onImageAdded
     * and FirstPhotoGuide events go to onFirstPhotoGuide. Both are held through addDisposable.
     */
    public final void subscribeEvents() {
        // 清除图片的通知
        addDisposable(RxBus.getInstance()
                .toObservable(ImageRemovedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onImageAdded(event)));

        addDisposable(RxBus.getInstance()
                .toObservable(FirstPhotoGuide.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onFirstPhotoGuide(event)));
    }

    /**
     * requestEachCombined reports one combined result for both storage permissions. Granted
     * reports success. A denial without rationale (the user chose not to be asked again) opens a
     * dialog pointing to system settings. A plain denial does nothing, and errors are ignored.
     */
    public final void requestStoragePermission() {
        addDisposable(mRxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Permission>(mView) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            mView.showRegisterReadWritePermissionsSuccess();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            AppLinkUtil.showGoSettingDialog(mView.getViewContext(),
                                    mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * The dialog is created on first use and reused later. Its listener is set again on every
     * call, so confirm always starts requestStoragePermission, and cancel does nothing.
     */
    public void showPermissionDialog() {
        if (recoverDialog == null) {
            recoverDialog = new PermissionDialog(mView.getViewContext(), DialogConfig.getPermissionContent());
        }
        recoverDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                requestStoragePermission();
            }

            @Override
            public void onCancel() {

            }
        });
        recoverDialog.showDialog();
    }

    /**
     * scrollBy moves relative to the current position. The distance is (scrollable / (extent -
     * indicator)) * ratio. For example, "4000;900" with ratio 0.5 gives 4000 / 900 * 0.5, about
     * 2.22, which is cast to 2 pixels.
     */
    public void scrollToRatio(RecyclerView rvPhotos, ImageView ivRatio, float ratio) {
        addDisposable(Observable.<String>create(cs -> {
            computeScrollRatio(rvPhotos, ivRatio, cs);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(mView) {
            @Override
            public void onNext(String total) {
                String[] split = total.split(";");
                int totalHeight = Integer.valueOf(split[0]);
                int height = Integer.valueOf(split[1]);
                try {
                    rvPhotos.scrollBy(0, (int) (totalHeight * 1.0f / height * ratio));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
        rvPhotos.isComputingLayout();
    }

    /**
     * A title of 恢复 is used when isRecover is 0, and 导出 otherwise. The wheel dialog opens at 0
     * before the background work starts.
     */
    public final void exportImages(List<ImageInfo> images, int isRecover) {
        String title = isRecover == 0 ? "恢复" : "导出";
        mView.showWheelProgressDialog(0, "正在努力" + title + "，请稍等......");
        addDisposable(Observable.create(cs -> {
            exportSelected(images, title, cs);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Object>(mView) {
            @Override
            public void onNext(Object newPathTemp) {
                // Each written path is announced through a media scanner broadcast, so the new
                // file can be picked up by the system's media index.
                if (newPathTemp instanceof String) {
                    String path = (String) newPathTemp;
                    mView.getViewContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                } else if (newPathTemp instanceof Integer) {
                    mView.closeWheelProgressDialog();
                    int position = (int) newPathTemp;
                    mView.deleteAt(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                mView.dismissLoadingDialog();
                mView.closeWheelProgressDialog();
            }

        }));
    }

    /**
     * Checks that something is selected and that there is room before exporting. For example,
     * selected sizes of 3 and 2 total 5, and if getAvailableSize returns 4, only the out-of-space
     * toast is shown.
     */
    @Override
    public void updateItems(List<ImageInfo> items, int isRecover) {
        String title = isRecover == 0 ? "恢复" : "导出";
        boolean isSelected = false;
        // The loop stops at the first selected item. An empty list leaves isSelected false, which
        // leads to the select-at-least-one toast.
        for (ImageInfo item : items) {
            isSelected = item.isSelect();
            if (isSelected) {
                break;
            }
        }
        if (isSelected) {
            long size = 0;
            for (ImageInfo item : items) {
                if (item.isSelect()) {
                    size += item.getImgSize();
                }
            }
            if (size > FileCopier.getAvailableSize()) {
                mView.showToast("手机存储空间不足," + title + "失败");
            } else {
                exportImages(items, isRecover);
            }
        } else {
            mView.showToast("请您至少选择一张" + title);
        }
    }


    /**
     * Status 1 counts as success: the message is shown and the progress view is hidden. Any other
     * status only shows the message. The loading dialog is dismissed in every outcome.
     */
    public void feedBackAdd(String phoneNum, String feedBackSrc) {
        mView.showLoadingDialog();
        addDisposable(mDataManager.feedBackAdd(feedBackSrc, phoneNum).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<BaseResponse>(mView) {
            @Override
            public void onNext(BaseResponse response) {
                mView.dismissLoadingDialog();
                if (response.getStatus() == 1) {
                    mView.showToast(response.getMsg());
                    mView.hideProgress();
                } else {
                    mView.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mView.dismissLoadingDialog();
            }
        }));
    }


    /**
     * A half-open range, timeMin inclusive and timeMax exclusive. It reads the file's
     * lastModified, not ImageInfo's createTime. File.lastModified returns 0 for a missing file, so
     * such a file passes only when timeMin is 0.
     */
    public final boolean isModifiedInRange(File file) {
        return file.lastModified() >= timeMin && file.lastModified() < timeMax;
    }

    /**
     * Both bounds are strict. With sizeMin 100 and sizeMax 500, size 100 is excluded and 499 is
     * kept. With the default sizeMin of 0, a zero-size image is excluded.
     */
    public final boolean isSizeInRange(ImageInfo infos) {
        if (sizeMax == -1) {
            return infos.getImgSize() > sizeMin;
        }
        return infos.getImgSize() > sizeMin && infos.getImgSize() < sizeMax;
    }

    /**
     * Path tests are substring checks on the absolute path. Case 3 keeps only images whose path
     * matches neither list and that are not cache images. Unknown filterType values reject every
     * image.
     */
    public final boolean matchesFilterType(ImageInfo infos) {
        File destSrc = new File(infos.getImgPath());
        List<String> configs = new ArrayList<>();
        switch (filterType) {
            case 1:

                for (String item : Arrays.asList(AppPaths2.PRIMARY_SOURCE_PATHS)) {
                    if (destSrc.getAbsolutePath().contains(item)) {
                        return true;
                    }
                }
                return false;
            case 2:
                for (String item : Arrays.asList(AppPaths2.SECONDARY_SOURCE_PATHS)) {
                    if (destSrc.getAbsolutePath().contains(item)) {
                        return true;
                    }
                }
                return false;
            case 3:
                configs.addAll(Arrays.asList(AppPaths2.PRIMARY_SOURCE_PATHS));
                configs.addAll(Arrays.asList(AppPaths2.SECONDARY_SOURCE_PATHS));
                boolean isFilter = true;
                for (String item : configs) {
                    if (destSrc.getAbsolutePath().contains(item) || infos.getImageType() == ImageType.IMAGECACHE) {
                        isFilter = false;
                    }
                }
                return isFilter;
            case 4:
                if (infos.getImageType() == ImageType.IMAGECACHE) {
                    return true;
                }
                return false;
            case 0:
                return true;
            default:
                return false;
        }
    }

    /**
     * isClip marks cache images. They pass only for 全部 or jpg. Other images pass for 全部, or when
     * their ImageSuffix matches png or jpg.
     */
    public final boolean matchesFormat(boolean isClip, ImageInfo infos) {
        File destSrc = new File(infos.getImgPath());
        if (isClip) {
            if (format.equals("全部")) {
                return true;
            } else if (format.equals("jpg")) {
                return true;
            }
            return false;
        } else {
            if (format.equals("全部")) {
                return true;
            }
            // The lowercased file extension is the fallback. For example, with format jpg, a PNG
            // suffix and a file named a.JPG, the switch falls through and the extension jpg
            // matches.
            String imgType = FileUtils4.getFileExtension(destSrc).toLowerCase();
            switch (format) {
                case "png":
                    if (infos.getImageSuffix() == ImageSuffix.PNG) {
                        return true;
                    }
                    break;
                case "jpg":
                    if (infos.getImageSuffix() == ImageSuffix.JPEG) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return imgType.equals(format);
        }
    }

    /**
     * The && chain short-circuits, so the checks run in order (format, size, time, acceptance,
     * source) and stop at the first failure. A null entry is rejected before its path is read.
     */
    public final boolean isValidImage(ImageInfo infos) {
        if (infos == null) {
            return false;
        }
        File destSrc = new File(infos.getImgPath());
        return matchesFormat(infos.getImageType() == ImageType.IMAGECACHE, infos) && isSizeInRange(infos) && isModifiedInRange(destSrc) && isAccepted(destSrc) && matchesFilterType(infos);
    }

    /**
     * Blocks the UI with a dialog that cannot be cancelled while files are deleted. On success,
     * the same selectItems list is passed to showRecovering.
     */
    public void deleteSelected(List<ImageInfo> selectItems) {
        mView.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addDisposable(Observable.create(cs -> {
            deleteFiles(selectItems, cs);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Object>(mView) {
            @Override
            public void onNext(Object total) {
                mView.dismissLoadingCustomMsgDialogOfNoCancelable();
                mView.showRecovering(selectItems);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                mView.showToast("删除失败");
                mView.dismissLoadingCustomMsgDialogOfNoCancelable();
            }
        }));
    }

    /**
     * A single-element list refreshes the row of the moved entry it holds, and an ImageInfo
     * removes that row. allImages is trimmed
     * only on completion, after the background loop over it has finished and all adapter updates
     * have been delivered.
     */
    public void updateImages(List<ImageInfo> allImages, ImageRecoverAnim2Adapter imagesAdapter, List<ImageInfo> infos) {
        addDisposable(Observable.create(cs ->
                updateHeadIndexes(infos, allImages, imagesAdapter, cs))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(mView) {
                    @Override
                    public void onNext(Object total) {
                        if (total instanceof Integer) {
                            int positionTemp = (int) total;
                            imagesAdapter.notifyItemChanged(positionTemp);
                        } else if (total instanceof ImageInfo) {
                            ImageInfo imageInfo = (ImageInfo) total;
                            imagesAdapter.remove(imageInfo);
                        } else if (total instanceof List) {
                            // The row is found by the moved entry's current index in the adapter
                            // data.
                            imagesAdapter.notifyItemChanged(imagesAdapter.getData().indexOf(((List<?>) total).get(0)));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.showSaveDialog();
                        allImages.removeAll(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        e.getMessage();
                        mView.showToast("删除失败");
                    }
                }));
    }

    /**
     * Sets every entry's selection flag to the given value off the caller's path, then passes the
     * list to onRecoverSuccess. Errors are ignored.
     */
    @Override
    public void showRecoverResult(boolean selected, List<ImageInfo> images) {
        addDisposable(Observable.just(images).map(total -> {
            return selectAll(selected, images);
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<ImageInfo>>(mView) {
            @Override
            public void onNext(List<ImageInfo> selectAllLs) {
                mView.onRecoverSuccess(selectAllLs);
            }

            @Override
            public void onError(Throwable e) {
                String tag = PhotoRecoverPresenter.this.TAG;
            }
        }));
    }

}
