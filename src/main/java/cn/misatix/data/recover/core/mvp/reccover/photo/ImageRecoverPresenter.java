/*
 * Presenter for the image recovery screen: it filters, sorts, selects, exports, deletes, shares
 * and zips ImageInfo lists by running each job as an RxJava chain composed with
 * RxUtils.rxSchedulerHelper and reporting the result to the view. Filtering is two-step: an
 * applyFilter method first copies its criteria (time and size bounds, format, filter and source
 * type, exclusion flags) into public fields, and the matchesFilter or matchesCacheFilter
 * predicates then read those fields together with pathFilters. User actions go through
 * recoverOrExport, which gathers the selected items and calls either dispatchByOpType or
 * handleOperation; handleOperation checks login, membership and the free-use count before it calls
 * the view's save, share or delete. attachView subscribes to RxBus events that forward to view
 * refresh methods, and every subscription here is registered through addSubscription.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.Permission;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.FileCopier;
import cn.belvotor.chat.recovery.manager.FileActions;
import cn.belvotor.chat.recovery.manager.DocumentUtils;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.ScanPathRepository;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.ImageRemovedEvent;
import cn.belvotor.chat.recovery.manager.ImageFoundEvent;
import cn.belvotor.chat.recovery.manager.ZipUtils;
import cn.belvotor.chat.recovery.manager.FilePaths;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.event.FirstPhotoGuide;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.UpdateFreeUseNumEvent;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdAwardEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

/**
 *图片恢复类
 */
public class ImageRecoverPresenter extends BasePresenter<ImageRecoverContract.View> implements ImageRecoverContract.ImageRecoverView {

    /**
     * Target format for matchesSuffix: 全部 (all), "png", "jpg" or another extension. It stays null
     * until one of the applyFilter methods sets it, and matchesSuffix calls format.equals, so a
     * filter must be applied before matchesFilter or matchesCacheFilter runs.
     */
    public String format;


    /**
     * Puts larger imgSize first. It compares explicitly rather than subtracting, so long sizes
     * never need narrowing to int. Example: sizes 500 and 200 give -1, so 500 sorts ahead; equal
     * sizes give 0 and keep their order under Collections.sort.
     */
    public Comparator<ImageInfo> sizeDescComparator = (o1, o2) -> {
        if (o1.getImgSize() > o2.getImgSize()) {
            return -1;
        } else if (o1.getImgSize() < o2.getImgSize()) {
            return 1;
        } else {
            return 0;
        }
    };

    /**
     * Mirror of sizeDescComparator. Example: 500 against 200 returns 1, so 200 sorts first;
     * selected by sortType 1.
     */
    public Comparator<ImageInfo> sizeAscComparator = (o1, o2) -> {
        if (o1.getImgSize() > o2.getImgSize()) {
            return 1;
        } else if (o1.getImgSize() < o2.getImgSize()) {
            return -1;
        } else {
            return 0;
        }
    };


    /**
     * Puts the newest createTime first (sortType 2). This is the ImageInfo's own field, while
     * inTimeRange filters on the file's lastModified, so the two can disagree for the same item.
     */
    public Comparator<ImageInfo> timeDescComparator = (o1, o2) -> {
        if (o1.getCreateTime() > o2.getCreateTime()) {
            return -1;
        } else if (o1.getCreateTime() < o2.getCreateTime()) {
            return 1;
        } else {
            return 0;
        }
    };

    /**
     * Oldest createTime first (sortType 3); same explicit three-way comparison as the size
     * comparators.
     */
    public Comparator<ImageInfo> timeAscComparator = (o1, o2) -> {
        if (o1.getCreateTime() > o2.getCreateTime()) {
            return 1;
        } else if (o1.getCreateTime() < o2.getCreateTime()) {
            return -1;
        } else {
            return 0;
        }
    };

    /**
     * Stored by each applyFilter method alongside the other criteria.
     */
    public boolean   isShowGallery=true;
    /**
     * Lower bound, inclusive, on File.lastModified in inTimeRange. The default of 0 lets every
     * timestamp pass, including the 0 that File.lastModified returns for a missing file.
     */
    public long timeMin = 0;
    /**
     * Upper bound, inclusive, for inTimeRange. It defaults to the time the presenter was built, so
     * a file modified after that fails the time check until an applyFilter call replaces this
     * value.
     */
    public long timeMax = System.currentTimeMillis();
    /**
     * Exclusive lower size bound used by inSizeRange. With the default 0, a zero-byte image is
     * rejected.
     */
    public long sizeMin = 0;
    /**
     * Exclusive upper size bound; -1 means no upper bound. Example: sizeMin 1024 and sizeMax -1
     * accept 1025 bytes and above, while sizeMax 4096 further rejects 4096 and above.
     */
    public long sizeMax = -1;
    /**
     * Selects the branch in matchesPathByMode and matchesMode. Value 0 accepts every path. Other
     * values decide whether pathFilters entries keep or drop an image, and which list
     * filterAndSortByType or filterAndSortBySource builds.
     */
    public int filterType = 0;
    /**
     * Refines filterType 1 and 2 in filterAndSortByType and matchesPathByMode. In filterType 1, 1
     * keeps matching paths and 2 drops them.
     */
    public int sourceType = 0;
    /**
     * Each exclude flag gates one passes* method: when false that method returns true for every
     * file, and when true it rejects paths containing any of its listed fragments. Only
     * applyFilterWithSource changes them, so they keep their last values across applyFilter calls.
     */
    public boolean excludeEmoji = false;
    public boolean excludeGif = false;
    public boolean excludeAd = false;
    public boolean excludeIcon = false;
    public boolean excludeHead = false;
    public boolean excludePicAlbum = false;

    /**
     * Stored by each applyFilter method together with the other criteria.
     */
    public boolean isAddTitle;

    /**
     * Path fragments matched with String.contains against absolute paths. filterAndSortByType and
     * filterAndSortBySource rebuild it before filtering, and some cases replace it with an
     * Arrays.asList view, which is fixed-size. Code that wants to add to it must therefore assign
     * a new ArrayList first, as those methods do. applyFilter does not rebuild it, so it reuses
     * the list left by the previous call.
     */
    public List<String> pathFilters=new ArrayList<>();

    /**
     * Requests read and write storage together. requestEachCombined yields one combined
     * Permission, whose granted flag is true only when both permissions are granted.
     */
    @Override
    public void onScanFinished() {

        addSubscription(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        // Three outcomes: granted notifies the view. Denied with a rationale still
                        // available does nothing, so the system dialog can show again later.
                        // Denied with "never ask again" opens the dialog that sends the user to
                        // system settings.
                        if (permission.granted) {
                            // 用户已经同意授出读写权限
                            view.showRegisterReadWritePermissionsSuccess();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                }));
    }

    /**
     * Counts the selected items, skipping null entries, and hands the count to view.selectItem.
     * Example: five entries with one null and two selected give 2. Nothing in the list is changed.
     */
    @Override
    public void showImages(List<ImageInfo> recoveredImages) {
        addSubscription(Observable.just(recoveredImages)
                .map(imageInfos -> {
                    int selectedCount = 0;
                    for (int i = 0; i < imageInfos.size(); i++) {
                        if (imageInfos.get(i) != null && imageInfos.get(i).isSelect()) {
                            selectedCount++;
                        }
                    }
                    return selectedCount;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer integer) {
                        view.selectItem(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Computes the total byte size of the given paths by running a FileDirUtils task for each path
     * on a ForkJoinPool and summing the returned Long values. The total goes to view.showProgress;
     * any exception thrown while sizing reaches onError, which hides the loading dialog and shows
     * the scan failure toast.
     */
    @Override
    public void showPaths(List<String> paths) {
        addSubscription(Observable.<Integer>create(subscriber -> {
            // A new pool is created on every call. invoke blocks the emitting thread until each
            // task returns its size.
            ForkJoinPool pool = new ForkJoinPool();
            int filesSize = 0;
            for (String path : paths) {
                File file = new File(path);
                FileDirUtils task = new FileDirUtils(file);
                Long size = pool.invoke(task);
                // The running total is cast back to int after each addition, so the value emitted
                // is an int even though each task returns a long.
                filesSize = (int) (filesSize + size.longValue());
            }
            subscriber.onNext(filesSize);
            subscriber.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer filesSize) {
                        view.showProgress(filesSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(R.string.scan_file_fail));
                    }
                }));
    }

    /**
     * Gathers the selected non-null items, in list order, and passes them with the untouched
     * position to view.moveItem.
     */
    @Override
    public void showItemAt(List<ImageInfo> infos, int position) {
        addSubscription(Observable.just(infos)
                .map(imageInfos -> {
                    List<ImageInfo> resultInfos = new ArrayList<>();
                    for (int i = 0; i < imageInfos.size(); i++) {
                        if (imageInfos.get(i) != null && imageInfos.get(i).isSelect()) {
                            resultInfos.add(imageInfos.get(i));
                        }
                    }
                    return resultInfos;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> infos) {
                        view.moveItem(infos, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Sets the select flag of every non-null item to isSelectAll, mutating the caller's objects in
     * place. It then passes a new list with the same entries to view.onRecoverSuccess.
     */
    @Override
    public void showRecoverResult(boolean isSelectAll, List<ImageInfo> infos) {
        addSubscription(Observable.just(infos)
                .map(recoverItems -> {
                    List<ImageInfo> temps = new ArrayList<>();
                    for (int i = 0; i < recoverItems.size(); i++) {
                        ImageInfo itemImageVO = recoverItems.get(i);
                        if (itemImageVO != null) {
                            if (isSelectAll) {
                                itemImageVO.setSelect(true);
                            } else {
                                itemImageVO.setSelect(false);
                            }
                        }
                        // Null entries are still added, so the output keeps the same size and
                        // positions as the input.
                        temps.add(itemImageVO);
                    }
                    return temps;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> imageInfo) {
                        view.onRecoverSuccess(imageInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Checks a recover or export request before starting it. Nothing selected gives a "select at
     * least one" toast. A total selected size above FileCopier.getAvailableSize gives a "storage
     * is full" toast. Otherwise it calls showExportProgress.
     */
    @Override
    public void updateItems(List<ImageInfo> imageInfos, int opType) {
        // opType 0 labels the toasts as recover; any other value labels them as export.
        String opText = opType == 0 ? "恢复" : "导出";
        boolean isSelect = false;
        // Stops at the first selected item, so after the loop isSelect is true exactly when some
        // non-null item is selected. An empty list leaves it false.
        for (ImageInfo imageInfo : imageInfos) {
            isSelect = imageInfo != null && imageInfo.isSelect();
            if (isSelect) {
                break;
            }
        }
        if (isSelect) {
            long allSize = 0;
            for (ImageInfo imageInfo : imageInfos) {
                if (imageInfo != null && imageInfo.isSelect()) {
                    allSize = allSize + imageInfo.getImgSize();
                }
            }
            // Example: three selected images of 2, 3 and 5 MB need 10 MB, so 9 MB of free space
            // gives the toast and 11 MB starts the export.
            if (allSize > FileCopier.getAvailableSize()) {
                view.showToast("手机存储空间不足," + opText + "失败");
            } else {
                showExportProgress(imageInfos, opType);
            }
        } else {
            view.showToast("请您至少选择一张" + opText);
        }
    }

    /**
     * The event subscriptions are added after super.attachView so their handlers use the attached
     * view. Each call adds another full set of RxBus subscriptions.
     */
    @Override
    public void attachView(ImageRecoverContract.View view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * 分享图片
     *
     * @param info
     */
    public void shareImage(ImageInfo info) {
        // Resolves a path that can be shared for one image, then posts it as a ShareFileEvent. A
        // null info only shows a toast and starts no work.
        if (info == null) {
            view.showToast("数据异常");
            return;
        }
        // The non-cancelable dialog stays up until onNext or onError dismisses it.
        view.showLoadingDialogOfNoCancelable();
        addSubscription(Observable.just(info)
                .map(imageInfo -> {
                    String imagePath = "";
                    // IMAGECACHE items are written out with FileCopier.saveCacheImage under a
                    // newly generated jpg name in FilePaths.sharePath, created first if missing.
                    // Other types are shared directly from getImgPath.
                    if (info.getImageType() == ImageType.IMAGECACHE) {
                        String path = FilePaths.sharePath();
                        FileUtils4.createOrExistsDir(path);
                        String imageName = FilePaths.createJpgName();
                        imagePath = path + imageName;
                        FileCopier.saveCacheImage(info, imagePath);
                    } else {
                        imagePath = info.getImgPath();
                    }
                    return imagePath;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(view) {
                    @Override
                    public void onNext(@NonNull3 String shareFilePath) {
                        view.dismissLoadingDialogOfNoCancelable();
                        // The actual sharing is left to whatever RxBus subscriber handles
                        // ShareFileEvent; this presenter only supplies the context and path.
                        RxBus.getInstance().post(new ShareFileEvent(view.getViewContext(), shareFilePath));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * Sends feedback through dataManager, passing reason before email, and shows a loading dialog
     * until a response or error arrives.
     */
    public void feedBackAdd(String email, String reason) {
        view.showLoadingDialog();
        addSubscription(dataManager.feedBackAdd(reason, email)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse t) {
                        view.dismissLoadingDialog();
                        // Status 1 shows the server message and also calls view.hideProgress; any
                        // other status only shows the message.
                        if (t.getStatus() == 1) {
                            view.showToast(t.getMsg());
                            view.hideProgress();
                        } else {
                            view.showToast(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Keeps the images whose path contains at least one of pathDirs and hands them to
     * view.selectAll after view.recoverSelected. Unlike the applyFilter methods, it does not use
     * the presenter's filter fields.
     */
    public void filterByPaths(List<ImageInfo> images, List<String> pathDirs) {
        view.showFilterLoading();
        addSubscription(Observable.just(images)
                .map(imageInfos -> {
                    List<ImageInfo> resultInfos = new ArrayList<>();
                    // An empty pathDirs skips filtering and returns the input list object itself,
                    // not a copy.
                    if (!pathDirs.isEmpty()) {
                        for (ImageInfo image : images) {
                            for (String path : pathDirs) {
                                if (null != image) {
                                    if (image.getImgPath().contains(path)) {
                                        resultInfos.add(image);
                                        // The break stops after the first matching fragment, so an
                                        // image matching several fragments is added only once.
                                        // Example: "/a/b/x.jpg" with fragments "/a/" and "/b/" is
                                        // added once.
                                        break;
                                    }
                                }
                            }
                        }
                        return resultInfos;
                    } else {
                        return imageInfos;
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> infos) {
                        view.recoverSelected();
                        view.selectAll(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.recoverSelected();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Shares up to nine images directly. A null list or more than nine items only shows a toast;
     * zipAndShare covers larger batches.
     */
    public void shareImages(List<ImageInfo> infos) {
        if (infos == null) {
            view.showToast("请先选择需要分享的图片");
            return;
        }
        if (infos.size() > 9) {
            view.showToast("最大支持9张，建议使用zip方式分享");
            return;
        }
        view.showLoadingDialogOfNoCancelable();
        addSubscription(Observable.just(infos)
                .map(list -> {
                    List<File> files = new ArrayList<>();
                    for (ImageInfo imageInfo : list) {
                        // IMAGECACHE entries are saved to a new jpg in the share directory, and
                        // that file is shared instead of the source path.
                        if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                            String path = FilePaths.sharePath();
                            FileUtils4.createOrExistsDir(path);
                            String imageName = FilePaths.createJpgName();
                            String newPath = path + imageName;
                            FileCopier.saveCacheImage(imageInfo, newPath);
                            files.add(new File(newPath));
                        } else {
                            final File file = new File(imageInfo.getImgPath());
                            //判断图片是否是隐藏目录  如果是  先拷贝出来再分享
                            boolean isHidden = false;
                            File file1 = file;
                            // Walks up the parent chain until it finds a hidden directory or runs
                            // out of existing parents. Example: for /sdcard/.keep/a/b.jpg, "a" is
                            // not hidden and ".keep" is (a dot name counts as hidden on Unix-like
                            // systems), so the loop stops with isHidden true.
                            while (!isHidden) {
                                file1 = file1.getParentFile();
                                if (file1 == null || !file1.exists()) {
                                    break;
                                }

                                String path = file1.getPath();
                                if (file1.isHidden()) {
                                    isHidden = true;
                                }
                            }
                            // Images under a hidden ancestor are copied to a new jpg in the share
                            // directory, and the copy is shared. Other images are shared from
                            // their own path.
                            if (isHidden) {
                                String path = FilePaths.sharePath();
                                FileUtils4.createOrExistsDir(path);
                                String imageName = FilePaths.createJpgName();
                                String newPath = path + imageName;
                                boolean copy = FileUtils4.copy(file, new File(newPath));
                                files.add(new File(newPath));
                            } else {
                                files.add(new File(imageInfo.getImgPath()));
                            }
                        }
                    }
                    return files;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<File>>(view) {
                    @Override
                    public void onNext(@NonNull3 List<File> shareFiles) {
                        view.dismissLoadingDialogOfNoCancelable();
                        // PermissionChecker.useSystemShare picks between
                        // PermissionUtils2.shareFiles and FileActions.shareFiles. Either way the
                        // same file list is shared.
                        if (PermissionChecker.useSystemShare()) {
                            PermissionUtils2.shareFiles(view.getViewContext(),shareFiles);
                        } else {
                            FileActions.shareFiles(view.getViewContext(), shareFiles);
                        }
                        // When SimplifyUtil.checkIsGoh is false and some free exports remain, the
                        // remaining count drops by the number of images shared, not by one.
                        if (!SimplifyUtil.checkIsGoh()) {
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                                SimplifyUtil.subtractOneWatchAdFreeExportNum(infos.size());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }


    /**
     * Gates save (opType 2), share (3) and delete (any other value). Because && binds tighter than
     * ||, the gated branch runs when the pay entry is shown and recovery is not free, or whenever
     * isShowAdFreeReorecover is true. Otherwise the else branch performs the operation at once.
     */
    public final void handleOperation(List<ImageInfo> selectList, int opType) {
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() || SimplifyUtil.isShowAdFreeReorecover()) {
            //判断是否需要登录
            if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
                String schemeLink = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(schemeLink)) {
                    return;
                }
                Intent intentScheme = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeLink));
                view.getViewContext().startActivity(intentScheme);
                return;
            }
            // When SimplifyUtil.checkIsGoh is true, the operation proceeds with no count or dialog
            // checks.
            if (SimplifyUtil.checkIsGoh()) {
                switch (opType) {
                    case 2:
                        view.saveImages(selectList);
                        break;
                    case 3:
                        view.shareImages(selectList);
                        break;
                    default:
                        view.deleteImages(selectList);
                        break;
                }
            } else {
                // When SimplifyUtil.checkMode is true, all three op types show the same
                // showVipDialog("", 0), whatever the selection size.
                if (SimplifyUtil.checkMode()) {
                    switch (opType) {
                        case 2:
                            view.showVipDialog("", 0);
                            break;
                        case 3:
                            view.showVipDialog("", 0);
                            break;
                        default:
                            view.showVipDialog("", 0);
                            break;
                    }
                } else {
                    // Count-based path: a selection no larger than the free count proceeds. A
                    // larger one shows the watch-ad dialog when that feature is on and at least
                    // one free use remains; otherwise it shows the VIP dialog. Example: free count
                    // 3 with five selected shows showWatchAdDialog(3); free count 0 shows the VIP
                    // dialog.
                    int watchAdFreeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                    switch (opType) {
                        case 2:
                            if (selectList.size() <= watchAdFreeExportNum) {
                                view.saveImages(selectList);
                            } else {
                                if (SimplifyUtil.isShowAdFreeReorecover()) {
                                    if (watchAdFreeExportNum > 0) {
                                        view.showWatchAdDialog(watchAdFreeExportNum);
                                    } else {
                                        // Save and delete pass 4 as the VIP dialog's second
                                        // argument, while share passes 0.
                                        view.showVipDialog("（批量删除需会员权限）", 4);
                                    }
                                } else {
                                    view.showVipDialog("（批量删除需会员权限）", 4);
                                }
                            }
                            break;
                        case 3:
                            if (selectList.size() <= watchAdFreeExportNum) {
                                view.shareImages(selectList);
                            } else {
                                if (SimplifyUtil.isShowAdFreeReorecover()) {
                                    if (watchAdFreeExportNum > 0) {
                                        view.showWatchAdDialog(watchAdFreeExportNum);
                                    } else {
                                        view.showVipDialog("（分享需会员权限）", 0);
                                    }
                                } else {
                                    view.showVipDialog("（分享需会员权限）", 0);
                                }

                            }
                            break;
                        default:
                            if (selectList.size() <= watchAdFreeExportNum) {
                                view.deleteImages(selectList);
                            } else {
                                if (SimplifyUtil.isShowAdFreeReorecover()) {
                                    if (watchAdFreeExportNum > 0) {
                                        view.showWatchAdDialog(watchAdFreeExportNum);
                                    } else {
                                        view.showVipDialog("", 4);
                                    }
                                } else {
                                    view.showVipDialog("", 4);
                                }
                            }
                            break;
                    }
                }
            }
        } else {
            switch (opType) {
                case 2:
                    view.saveImages(selectList);
                    break;
                case 3:
                    view.shareImages(selectList);
                    break;
                default:
                    view.deleteImages(selectList);
                    break;
            }
        }
    }

    /**
     * Deletes each image with FileCopier.deleteImage and emits the running count after each one,
     * then an empty String as a completion marker. The observer treats Integer as progress and
     * String as done. An exception from a delete goes to onError, so later images are not
     * attempted.
     */
    public void deleteImages(List<ImageInfo> infos) {
        view.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addSubscription(Observable.<Object>create(e -> {
            int index = 0;
            for (ImageInfo info : infos) {
                FileCopier.deleteImage(info);
                index++;
                e.onNext(index);
            }
            e.onNext("");
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(view) {
                    @Override
                    public void onNext(Object result) {
                        // Results that arrive after the view is detached or its context destroyed
                        // are dropped, so no dialogs or counters are touched on a finished screen.
                        if (view == null || view.getViewContext().isDestroyed()) {
                            return;
                        }
                        if (result instanceof Integer) {
                            // Percent of work done: multiplying before dividing keeps integer
                            // precision. Example: 3 of 12 gives 3*100/12 = 25.
                            int progress = (int) result * 100 / infos.size();
                        } else if (result instanceof String) {
                            // On the marker: close the dialog, add the deleted count to the local
                            // usage counter, hand the list to view.showRecovering, then log a
                            // success event.
                            view.dismissLoadingCustomMsgDialogOfNoCancelable();
                            SimplifyUtil.addLocalUseNum(infos.size());
                            view.showRecovering(infos);
                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "扫描页");
                        }
                    }

                    // On failure, after the view check, shows a toast, closes both dialog kinds
                    // and logs a failure event that carries the exception message.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        e.printStackTrace();
                        view.showToast("删除失败");
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        view.closeWheelProgressDialog();
                        ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }

    /**
     * Writes every image into one zip in the share directory and shares it. A null list only shows
     * a toast. Unlike shareImages there is no count limit.
     */
    public void zipAndShare(List<ImageInfo> infos, String zipName) {
        if (infos == null) {
            view.showToast("请先选择需要分享的图片");
            return;
        }
        view.showLoadingDialogOfNoCancelable();
        addSubscription(Observable.just(infos)
                .map(list -> {
                    String path = FilePaths.sharePath();
                    FileUtils4.createOrExistsDir(path);
                    List<String> imgPaths = new ArrayList<>();
                    for (ImageInfo info : list) {
                        // IMAGECACHE items are first saved to a generated jpg in the share
                        // directory; other items are added by their existing path.
                        if (info.getImageType() == ImageType.IMAGECACHE) {
                            String oldFileName = path + FilePaths.createJpgName();
                            FileCopier.saveCacheImage(info, oldFileName);
                            imgPaths.add(oldFileName);
                        } else {
                            imgPaths.add(info.getImgPath());
                        }
                    }
                    // The zip path is the share directory plus zipName plus ".zip". Example:
                    // zipName "photos" gives sharePath + "photos.zip".
                    String zipPath = path + zipName + ".zip";
                    // The LinkedHashSet drops duplicate paths while keeping first-seen order, so
                    // an image listed twice is zipped once.
                    LinkedHashSet set = new LinkedHashSet(imgPaths);
                    ZipUtils.zipFiles(new ArrayList<>(set), zipPath);
                    return zipPath;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(view) {
                    @Override
                    public void onNext(@NonNull3 String path) {
                        view.dismissLoadingDialogOfNoCancelable();
                        // 多图片分享
                        DocumentUtils.shareFile(view.getViewContext(), path);
                        // The same free-export decrement as shareImages, by the number of input
                        // items rather than distinct paths.
                        if (!SimplifyUtil.checkIsGoh()) {
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                                SimplifyUtil.subtractOneWatchAdFreeExportNum(infos.size());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * Entry point for an action button. It checks for an empty list and for login, collects the
     * selected items, then either performs the action directly or routes it through
     * handleOperation. Here opType 2 is labelled delete, 3 share and anything else export in the
     * toasts.
     */
    public void recoverOrExport(List<ImageInfo> imageList, int opType, int needNum) {
        String opText = opType == 2 ? "删除" : (opType == 3 ? "分享" : "导出");
        if (ListUtils.isNullOrEmpty(imageList)) {
            view.showToast("暂无可" + opText + "的照片");
            return;
        }
        //判断是否需要登录
        if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
            view.showToast("请先登录");
            VipPageLauncher.toLogin((BaseActivity) view.getViewContext());
            return;
        }
        // AtomicBoolean lets the map lambda, which can only capture effectively final locals, flip
        // the flag that onNext reads later.
        final AtomicBoolean isFree = new AtomicBoolean(true);
        addSubscription(Observable.just(imageList)
                .map(imageInfos -> {
                    List<ImageInfo> selectList = new ArrayList<>();
                    for (int i = 0; i < imageInfos.size(); i++) {
                        if (imageInfos.get(i) != null && imageInfos.get(i).isSelect()) {
                            selectList.add(imageInfos.get(i));
                            // i indexes the full list, including unselected and null entries.
                            // Example: needNum 3 with selections at indices 1 and 4 marks the
                            // batch as not free, because 4 >= 3.
                            if (i >= needNum) {
                                isFree.set(false);
                            }
                        }
                    }
                    return selectList;
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> selectList) {
                        // An empty selection only shows a "select first" toast.
                        if (ListUtils.isNullOrEmpty(selectList)) {
                            view.showToast("请先选中需要" + opText + "的照片");
                        } else {
                            // SimplifyUtil.isAdRecoverAllFree bypasses the gate entirely.
                            // Otherwise the batch is performed directly only when every selected
                            // index is below needNum; any other batch goes through
                            // handleOperation.
                            if (SimplifyUtil.isAdRecoverAllFree()) {
                                dispatchByOpType(selectList, opType);
                            } else {
                                if (isFree.get()) {
                                    dispatchByOpType(selectList, opType);
                                } else {
                                    handleOperation(selectList, opType);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.showToast("数据异常：" + t.getMessage());
                    }
                }));
    }

    /**
     * Maps opType to a view action without any checks: 2 saves, 3 shares and every other value
     * deletes.
     */
    public final void dispatchByOpType(List<ImageInfo> selectList, int opType) {
        if (opType == 2) {
            view.saveImages(selectList);
        } else if (opType == 3) {
            view.shareImages(selectList);
        } else {
            view.deleteImages(selectList);
        }
    }

    /**
     * Scrolls mainList in proportion to a drag of distanceX on a separate control, scaling the
     * drag by the ratio of scrollable length to visible height minus the bottom_fuzzy view.
     */
    public void scrollRecyclerView(RecyclerView mainList, ImageView bottom_fuzzy, float distanceX) {
        addSubscription(Observable.<String>create(subscriber -> {
            int scrollDistance = mainList.computeVerticalScrollRange();
            int containerHeight = mainList.computeVerticalScrollExtent();
            int scrollOffset = mainList.computeVerticalScrollOffset();
            // Two ints are passed as one "a;b" string and split apart in onNext: the maximum
            // scroll (range minus extent) and the container height minus bottom_fuzzy's height.
            subscriber.onNext(scrollDistance - containerHeight + ";" + (containerHeight - bottom_fuzzy.getHeight()));
            subscriber.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(view) {
                    @Override
                    public void onNext(String scrollResult) {
                        String[] split = scrollResult.split(";");
                        int scrollDistance = Integer.valueOf(split[0]);
                        int containerHeight = Integer.valueOf(split[1]);
                        try {
                            // Example: range 3000, extent 1000 and bottom_fuzzy 200 give
                            // "2000;800", so a drag of 40 scrolls 2000/800*40 = 100 pixels.
                            mainList.scrollBy(0, (int) ((scrollDistance * 1.0f / (containerHeight * 1.0f)) * distanceX));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
        mainList.isComputingLayout();
    }

    /**
     * 导出进度
     *
     * @param infos 导出的图片
     */
    public final void showExportProgress(List<ImageInfo> infos,int opType) {
        // Copies the selected images into AppPaths2.EXPORT_DIR and shows a wheel dialog with
        // progress. It emits three kinds of item: the new path (String) for a media scan, the
        // index (Integer) for progress, and true (Boolean) once the loop ends.
        view.showWheelProgressDialog(0, "正在努力" + "导出" + "，请稍等......");
        // Start time for the rule that keeps the progress dialog open for at least three seconds.
        long startTime = System.currentTimeMillis();
        addSubscription(Observable.<Object>create(e -> {
            File exportDir = new File(AppPaths2.EXPORT_DIR);
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            int index = 0;
            for (ImageInfo info : infos) {
                if (info == null) {
                    continue;
                }
                // index counts every non-null entry, selected or not, and null entries are skipped
                // before it increments. The percent and the file name therefore reflect the
                // position in the list, not the number exported.
                index++;
                if (info.isSelect()) {
                    int percent = index * 100 / (infos.size());
                    String  path = AppPaths2.EXPORT_DIR;
                    FileUtils4.createOrExistsDir(path);
                    // Name pattern img_<type ordinal>_<width>x<height>_<index>_<current
                    // millis><suffix>. The index and millis make names distinct within one run.
                    // Example: a 1080x1920 IMAGE at index 4 ends with _1080x1920_4_ followed by
                    // the time and the suffix's extension.
                    String newFilePath = path + File.separator + "img_"
                            + info.getImageType().ordinal() + "_" + info.getImgWidth() + "x" + info.getImgHeight() + "_" + index + "_" + System.currentTimeMillis() + info.getImageSuffix().getFileSuffix();
                    // IMAGE files are copied byte for byte. A failed copy is printed and emits
                    // nothing, so that image gets no scan broadcast or progress update. IMAGECACHE
                    // items are written with saveCacheImage. Any other type is skipped.
                    if (info.getImageType() == ImageType.IMAGE) {
                        try {
                            FileCopier.copyFile(new File(info.getImgPath()), new File(newFilePath));
                            e.onNext(newFilePath);
                            e.onNext(index);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else if (info.getImageType() == ImageType.IMAGECACHE) {
                        FileCopier.saveCacheImage(info, newFilePath);
                        e.onNext(newFilePath);
                        e.onNext(index);
                    }
                }
            }
            // Sent after the loop as the completion signal; the observer starts the dialog-closing
            // step on it rather than in onComplete.
            e.onNext(true);
            e.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(view) {
                    // Final step: close the wheel dialog, pass the full list size to view.deleteAt
                    // and to the local usage counter, and log an export success event.
                    private Runnable exportProgressRunnable = () -> {
                        if (view == null || view.getViewContext().isDestroyed()) {
                            return;
                        }
                        view.closeWheelProgressDialog();
                        int size = infos.size();
                        view.deleteAt(size);
                        SimplifyUtil.addLocalUseNum(size);
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片", "Um_Key_ExportQuantity", "" + infos.size(), "Um_Key_UserID", SimplifyUtil.getUserId());
                    };

                    @Override
                    public void onNext(Object result) {
                        if (view == null) {

                            return;
                        }
                        // Each exported file is broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE so
                        // the system media index lists it.
                        if (result instanceof String) {
                            String newFilePath = (String) result;
                            view.getViewContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newFilePath))));
                        } else if (result instanceof Integer) {
                            int index = (int) result;
                            // Example: index 3 in a 12-entry list shows 3*100/12 = 25 percent with
                            // a message naming 3 photos.
                            int percent = index * 100 / (infos.size());
                            view.showWheelProgressDialog(percent, "已" + "导出" + index + "张照片");
                        } else if (result instanceof Boolean) {
                            // 进度对话框至少显示3秒
                            if (System.currentTimeMillis() - startTime > 3000) {
                                exportProgressRunnable.run();
                            } else {
                                ThreadUtils.runOnUiThreadDelayed(exportProgressRunnable, 3000);
                            }
                        }
                    }

                    // Closes both the loading and wheel dialogs and logs an export failure event
                    // with the message. Files already copied stay in the export directory.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.closeWheelProgressDialog();
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", "照片", "Um_Key_ExportQuantity", "" + infos.size(), "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }

    /**
     * 事件监听
     */
    private void onRecoverEvent(ImageRemovedEvent event) throws Exception {
        // Wraps the event's single image in a list because view.showRecovering takes a list.
        List<ImageInfo> infos = new ArrayList<>();
        infos.add(event.getImageInfo());
        view.showRecovering(infos);
    }

    /**
     * The handlers below each forward one RxBus event type to a single view call on the main
     * thread.
     */
    private void onFirstPhotoGuide(FirstPhotoGuide event) throws Exception {
        view.showFirstPhotoGuide();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.refreshUserInfo();
    }

    private void onPhotoEvent(ImageFoundEvent event) throws Exception {
        view.updatePhotoState(event.getValue());
    }

    /**
     * Passes the event's context and its free-export count to the view.
     */
    private void onAwardEvent(AwardEvent event) throws Exception {
        view.onAdAwarded(event.getContext(), event.getWatchAdFreeExportNum());
    }

    private void onFreeUseNumUpdated(UpdateFreeUseNumEvent event) throws Exception {
        view.refreshFreeUseNum();
    }

    private void onScanPauseAdAward(ScanPauseAdAwardEvent event) throws Exception {
        view.onScanPauseAdAwarded();
    }

    private void onLogin(LoginEvent event) throws Exception {
        view.refreshUserInfo();
    }

    /**
     * Subscribes to eight RxBus event types. Each is observed on the Android main thread so its
     * handler can touch the view, and each subscription is added through addSubscription.
     */
    public final void subscribeEvents() {
        addSubscription(RxBus.getInstance().toObservable(ImageRemovedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecoverEvent));

        addSubscription(RxBus.getInstance().toObservable(FirstPhotoGuide.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstPhotoGuide));

        addSubscription(RxBus.getInstance().toObservable(ImageFoundEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotoEvent));

        addSubscription(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogin));

        addSubscription(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));
        addSubscription(RxBus.getInstance().toObservable(AwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAwardEvent));
        addSubscription(RxBus.getInstance().toObservable(UpdateFreeUseNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFreeUseNumUpdated));
        addSubscription(RxBus.getInstance().toObservable(ScanPauseAdAwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanPauseAdAward));
    }

    /**
     * 扫描文件
     *
     * @param dirs 文件目录
     */
    public void scanFiles(List<String> dirs) {
        // Walks each directory in dirs breadth-first, using dirs1 as a queue of subdirectories
        // still to list. Entries that listFiles returns as null (unreadable directories) are
        // skipped. onError hides the loading dialog and shows the scan failure toast.
        addSubscription(Observable.<List<File>>create(emitter -> {
            List<File> pathFiles = new ArrayList<>();
            for (String rootPath : dirs) {
                File rootFile = new File(rootPath);
                if (FileUtils4.isDir(rootFile)) {
                    LinkedList<File> dirs1 = new LinkedList<>();
                    File[] files = rootFile.listFiles();
                    if (files == null) {
                        continue;
                    }
                    // Each top-level entry is handled in turn: a directory is queued, and a hidden
                    // plain file skips to the next entry without draining the queue.
                    for (File dir : files) {
                        if (!dir.isDirectory()) {
                            if (dir.isHidden()) {
                                continue;
                            }
                        } else {
                            dirs1.add(dir);
                        }
                        // Drains the queue after each top-level entry, appending every child
                        // directory, so the whole subtree under that entry is listed before the
                        // next entry.
                        while (!dirs1.isEmpty()) {
                            File deepDir = dirs1.removeFirst();
                            File[] children = deepDir.listFiles();
                            if (children == null) {
                                continue;
                            }
                            for (File childFile : children) {
                                if (childFile.isDirectory()) {
                                    dirs1.add(childFile);
                                }
                            }
                        }
                    }
                }
            }
            emitter.onNext(pathFiles);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<File>>(view) {
                    @Override
                    public void onNext(List<File> files) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(R.string.scan_file_fail));
                    }
                }));
    }

    /**
     * Removes deleteList from both the adapter and data. For each IMAGECACHE item deleted, it
     * shifts the head and tail offsets of entries that share its imgPath and sit after it in that
     * file, then refreshes their rows. Integer results are adapter positions to refresh; ImageInfo
     * results are items to remove.
     */
    public void deleteSelected(List<ImageInfo> data, ImageRecoverAnim2Adapter adapter, List<ImageInfo> deleteList) {
        addSubscription(Observable.<Object>create(e -> {
            try {
                for (ImageInfo info : deleteList) {
                    if (info.getImageType() == ImageType.IMAGECACHE) {
                        for (ImageInfo itemData : data) {
                            // Entries match by imgPath only; getHeadIndex decides which of those
                            // lie after the deleted item.
                            if (itemData != null && itemData.getImgPath().equals(info.getImgPath())) {
                                if (itemData.getHeadIndex() > info.getHeadIndex()) {
                                    // Both offsets move back by imgSize minus 2. Example: a
                                    // deleted item at head 100 with size 50 moves a later entry
                                    // from head 300, tail 400 to 252 and 352.
                                    itemData.setHeadIndex(itemData.getHeadIndex() - info.getImgSize() + 2L);
                                    itemData.setTailIndex(itemData.getTailIndex() - info.getImgSize() + 2L);
                                    itemData.setImageType(ImageType.IMAGECACHE);
                                    // The position comes from the adapter's own list, which can
                                    // order items differently from data.
                                    int selectPosition = adapter.getData().indexOf(itemData);
                                    e.onNext(selectPosition);
                                }
                            }
                        }
                    }
                    // Every item in deleteList is emitted for removal, whether or not it was
                    // IMAGECACHE.
                    e.onNext(info);
                }
                e.onComplete();
            } catch (Exception e1) {
                e1.printStackTrace();
                e1.getMessage();
            }
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(view) {
                    @Override
                    public void onNext(Object result) {
                        if (result instanceof Integer) {
                            int selectPosition = (int) result;
                            adapter.notifyItemChanged(selectPosition);
                        } else if (result instanceof ImageInfo) {
                            ImageInfo delItem = (ImageInfo) result;
                            adapter.remove(delItem);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        e.getMessage();
                        view.showToast("删除失败");
                    }

                    // data is trimmed only after the stream completes, so during the loop the
                    // offset search still sees the entries being deleted.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.showSaveDialog();
                        data.removeAll(deleteList);
                    }
                }));
    }

    /**
     * Keeps the items that pass matchesFilter in scan order, then sorts them. sortType 0 to 3 pick
     * the size and time comparators, and any other value leaves scan order. The infos parameter is
     * replaced by a new list, so the caller's list is not changed.
     */
    private List<ImageInfo> filterAndSortAll(List<ImageInfo> imageInfos, int sortType, List<ImageInfo> infos) throws Exception {
        infos = new ArrayList<>();
        for (int i = 0; i < imageInfos.size(); i++) {
            if (matchesFilter(imageInfos.get(i))) {
                infos.add(imageInfos.get(i));
            }
        }
        switch (sortType) {
            case 0:
                Collections.sort(infos, sizeDescComparator);
                break;
            case 1:
                Collections.sort(infos, sizeAscComparator);
                break;
            case 2:
                Collections.sort(infos, timeDescComparator);
                break;
            case 3:
                Collections.sort(infos, timeAscComparator);
                break;
        }
        return infos;
    }

    /**
     * Builds pathFilters for the given filterType and sourceType, then filters with matchesFilter
     * and sorts as filterAndSortAll does. The filterType and sourceType fields must already equal
     * these arguments, because matchesPathByMode reads the fields.
     */
    private List<ImageInfo> filterAndSortByType(int filterType, int sourceType, List<ImageInfo> imageInfos, int sortType, List<ImageInfo> infos) throws Exception {
        infos = new ArrayList<>();

        pathFilters = new ArrayList<>();
        switch (filterType) {
            case 1:
                // sourceType 1 keeps images under the chat-picture fragment, and sourceType 2
                // drops images under the favorite and cache fragments, as matchesPathByMode case 1
                // applies them.
                if (sourceType == 1) {
                    pathFilters.add("/chatpic/");
                } else if (sourceType == 2) {
                    pathFilters.add("/favorite/");
                    pathFilters.add("/cache/");
                }
                break;
            // For filterType 2, matchesPathByMode drops matching paths. sourceType 1 drops
            // QQ_HEAD_PATHS_EXT paths. sourceType 2 leaves the list empty, and that branch rejects
            // every image. Other sources drop paths under the AppPaths2 directory groups.
            case 2:
                if (sourceType == 1) {
                    pathFilters.addAll(Arrays.asList(QQ_HEAD_PATHS_EXT));
                } else if (sourceType == 2) {

                } else {
                    pathFilters.addAll(Arrays.asList(AppPaths2.APP_DIRS));
                    pathFilters.addAll(Arrays.asList(AppPaths2.EXTRA_APP_DIRS));
                    pathFilters.addAll(Arrays.asList(AppPaths2.CACHE_APP_DIRS));
                    pathFilters.addAll(Arrays.asList(AppPaths2.MEDIA_APP_DIRS));
                    pathFilters.addAll(Arrays.asList(AppPaths2.TOOL_APP_DIRS));
                    pathFilters.addAll(Arrays.asList(AppPaths2.OFFICE_APP_DIRS));
                    pathFilters.addAll(Arrays.asList(AppPaths2.SOURCE_DIRS));
                }
                break;

            // Cases 6, 7, 9 and 12 load fragments from ScanPathRepository by key, and 8, 10 and 11
            // use constant arrays. All of these keep matching images. filterType 3 to 5 need no
            // list because matchesPathByMode uses fixed fragments for them.
            case 6:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_qq");
                break;
            case 7:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_wx");
                break;
            case 8:
                pathFilters = Arrays.asList(AppPaths2.ALBUM_DIRS);
                break;
            case 9:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_dd");
                break;
            case 10:
                pathFilters = Arrays.asList(QQ_HEAD_PATHS);
                break;
            case 11:
                pathFilters = Arrays.asList(AppPaths2.SOURCE_DIRS);
                break;
            case 12:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_can_export");
                break;
        }

        for (int i = 0; i < imageInfos.size(); i++) {
            if (matchesFilter(imageInfos.get(i))) {
                infos.add(imageInfos.get(i));
            }
        }
        switch (sortType) {
            case 0:
                Collections.sort(infos, sizeDescComparator);
                break;
            case 1:
                Collections.sort(infos, sizeAscComparator);
                break;
            case 2:
                Collections.sort(infos, timeDescComparator);
                break;
            case 3:
                Collections.sort(infos, timeAscComparator);
                break;
        }
        return infos;
    }

    /**
     * Like filterAndSortByType, but pathFilter selects the fragment list and matchesCacheFilter
     * does the filtering, with no exclusion flags. A pathFilter of 0 or above 4 leaves pathFilters
     * empty.
     */
    private List<ImageInfo> filterAndSortBySource(int pathFilter,  List<ImageInfo> imageInfos, int sortType, List<ImageInfo> infos) throws Exception {
        infos = new ArrayList<>();
        pathFilters = new ArrayList<>();
        switch (pathFilter) {
            case 1:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_wx");
                break;
            case 2:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_qq");
                break;
            case 3:
                // Case 3 combines two AppPaths2 groups. With filterType 3, matchesMode rejects
                // paths under them and also rejects every IMAGECACHE item once the list has at
                // least one entry.
                pathFilters.addAll(Arrays.asList(AppPaths2.APP_DIRS));
                pathFilters.addAll(Arrays.asList(AppPaths2.CACHE_APP_DIRS));
                break;
            case 4:
                pathFilters = ScanPathRepository.queryPaths("img", "scan_can_export");
                break;
        }

        // matchesMode uses the filterType field, so this works only because applyFilterSimple
        // stores the same value it passes here as pathFilter.
        for (int i = 0; i < imageInfos.size(); i++) {
            if (matchesCacheFilter(imageInfos.get(i))) {
                infos.add(imageInfos.get(i));
            }
        }
        switch (sortType) {
            case 0:
                Collections.sort(infos, sizeDescComparator);
                break;
            case 1:
                Collections.sort(infos, sizeAscComparator);
                break;
            case 2:
                Collections.sort(infos, timeDescComparator);
                break;
            case 3:
                Collections.sort(infos, timeAscComparator);
                break;
        }
        return infos;
    }

    /**
     * Full predicate used by filterAndSortAll and filterAndSortByType. A null entry is rejected,
     * and the && chain stops at the first failing check. Suffix, size and time come first, then
     * the path mode, then the six exclusion checks.
     */
    public final boolean matchesFilter(ImageInfo imageInfo) {
        if(imageInfo == null) {
            return  false;
        }
        File file= new File(imageInfo.getImgPath());
        return matchesSuffix(imageInfo.getImageType() == ImageType.IMAGECACHE,imageInfo) && inSizeRange(imageInfo) && inTimeRange(file)
                &&passesAlways(file)&&matchesPathByMode(imageInfo)
                && passesEmojiFilter(file)
                && passesGifFilter(file)
                && passesAdFilter(file)
                && passesMiscFilter(file)
                && passesAvatarFilter(file)
                && passesDcimFilter(file);
    }

    /**
     * Decides by filterType whether an image's absolute path qualifies, using substring tests.
     * Example: fragment "/cache/" matches any path with a cache directory at any depth. A
     * filterType outside 0 to 12 rejects everything.
     */
    public final boolean matchesPathByMode(ImageInfo imageInfo) {
        File file= new File(imageInfo.getImgPath());

        switch (filterType) {
            case 0:
                return true;
            // With sourceType 1, matching paths are kept; with sourceType 2, matching paths are
            // dropped; any other sourceType rejects every image.
            case 1:
                if (sourceType == 1) {
                    for (String name : pathFilters) {
                        if (file.getAbsolutePath().contains(name)) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    if (sourceType == 2) {
                        for (String name : pathFilters) {
                            if (file.getAbsolutePath().contains(name)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
                return false;
            // sourceType 2 rejects every image. For any other source, images whose paths contain a
            // fragment are dropped and the rest kept.
            case 2:
                if (sourceType == 1) {

                } else {
                    if (sourceType == 2) {
                        return false;
                    }
                }

                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return false;
                    }
                }
                return true;
            // Cases 3 to 5 ignore pathFilters and test one fixed directory fragment each.
            case 3:
                if (file.getAbsolutePath().contains("/cache/")) {
                    return true;
                }
                return false;
            case 4:
                if (file.getAbsolutePath().contains("/favorite/")) {
                    return true;
                }
                return false;
            case 5:
                if (file.getAbsolutePath().contains("/qzone/")) {
                    return true;
                }
                return false;
            // Cases 6 to 12 all keep an image when its path contains any fragment. An empty
            // pathFilters rejects every image.
            case 6:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 7:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 8:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 9:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 10:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 11:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 12:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
        }
        return false;
    }

    /**
     * Path check used by matchesCacheFilter. Value 0 accepts all; 1, 2 and 4 keep paths containing
     * a fragment; 3 drops them. Any other value rejects every image.
     */
    public final boolean matchesMode(ImageInfo imageInfo) {
        File file= new File(imageInfo.getImgPath());
        switch (filterType) {
            case 0:
                return true;
            case 1:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            case 2:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
            // The IMAGECACHE test sits inside the loop, so with an empty pathFilters every image
            // passes, and with one or more fragments every IMAGECACHE item is rejected.
            case 3:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name) || imageInfo.getImageType() == ImageType.IMAGECACHE) {
                        return false;
                    }
                }
                return true;
            case 4:
                for (String name : pathFilters) {
                    if (file.getAbsolutePath().contains(name)) {
                        return true;
                    }
                }
                return false;
        }
        return false;
    }

    /**
     * Reduced predicate for filterAndSortBySource: the same suffix, size, time and pass-through
     * checks as matchesFilter, then matchesMode, with none of the exclusion filters.
     */
    public final boolean matchesCacheFilter(ImageInfo imageInfo) {
        if(imageInfo == null){
            return false;
        }else {
            File file= new File(imageInfo.getImgPath());
            return matchesSuffix(imageInfo.getImageType() == ImageType.IMAGECACHE,imageInfo) && inSizeRange(imageInfo) && inTimeRange(file)
                    &&passesAlways(file)&&matchesMode(imageInfo);
        }

    }


    /**
     * IMAGECACHE items have no file extension to test, so they pass only when format is 全部 (all)
     * or "jpg".
     */
    public final boolean matchesSuffix(boolean isCache,ImageInfo imageInfo) {
        File file=new File(imageInfo.getImgPath());
        if (isCache) {
            if (format.equals("全部")) {
                return true;
            } else {
                if (format.equals("jpg")) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (format.equals("全部")) {
                return true;
            } else {
                // The extension is lowercased before comparison, so a format value must be
                // lowercase to match. Example: "a.PNG" with format "png" passes by extension even
                // when its ImageSuffix is not PNG.
                String fileSuffix = FileUtils4.getFileExtension(file).toLowerCase();
                switch (format) {
                    case "png":{
                        if(imageInfo.getImageSuffix() == ImageSuffix.PNG){
                            return true;
                        }
                    }
                    break;
                    case "jpg":{
                        if(imageInfo.getImageSuffix() == ImageSuffix.JPEG){
                            return true;
                        }
                    }
                    break;
                }
                // Reached when the enum check does not match or the format is not png or jpg.
                // Example: format "jpeg" keeps "b.jpeg" but not "c.jpg".
                return fileSuffix.equals(format);
            }
        }




    }

    /**
     * Both bounds are exclusive. Example: sizeMin 1024 with sizeMax 2048 accepts 1025 to 2047
     * bytes; sizeMax -1 removes the upper bound.
     */
    public final boolean inSizeRange(ImageInfo file) {
        long size = file.getImgSize();
        if (sizeMax == -1) {
            return size > sizeMin;
        } else {
            return size > sizeMin && size < sizeMax;
        }
    }

    /**
     * Uses the file on disk rather than the ImageInfo's createTime. A missing file reports 0 and
     * passes only when timeMin is 0.
     */
    public final boolean inTimeRange(File file) {
        return file.lastModified() >= timeMin && file.lastModified() <= timeMax;
    }
    public final boolean passesAlways(File file) {
        return true;
    }
    /**
     * With excludeEmoji set, rejects paths containing any listed sticker, emotion or similar
     * directory fragment. The match is by substring anywhere in the absolute path.
     */
    public final boolean passesEmojiFilter(File file) {
        if (!excludeEmoji) return true;
        return !(file.getAbsolutePath().contains("/emoji/") ||
                file.getAbsolutePath().contains("/.emoji/") ||
                file.getAbsolutePath().contains("/Tencent/MobileQQ/.emojiSticker_v2.1/") ||
                file.getAbsolutePath().contains("/MicroMsg/luckymoney/") ||
                file.getAbsolutePath().contains("/sina/weibo/storage/photoalbum_emotion/") ||
                file.getAbsolutePath().contains("/com.tencent.mm/f/public/wenote/") ||
                file.getAbsolutePath().contains("/com.tencent.mm/files/public/wenote/res/") ||
                file.getAbsolutePath().contains("/com.tencent.mm/f/public/fts/feature/fts_feature/icon/") ||
                file.getAbsolutePath().contains("/com.tencent.mm/files/public/fts/feature/fts_feature/icon/") ||
                file.getAbsolutePath().contains("/com.tencent.mm/files/public/websearch/template/dist/") ||
                file.getAbsolutePath().contains("/MobileQQ/poke/") ||
                file.getAbsolutePath().contains("/Tim/newpoke/") ||
                file.getAbsolutePath().contains("/MobileQQ/newpoke/") ||
                file.getAbsolutePath().contains("/MobileQQ/hotimage/") ||
                file.getAbsolutePath().contains("/MobileQQ/hotpic/") ||
                file.getAbsolutePath().contains("/MobileQQ/pe/") ||
                file.getAbsolutePath().contains("/qzone/rapid_comment/") ||
                file.getAbsolutePath().contains("/.emotionsm/") ||
                file.getAbsolutePath().contains("/nebula/.emotion_images/") ||
                file.getAbsolutePath().contains("/Android/data/com.qiyi.video/cache/emotions/"));
    }
    /**
     * Rejects ".gif" or ".GIF" anywhere in the path, including directory names, plus one fixed
     * directory. A mixed-case ".Gif" is not caught.
     */
    public final boolean passesGifFilter(File file) {
        if (!excludeGif) return true;
        return !(file.getAbsolutePath().contains(".gif") ||
                file.getAbsolutePath().contains("/gifshow/") ||
                file.getAbsolutePath().contains(".GIF"));
    }

    /**
     * Rejects paths containing the external storage root followed by "/DCIM". By substring, this
     * also catches sibling directories whose names begin with DCIM.
     */
    public final boolean passesDcimFilter(File file) {
        if (!excludePicAlbum) return true;
        return !file.getAbsolutePath().contains(Environment.getExternalStorageDirectory()+"/DCIM");
    }

    /**
     * With excludeAd set, rejects paths under the listed advertising, splash, theme and app cache
     * fragments. Several fragments are package directories, which exclude everything an app stores
     * there.
     */
    public final boolean passesAdFilter(File file) {
        if (!excludeAd) return true;
        return !(file.getAbsolutePath().contains("/ad/") ||
                file.getAbsolutePath().contains("/tad/.spi/") ||
                file.getAbsolutePath().contains("/tad/.sph/") ||
                file.getAbsolutePath().contains("/Pictures/.thumbnails/") ||
                file.getAbsolutePath().contains("/AD/") ||
                file.getAbsolutePath().contains("/NtAdCache/") ||
                file.getAbsolutePath().contains("/sns_ad_landingpages/") ||
                file.getAbsolutePath().contains("/cache/splash_ad_cache/") ||
                file.getAbsolutePath().contains("/Ted/photoCache/") ||
                file.getAbsolutePath().contains("/miad/") ||
                file.getAbsolutePath().contains("/sina/weibo/.weiboadcache/") ||
                file.getAbsolutePath().contains("/com.ss.android.article.news/splashCache/") ||
                file.getAbsolutePath().contains("/com.gotokeep.keep/files/keep/ads/") ||
                file.getAbsolutePath().contains("/com.ss.android.ugc.aweme/awemeSplashCache/") ||
                file.getAbsolutePath().contains("/com.ss.android.ugc.aweme/liveSplashCache/") ||
                file.getAbsolutePath().contains("/com.ss.android.ugc.aweme/shared_prefs/") ||
                file.getAbsolutePath().contains("/Android/data/com.ss.android.ugc.aweme/cache/picture/fresco_cache/") ||
                file.getAbsolutePath().contains("/Android/data/com.ss.android.ugc.aweme/splashCache/") ||
                file.getAbsolutePath().contains("/com.tencent.qqpimsecure/app_adnet/") ||
                file.getAbsolutePath().contains("/com.tencent.qqpimsecure/cache/picasso-cache/") ||
                file.getAbsolutePath().contains("/preview/theme/") ||
                file.getAbsolutePath().contains("/baidu/ime/skins/") ||
                file.getAbsolutePath().contains("com.baidu.tieba/") ||
                file.getAbsolutePath().contains("/baidu/ime/.emoji/") ||
                file.getAbsolutePath().contains("/baidu.input_huawei/files/.emoji/") ||
                file.getAbsolutePath().contains("/iFlyIME/") ||
                file.getAbsolutePath().contains("/MobileQQ/.apollo/") ||
                file.getAbsolutePath().contains("/com.tencent.tim/Tencent/Tim/.apollo/") ||
                file.getAbsolutePath().contains("/sogou/sga/") ||
                file.getAbsolutePath().contains("/sogou/.font/") ||
                file.getAbsolutePath().contains("/com.miui.cleanmaster/") ||
                file.getAbsolutePath().contains("/com.miui.home/") ||
                file.getAbsolutePath().contains("/com.miui.securitycenter/") ||
                file.getAbsolutePath().contains("/com.bocichina.e/") ||
                file.getAbsolutePath().contains("/com.vivo.") ||
                file.getAbsolutePath().contains("/com.bbk.appstore/") ||
                file.getAbsolutePath().contains("/.BBKAppStore/") ||
                file.getAbsolutePath().contains("/com.MobileTicket/") ||
                file.getAbsolutePath().contains("/com.ximalaya.ting.android/") ||
                file.getAbsolutePath().contains("/com.tencent.qqlive/") ||
                file.getAbsolutePath().contains("/com.youku.phone/") ||
                file.getAbsolutePath().contains("/com.qiyi.video/") ||
                file.getAbsolutePath().contains("/com.shyz.toutiao/") ||
                file.getAbsolutePath().contains("/com.sankuai.meituan/") ||
                file.getAbsolutePath().contains("/me.ele/") ||
                file.getAbsolutePath().contains("/com.dianping.v1/") ||
                file.getAbsolutePath().contains("/com.autonavi.minimap/") ||
                file.getAbsolutePath().contains("/com.baidu.BaiduMap/") ||
                file.getAbsolutePath().contains("/com.zhihu.android/files/Pictures/") ||
                file.getAbsolutePath().contains("/com.tencent.mtt/") ||
                file.getAbsolutePath().contains("/Android/data/com.ss.android.article.news/") ||
                file.getAbsolutePath().contains("/tv.danmaku.bili/") ||
                file.getAbsolutePath().contains("/com.taobao.taobao/") ||
                file.getAbsolutePath().contains("/com.xunmeng.pinduoduo/") ||
                file.getAbsolutePath().contains("/com.sinovatech.unicom.ui/") ||
                file.getAbsolutePath().contains("/com.greenpoint.android.mc10086") ||
                file.getAbsolutePath().contains("/com.ct.client/") ||
                file.getAbsolutePath().contains("/com.netease.cloudmusic/") ||
                file.getAbsolutePath().contains("/com.kugou.android/") ||
                file.getAbsolutePath().contains("/com.kuaishou.nebula/") ||
                file.getAbsolutePath().contains("/com.eg.android.AlipayGphone/") ||
                file.getAbsolutePath().contains("/tencent/wtlogin/") ||
                file.getAbsolutePath().contains("Tim/doodle_template/") ||
                file.getAbsolutePath().contains("/alipay/multimedia/") ||
                file.getAbsolutePath().contains("/Android/data/com.chinamworld.bocmbci/files/themes/") ||
                file.getAbsolutePath().contains("/com.tencent.qqmusic-ext/cache/blob/") ||
                file.getAbsolutePath().contains("/com.bocai.zhuose/") ||
                file.getAbsolutePath().contains("/musicLake/cache/") ||
                file.getAbsolutePath().contains("/com.oppo.market/files/cache/image_manager_disk_cache/") ||
                file.getAbsolutePath().contains("/Mindmaster/user/") ||
                file.getAbsolutePath().contains("/Tencent/MpApp/image/") ||
                file.getAbsolutePath().contains("/yayun/image.0") ||
                file.getAbsolutePath().contains("/com.tencent.android.qqdownloader/files/tassistant/mediaCache/") ||
                file.getAbsolutePath().contains("/nubiaStore/cache/") ||
                file.getAbsolutePath().contains("/autohomemain/img/") ||
                file.getAbsolutePath().contains("/hsa/image/") ||
                file.getAbsolutePath().contains("/com.huawei.intelligent/cache/") ||
                file.getAbsolutePath().contains("/com.huawei.browser/files/glide/") ||
                file.getAbsolutePath().contains("/Huawei/Themes/") ||
                file.getAbsolutePath().contains("/Android/data/com.baidu.input_huawei/huawei/") ||
                file.getAbsolutePath().contains("/Huawei/CloudDrive/.thumbnail/category/") ||
                file.getAbsolutePath().contains("/Android/data/com.tencent.qqlive/") ||
                file.getAbsolutePath().contains("/Browser/安装包/") ||
                file.getAbsolutePath().contains("/com.yipiao/cache/") ||
                file.getAbsolutePath().contains("/com.wandoujia.phoenix2/cache/") ||
                file.getAbsolutePath().contains("/qqmusic/rsconfig_res/") ||
                file.getAbsolutePath().contains("/Android/data/com.tencent.news/") ||
                file.getAbsolutePath().contains("/cache/splash_image/") ||
                file.getAbsolutePath().contains("/com.miui.systemAdSolution/"));
    }

    /**
     * With excludeHead set, rejects avatar-style directories. The bare "/head/" and "/avatar/"
     * fragments match such a directory at any depth in any app.
     */
    public final boolean passesAvatarFilter(File file) {
        if (!excludeHead) return true;
        return !(file.getAbsolutePath().contains("/avatar/") ||
                file.getAbsolutePath().contains("/head/") ||
                file.getAbsolutePath().contains("/MobileQQ/head/") ||
                file.getAbsolutePath().contains("/Tencent/Tim/portrait/FHDAvatar/") ||
                file.getAbsolutePath().contains("/avatar/") ||
                file.getAbsolutePath().contains("/Tencent/QQmail/emailIcon/") ||
                file.getAbsolutePath().contains("/Tencent/Tim/QQmail/emailIcon/") ||
                file.getAbsolutePath().contains("/Tencent/Tim/QQmail/nickIcon/") ||
                file.getAbsolutePath().contains("/Tencent/Tim/head/_hd/") ||
                file.getAbsolutePath().contains("/qzone/avatar/") ||
                file.getAbsolutePath().contains("/qzone/imageV2/") ||
                file.getAbsolutePath().contains("/qzone/head_drop_operaion/") ||
                file.getAbsolutePath().contains("/netease/163mail/.img/.fmailAvatar/"));
    }

    /**
     * With excludeIcon set, rejects the listed icon, thumbnail and app cache fragments, and also
     * any file whose name ends in ".db" or ".idx".
     */
    public final boolean passesMiscFilter(File file) {
        if (!excludeIcon) return true;
        return !(file.getAbsolutePath().contains("/DoutuRes/") ||
                file.getAbsolutePath().contains("/wallet_images/") ||
                file.getAbsolutePath().contains("/wallet/mall/") ||
                file.getAbsolutePath().contains("/MobileQQ/pddata/") ||
                file.getAbsolutePath().contains("/Tim/pddata/") ||
                file.getAbsolutePath().contains("/Pictures/.thumbnails/") ||
                file.getAbsolutePath().contains("/Movies/.thumbnails/") ||
                file.getAbsolutePath().contains("/MobileQQ/.vipicon/") ||
                file.getAbsolutePath().contains("/MicroMsg/vusericon/") ||
                file.getAbsolutePath().contains("/sina/weibo/storage/photoalbum_pic/") ||
                file.getAbsolutePath().contains("/MobileQQ/appicon") ||
                file.getAbsolutePath().contains("/Tim/appicon") ||
                file.getAbsolutePath().contains("/MobileQQ/doodle_template/") ||
                file.getAbsolutePath().contains("/MobileQQ/.pendant/") ||
                file.getAbsolutePath().contains("/MobileQQ/.signatureTemplate/") ||
                file.getAbsolutePath().contains("/com.tencent.mobileqq/files/bubble_info/") ||
                file.getAbsolutePath().contains("/MobileQQ/.font_info/") ||
                file.getAbsolutePath().contains("/MobileQQ/troopgamecard/") ||
                file.getAbsolutePath().contains("/vivoBrowser/widget/") ||
                file.getAbsolutePath().contains("/.vivoBrowser/widget/") ||
                file.getAbsolutePath().contains("/pttPanelAnimations/") ||
                file.getAbsolutePath().contains("/QWallet/") ||
                file.getAbsolutePath().contains("/Scribble/") ||
                file.getAbsolutePath().contains("/Tencent/mini/") ||
                file.getAbsolutePath().contains("/gamecaches/") ||
                file.getAbsolutePath().contains("/Android/data/com.chinamworld.bocmbci/files/themes/") ||
                file.getName().endsWith(".db") ||
                file.getName().endsWith(".idx") ||
                file.getAbsolutePath().contains("/GlideCache/") ||
                file.getAbsolutePath().contains("/com.miui.personalassistant/") ||
                file.getAbsolutePath().contains("/com.miui.cloudbackup/") ||
                file.getAbsolutePath().contains("/com.tencent.qqmusic-ext/cache/blob/") ||
                file.getAbsolutePath().contains("/com.miui.systemAdSolution/") ||
                file.getAbsolutePath().contains("/com.bocai.zhuose/") ||
                file.getAbsolutePath().contains("/musicLake/cache/") ||
                file.getAbsolutePath().contains("/com.oppo.market/files/cache/image_manager_disk_cache/") ||
                file.getAbsolutePath().contains("/Mindmaster/user/") ||
                file.getAbsolutePath().contains("/Tencent/MpApp/image/") ||
                file.getAbsolutePath().contains("/yayun/image.0") ||
                file.getAbsolutePath().contains("/com.tencent.android.qqdownloader/files/tassistant/mediaCache/") ||
                file.getAbsolutePath().contains("/nubiaStore/cache/") ||
                file.getAbsolutePath().contains("/autohomemain/img/") ||
                file.getAbsolutePath().contains("/hsa/image/") ||
                file.getAbsolutePath().contains("/com.huawei.intelligent/cache/") ||
                file.getAbsolutePath().contains("/com.huawei.browser/files/glide/") ||
                file.getAbsolutePath().contains("/Huawei/Themes/") ||
                file.getAbsolutePath().contains("/Tencent/MobileQQ/medal/") ||
                file.getAbsolutePath().contains("/Tencent/QQmail/imagecache/") ||
                file.getAbsolutePath().contains("/alipay/com.eg.android.AlipayGphone/applogic/") ||
                file.getAbsolutePath().contains("/cache/splash_image/") ||
                file.getAbsolutePath().contains("/preview/theme/") ||
                file.getAbsolutePath().contains("/baidu/ime/skins/") ||
                file.getAbsolutePath().contains("com.baidu.tieba/") ||
                file.getAbsolutePath().contains("/baidu/ime/.emoji/") ||
                file.getAbsolutePath().contains("/baidu.input_huawei/files/.emoji/") ||
                file.getAbsolutePath().contains("/iFlyIME/") ||
                file.getAbsolutePath().contains("/MobileQQ/.apollo/") ||
                file.getAbsolutePath().contains("/com.tencent.tim/Tencent/Tim/.apollo/") ||
                file.getAbsolutePath().contains("/sogou/sga/") ||
                file.getAbsolutePath().contains("/sogou/.font/") ||
                file.getAbsolutePath().contains("/com.miui.cleanmaster/") ||
                file.getAbsolutePath().contains("/com.miui.home/") ||
                file.getAbsolutePath().contains("/com.miui.securitycenter/") ||
                file.getAbsolutePath().contains("/com.bocichina.e/") ||
                file.getAbsolutePath().contains("/com.vivo.") ||
                file.getAbsolutePath().contains("/com.bbk.appstore/") ||
                file.getAbsolutePath().contains("/.BBKAppStore/") ||
                file.getAbsolutePath().contains("/com.MobileTicket/") ||
                file.getAbsolutePath().contains("/com.ximalaya.ting.android/") ||
                file.getAbsolutePath().contains("/com.tencent.qqlive/") ||
                file.getAbsolutePath().contains("/com.youku.phone/") ||
                file.getAbsolutePath().contains("/com.qiyi.video/") ||
                file.getAbsolutePath().contains("/com.shyz.toutiao/") ||
                file.getAbsolutePath().contains("/com.sankuai.meituan/") ||
                file.getAbsolutePath().contains("/me.ele/") ||
                file.getAbsolutePath().contains("/com.dianping.v1/") ||
                file.getAbsolutePath().contains("/com.autonavi.minimap/") ||
                file.getAbsolutePath().contains("/com.baidu.BaiduMap/") ||
                file.getAbsolutePath().contains("/com.zhihu.android/files/Pictures/") ||
                file.getAbsolutePath().contains("/com.tencent.mtt/") ||
                file.getAbsolutePath().contains("/Android/data/com.ss.android.article.news/") ||
                file.getAbsolutePath().contains("/tv.danmaku.bili/") ||
                file.getAbsolutePath().contains("/com.taobao.taobao/") ||
                file.getAbsolutePath().contains("/com.xunmeng.pinduoduo/") ||
                file.getAbsolutePath().contains("/com.sinovatech.unicom.ui/") ||
                file.getAbsolutePath().contains("/com.greenpoint.android.mc10086") ||
                file.getAbsolutePath().contains("/com.ct.client/") ||
                file.getAbsolutePath().contains("/com.netease.cloudmusic/") ||
                file.getAbsolutePath().contains("/com.kugou.android/") ||
                file.getAbsolutePath().contains("/com.kuaishou.nebula/") ||
                file.getAbsolutePath().contains("/com.eg.android.AlipayGphone/") ||
                file.getAbsolutePath().contains("/tencent/wtlogin/") ||
                file.getAbsolutePath().contains("Tim/doodle_template/") ||
                file.getAbsolutePath().contains("/alipay/multimedia/") ||
                file.getAbsolutePath().contains("/Backup/backupFiles/"));
    }

    /**
     * Stores the time, size, format, filterType and display flags, then runs filterAndSortAll.
     * sourceType, the exclude flags and pathFilters are not reset, so matchesFilter applies
     * whatever applyFilterWithSource or the other filter methods left in them.
     */
    public void applyFilter(List<ImageInfo> imageInfos, int sortType, long timeMin, long timeMax, long sizeMin, long sizeMax, String format, boolean isShowGallery, boolean isAddTitle,int filterType) {
        this.timeMin = timeMin;
        this.timeMax = timeMax;
        this.sizeMin = sizeMin;
        this.sizeMax = sizeMax;
        this.format = format;
        this.filterType = filterType;
        this.isShowGallery = isShowGallery;
        this.isAddTitle = isAddTitle;
        // The filter loading state shown here ends in both onNext and onError, since both call
        // view.recoverSelected.
        view.showFilterLoading();
        addSubscription(Observable.just(imageInfos)
                .map(infos -> filterAndSortAll(imageInfos, sortType, infos))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> images) {
                        view.recoverSelected();
                        view.selectAll(images);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.recoverSelected();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }
    /**
     * Stores every criterion, including sourceType and all six exclude flags, then runs
     * filterAndSortByType, which also rebuilds pathFilters. After this call matchesFilter reflects
     * all the passed criteria.
     */
    public void applyFilterWithSource(List<ImageInfo> imageInfos, int sortType, long timeMin, long timeMax, long sizeMin, long sizeMax, String format, boolean isShowGallery, boolean isAddTitle, int filterType, int sourceType, boolean excludeEmoji, boolean excludeGif, boolean excludeAd, boolean excludeIcon, boolean excludeHead,boolean excludePicAlbum) {
        this.timeMin = timeMin;
        this.timeMax = timeMax;
        this.sizeMin = sizeMin;
        this.sizeMax = sizeMax;
        this.format = format;
        this.filterType = filterType;
        this.isShowGallery = isShowGallery;
        this.sourceType = sourceType;
        this.isAddTitle = isAddTitle;
        this.excludeEmoji = excludeEmoji;
        this.excludeGif = excludeGif;
        this.excludeAd = excludeAd;
        this.excludeIcon = excludeIcon;
        this.excludeHead = excludeHead;
        this.excludePicAlbum= excludePicAlbum;
        // On success the view clears its previous selection and receives the filtered, sorted list
        // through selectAll. A failure shows a filter error toast.
        view.showFilterLoading();
        addSubscription(Observable.just(imageInfos)
                .map(infos -> filterAndSortByType(filterType, sourceType, imageInfos, sortType, infos))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> images) {
                        view.recoverSelected();
                        view.selectAll(images);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.recoverSelected();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }


    /**
     * 筛选图片
     */

    public void applyFilterSimple(List<ImageInfo> imageInfos, int sortType, long timeMin, long timeMax, long sizeMin, long sizeMax, String format, boolean isShowGallery, boolean isAddTitle,int filterType) {
        // Stores the basic criteria, then runs filterAndSortBySource, where filterType selects the
        // path list and matchesMode's branch. sourceType and the exclude flags are left as they
        // were; the cache predicate does not read the exclude flags.
        this.timeMin = timeMin;
        this.timeMax = timeMax;
        this.sizeMin = sizeMin;
        this.sizeMax = sizeMax;
        this.format = format;
        this.filterType = filterType;
        this.isShowGallery = isShowGallery;
        this.isAddTitle = isAddTitle;
        view.showFilterLoading();
        addSubscription(Observable.just(imageInfos)
                .map(infos -> filterAndSortBySource(filterType, imageInfos, sortType, infos))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<ImageInfo>>(view) {
                    @Override
                    public void onNext(List<ImageInfo> images) {
                        view.recoverSelected();
                        view.selectAll(images);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.recoverSelected();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Fragments used as pathFilters for filterType 10, where a path containing any of them is
     * kept. The repeated nickIcon entry changes no result, since matching stops at the first hit.
     */
    public static String[] QQ_HEAD_PATHS = new String[]{
            "/head/",
            "/MobileQQ/head/",
            "/Tencent/Tim/portrait/FHDAvatar/",
            "/Tencent/QQmail/emailIcon/",
            "/Tencent/Tim/QQmail/emailIcon/",
            "Tencent/Tim/QQmail/nickIcon/",
            "/qzone/avatar/",
            "Tencent/Tim/QQmail/nickIcon/",
            "/Tencent/Tim/head/_hd/",
            "/qzone/head_drop_operaion/",
            "/qzone/imageV2/",
    };
    /**
     * QQ_HEAD_PATHS plus two broader fragments. It is used for filterType 2 with sourceType 1,
     * where matching paths are dropped, so the "/qzone/" entry removes every image under that
     * directory.
     */
    public static String[] QQ_HEAD_PATHS_EXT = new String[]{
            "/head/",
            "/MobileQQ/head/",
            "/Tencent/Tim/portrait/FHDAvatar/",
            "/Tencent/QQmail/emailIcon/",
            "/Tencent/Tim/QQmail/emailIcon/",
            "Tencent/Tim/QQmail/nickIcon/",
            "/qzone/avatar/",
            "Tencent/Tim/QQmail/nickIcon/",
            "/Tencent/Tim/head/_hd/",
            "/qzone/head_drop_operaion/",
            "/qzone/imageV2/",
            "/chatpic/",
            "/qzone/",
    };
}
