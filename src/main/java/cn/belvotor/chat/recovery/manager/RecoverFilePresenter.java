/*
 * Filters, sorts, scans, copies and deletes lists of recoverable files, and passes each result to
 * the attached view. Every public action wraps its work in an RxJava Observable, composes it with
 * RxUtils.rxSchedulerHelper, registers it through addSubscription, and sends the outcome to the
 * view cast to RecoverContract.ClickListener. The filter criteria live in shared fields.
 * applyFilter or applyFilterNoSource writes them before its task runs, and matchesType,
 * inSizeRange, inTimeRange and matchesSource read them back, so format must be set by one of those
 * calls before any matcher runs. attachView also subscribes to file-delete events on the bus, so
 * deletions made elsewhere remove items from the view.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class RecoverFilePresenter extends BasePresenter<RecoverFileContract.RecoverFileView> implements RecoverContract.RecoverFileActions {

    /**
     * Extension filter read by matchesType. The value 全部 ("all") accepts every file, a
     * comma-separated value accepts any listed extension, and any other value must equal the
     * file's lowercased extension exactly.
     */
    public String format;
    public String errorMessage;
    /**
     * Inclusive lower bound on File.lastModified in epoch milliseconds, checked by inTimeRange.
     */
    public long timeMin = 0;//筛选开始时间
    /**
     * Exclusive upper bound. It starts at the time the presenter was created, so until a filter
     * call replaces it, files modified after that moment fail inTimeRange.
     */
    public long timeMax = System.currentTimeMillis();//筛选结束时间
    /**
     * Exclusive lower bound in bytes, so with the default 0 an empty file never passes
     * inSizeRange.
     */
    public long sizeMin = 0;//筛选时候的最小
    /**
     * Exclusive upper bound in bytes. The value -1 means inSizeRange applies no upper limit.
     */
    public long sizeMax = -1;//筛选时候的最大
    public boolean addTitle;
    public int sourceType = 0;
    /**
     * Selects which path rule matchesSource applies. Group 0 accepts every file, and codes outside
     * 0–9 reject every file.
     */
    public int fromFilter = 0;
    /**
     * Runs inside Observable.create. It deletes each bean's file in list order and emits a single
     * 0 only after the whole list is done. If an exception is thrown partway through, the files
     * already deleted stay deleted, and the exception reaches the subscriber's onError instead of
     * the 0.
     */
    public static void deleteFilesTask(List list, Emitter emitter) throws Exception {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            FileSelectBean bean = (FileSelectBean) iterator.next();
            FileUtils4.deleteFile(bean.getFile());
        }

        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Keeps the beans that pass matchesFilterNoTime (type, size and time, but not source) in input
     * order, then sorts the new list in place. A sorttype outside 0–3 leaves the filtered list in
     * its original order.
     */
    private List<FileSelectBean> filterAndSort(List list, int sorttype, List source) throws Exception {
        ArrayList<FileSelectBean> result = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            FileSelectBean bean = (FileSelectBean) iterator.next();
            if (this.matchesFilterNoTime(bean)) {
                result.add(bean);
            }
        }

        // For example, sorttype 2 puts the most recently modified file first, and sorttype 1 puts
        // the smallest file first.
        switch (sorttype) {
            case 0:
                Collections.sort(result, this.sizeDescComparator);
                break;
            case 1:
                Collections.sort(result, this.sizeAscComparator);
                break;
            case 2:
                Collections.sort(result, this.timeDescComparator);
                break;
            case 3:
                Collections.sort(result, this.timeAscComparator);
        }

        return result;
    }

    /**
     * Keeps each bean whose absolute path contains at least one keyword. The inner break stops at
     * the first matching keyword, so a bean is added at most once even if several keywords match.
     * When the keyword list is empty, the input list itself is returned unchanged, null entries
     * included.
     */
    public static List<FileSelectBean> filterByPathKeywords(List fileTypes, List list, List source) throws Exception {
        ArrayList<FileSelectBean> result = new ArrayList();
        if (!fileTypes.isEmpty()) {
            Iterator beanIterator = list.iterator();

            while (beanIterator.hasNext()) {
                FileSelectBean bean = (FileSelectBean) beanIterator.next();
                Iterator keywordIterator = fileTypes.iterator();

                while (keywordIterator.hasNext()) {
                    String typeKeyword = (String) keywordIterator.next();
                    // Null beans are skipped here, so they never reach the result when keywords
                    // are present.
                    if (bean != null && bean.getFile().getAbsolutePath().contains(typeKeyword)) {
                        result.add(bean);
                        break;
                    }
                }
            }

            // The filtered copy replaces the parameter, so the caller receives the new list rather
            // than the input.
            list = result;
        }

        return list;
    }

    /**
     * Same as filterAndSort except that it uses matchesFilter, which adds the matchesSource check
     * on top of type, size and time.
     */
    private List<FileSelectBean> filterAndSortAll(List list, int sorttype, List source) throws Exception {
        ArrayList<FileSelectBean> result = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            FileSelectBean bean = (FileSelectBean) iterator.next();
            if (this.matchesFilter(bean)) {
                result.add(bean);
            }
        }

        switch (sorttype) {
            case 0:
                Collections.sort(result, this.sizeDescComparator);
                break;
            case 1:
                Collections.sort(result, this.sizeAscComparator);
                break;
            case 2:
                Collections.sort(result, this.timeDescComparator);
                break;
            case 3:
                Collections.sort(result, this.timeAscComparator);
        }

        return result;
    }

    /**
     * Orders beans from largest to smallest file length. It is used by sorttype 0.
     */
    public Comparator<FileSelectBean> sizeDescComparator = (firstInfo, secondInfo) -> {
        return RecoverFilePresenter.compareBySizeDesc(firstInfo, secondInfo);
    };

    /**
     * Comparing with > and < keeps the result in -1..1 for any pair of long lengths. For lengths
     * 5000 and 200 it returns -1, so the 5000-byte file sorts first. Equal lengths return 0, and
     * Collections.sort, being stable, keeps such files in their filtered order.
     */
    public static int compareBySizeDesc(FileSelectBean firstInfo, FileSelectBean secondInfo) {
        if (firstInfo.getFile().length() > secondInfo.getFile().length()) {
            return -1;
        } else {
            return firstInfo.getFile().length() < secondInfo.getFile().length() ? 1 : 0;
        }
    }

    /**
     * Sorttype 1: smallest length first.
     */
    public Comparator<FileSelectBean> sizeAscComparator = (firstInfo, secondInfo) -> {
        return RecoverFilePresenter.compareBySizeAsc(firstInfo, secondInfo);
    };
    /**
     * Sorttype 2: newest lastModified first.
     */
    public Comparator<FileSelectBean> timeDescComparator = (firstInfo, secondInfo) -> {
        return RecoverFilePresenter.compareByTimeDesc(firstInfo, secondInfo);
    };
    /**
     * Sorttype 3: oldest lastModified first.
     */
    public Comparator<FileSelectBean> timeAscComparator = (firstInfo, secondInfo) -> {
        return RecoverFilePresenter.compareByTimeAsc(firstInfo, secondInfo);
    };


    /**
     * Copies the non-null beans whose isSelected() is true into a new list, keeping their order.
     * An empty input gives an empty list.
     */
    public static List<FileSelectBean> selectedBeans(List list) throws Exception {
        ArrayList<FileSelectBean> selectedList = new ArrayList();

        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) != null && ((FileSelectBean) list.get(i)).isSelected()) {
                selectedList.add((FileSelectBean) list.get(i));
            }
        }

        return selectedList;
    }

    /**
     * Uses the same predicate as selectedBeans but returns only the count, so null entries and
     * unselected beans are not counted.
     */
    public static Integer countSelected(List list) throws Exception {
        int selectedCount = 0;

        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) != null && ((FileSelectBean) list.get(i)).isSelected()) {
                ++selectedCount;
            }
        }

        return selectedCount;
    }

    /**
     * For each path string, runs a FileDirUtils task synchronously on a new ForkJoinPool and adds
     * the Long it returns to a running int total. It then emits that single total and completes.
     * An empty path list emits 0.
     */
    public static void countFileSizes(List list, Emitter emitter) throws Exception {
        int i = 0;
        ForkJoinPool forkJoinPool = new ForkJoinPool();

        String path;
        // The work happens in the for-update clause. After the body reads the next path, invoke
        // blocks until that path's task finishes, and the long result is cast back to int after
        // each addition.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); i = (int) (i + forkJoinPool.invoke(new FileDirUtils(new File(path))).longValue())) {
            path = (String) iterator.next();
        }

        emitter.onNext(i);
        emitter.onComplete();
    }


    /**
     * Mirror of compareBySizeDesc: the smaller length comes first, and equal lengths give 0.
     */
    public static int compareBySizeAsc(FileSelectBean o1, FileSelectBean o2) {
        if (o1.getFile().length() > o2.getFile().length()) {
            return 1;
        } else {
            return o1.getFile().length() < o2.getFile().length() ? -1 : 0;
        }
    }

    /**
     * Newer modification time first. For lastModified values 2000 and 1000 it returns -1, so the
     * 2000 file leads.
     */
    public static int compareByTimeDesc(FileSelectBean o1, FileSelectBean o2) {
        if (o1.getFile().lastModified() > o2.getFile().lastModified()) {
            return -1;
        } else {
            return o1.getFile().lastModified() < o2.getFile().lastModified() ? 1 : 0;
        }
    }

    /**
     * Older modification time first, and equal times give 0.
     */
    public static int compareByTimeAsc(FileSelectBean o1, FileSelectBean o2) {
        if (o1.getFile().lastModified() > o2.getFile().lastModified()) {
            return 1;
        } else {
            return o1.getFile().lastModified() < o2.getFile().lastModified() ? -1 : 0;
        }
    }

    /**
     * Records one free recover use, but only when the copy callback reports success and
     * SimplifyUtil.checkMode() is true. Its logic is the same as recordRecoverFreeUse and
     * recordExportFreeUse.
     */
    public static void recordFreeUseIfCheckMode(boolean f) {
        if (f) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }

    /**
     * Takes a list of File objects. It copies each one to the picture directory with a media scan,
     * then emits progress as an Integer and finally Boolean.TRUE. Subscribers tell progress from
     * completion by the value's type.
     */
    private void exportFiles(List list, Emitter emitter) throws Exception {
        int i = 0;

        File eachFile;
        // The for-update clause emits i after the body has incremented it. For three files the
        // emissions are 1, 2 and 3, then TRUE, so the first progress value is never 0.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); emitter.onNext(i)) {
            eachFile = (File) iterator.next();
            // The callback receives the copy result. Only a true result can be counted as a free
            // use.
            MediaFileHelper.copyToPicDirAndScan(this.view.getViewContext(), eachFile, (ok) -> {
                RecoverFilePresenter.recordFreeUseIfCheckMode(ok);
            });
            ++i;
        }

        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * Same progress protocol as exportFiles(List, Emitter), but each element is a FileSelectBean
     * and its file is copied to the picture directory.
     */
    private void recoverFiles(List list, Emitter emitter) throws Exception {
        int i = 0;

        FileSelectBean selectBean;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); emitter.onNext(i)) {
            selectBean = (FileSelectBean) iterator.next();
            MediaFileHelper.copyToPicDirAndScan(this.view.getViewContext(), selectBean.getFile(), (ok) -> {
                RecoverFilePresenter.recordRecoverFreeUse(ok);
            });
            ++i;
        }

        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    public static void recordRecoverFreeUse(boolean f) {
        if (f) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }

        }
    }

    public static void recordExportFreeUse(boolean f) {
        if (f) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }

        }
    }

    /**
     * Same progress protocol as recoverFiles, but each bean's file is copied to the video
     * directory through copyToVideoDir.
     */
    private void exportBeans(List list, Emitter emitter) throws Exception {
        int i = 0;

        FileSelectBean selectBean;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); emitter.onNext(i)) {
            selectBean = (FileSelectBean) iterator.next();
            MediaFileHelper.copyToVideoDir(this.view.getViewContext(), selectBean.getFile(), (ok) -> {
                RecoverFilePresenter.recordExportFreeUse(ok);
            });
            ++i;
        }

        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    @Override
    public void loadExportFiles(List<FileSelectBean> fileBeans, int format) {
    }

    /**
     * Walks each root directory and reports every matching file to the view through addScanFile as
     * soon as it is found. Matches are not collected in the emitted list. The subscriber in
     * scanFilesByType treats that emission only as the signal that the walk has finished.
     * fileTypes entries must be lowercase, because the extension they are compared with is
     * lowercased first.
     */
    private void scanFolderPaths(List roots, List fileTypes, Emitter emitter) throws Exception {
        ArrayList<File> results = new ArrayList();
        for (String root : (List<String>) roots) {
            File rootDir = new File(root);
            // A root that is missing or is not a directory is skipped without any error.
            if (!FileUtils4.isDirectory(rootDir)) {
                continue;
            }
            LinkedList<File> queue = new LinkedList();
            File[] children = rootDir.listFiles();
            // File.listFiles returns null when the directory cannot be read, so such roots are
            // skipped.
            if (children == null) {
                continue;
            }
            // Only top-level files are checked for isHidden. Files found deeper in the walk are
            // matched on extension alone.
            for (File file : children) {
                if (!file.isDirectory()) {
                    if (file.isHidden()) {
                        continue;
                    }

                    // The view may have been detached while this runs off the caller's thread.
                    // When it is null, the match is simply not reported.
                    if (fileTypes.contains(FileUtils4.getFileExtension(file).toLowerCase())
                            && this.view != null) {
                        ((RecoverContract.ClickListener) this.view).addScanFile(file.getAbsolutePath());
                    }
                } else if (this.isScannable(file)) {
                    // Subfolders rejected by isScannable are never entered, so nothing beneath
                    // them is scanned.
                    queue.add(file);
                }

                // walk the queued folders breadth-first before the next top-level entry
                while (!queue.isEmpty()) {
                    // Folders are taken from the front and added at the back, so the folders found
                    // under one top-level entry are visited level by level.
                    File parent = queue.removeFirst();
                    File[] entries = parent.listFiles();
                    // A subfolder that cannot be listed is skipped, and the rest of the queue is
                    // still processed.
                    if (entries == null) {
                        continue;
                    }

                    for (File entry : entries) {
                        if (entry.isDirectory()) {
                            if (this.isScannable(entry)) {
                                queue.add(entry);
                            }
                        } else if (fileTypes.contains(FileUtils4.getFileExtension(entry).toLowerCase())
                                && this.view != null) {
                            ((RecoverContract.ClickListener) this.view).addScanFile(entry.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // This emission is what makes the subscriber dismiss the loading dialog and call
        // onScanFinished.
        emitter.onNext(results);
        emitter.onComplete();
    }

    /**
     * Called on the Android main thread for each FileDelEvent. It wraps the single bean carried by
     * the event in a list so the view can reuse removeFiles.
     */
    private void onFileDeleted(FileDelEvent event) throws Exception {
        List<FileSelectBean> fileBeans = new ArrayList<>();
        fileBeans.add(event.getFile());
        ((RecoverContract.ClickListener) this.view).removeFiles(fileBeans);
    }


    @Override
    public void checkStoragePermission() {
        // requestEachCombined emits one Permission that combines both storage permissions. When
        // they are granted, the view is told the request succeeded.
        this.addSubscription(rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Permission>(this.view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showRegisterReadWritePermissionsSuccess();
                        } else if (!permission.shouldShowRationale) {
                            AppLinkUtil.showGoSettingDialog(((RecoverContract.ClickListener) RecoverFilePresenter.this.view).getViewContext(),
                                    ((RecoverContract.ClickListener) RecoverFilePresenter.this.view)
                                            .getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    @Override
    public void countSelectedFiles(List<FileSelectBean> list) {
        // Counts the selected beans inside map and passes the count to showSelectedCount.
        this.addSubscription(Observable.just(list).map((dataInfos) -> {
                    return RecoverFilePresenter.countSelected(dataInfos);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(this.view) {
                    @Override
                    public void onNext(Integer sum) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showSelectedCount(sum);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String message = RecoverFilePresenter.this.errorMessage;
                    }
                }));
    }

    @Override
    public void scanPaths(List<String> pathes) {
        StringBuilder log = (new StringBuilder()).append("开始:").append(System.currentTimeMillis());
        // countFileSizes runs inside Observable.create, so any exception from a FileDirUtils task
        // reaches onError below, which dismisses the loading dialog and shows the scan-failure
        // toast.
        this.addSubscription(Observable.<Integer>create((emitter) -> {
                    RecoverFilePresenter.countFileSizes(pathes, emitter);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Integer>(this.view) {
                    @Override
                    public void onNext(Integer total) {
                        StringBuilder log = (new StringBuilder()).append("结束():").append(System.currentTimeMillis());
                        log = (new StringBuilder()).append("total:").append(total);
                        // Unboxes the emitted total before passing it on as an int.
                        int intTotal = total;
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showScanTotal(intTotal);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own error handling runs before the view's loading dialog
                        // is closed.
                        super.onError(e);
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(((RecoverContract.ClickListener) RecoverFilePresenter.this.view).getViewContext().getString(R.string.scan_file_fail));
                    }
                }));
    }

    public void loadSelected(List<FileSelectBean> list) {
        // Same pipeline as countSelectedFiles, but the view receives the selected beans themselves
        // rather than their count.
        this.addSubscription(Observable.just(list).map((dataInfos1) -> {
                    return RecoverFilePresenter.selectedBeans(dataInfos1);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<FileSelectBean>>(this.view) {
                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showSelectedFiles(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String message = RecoverFilePresenter.this.errorMessage;
                    }
                }));
    }

    @Override
    public void scanFilesByType(List<String> pathes, List<String> typeList) {
        RecoverFilePresenter presenter = this;
        // scanFolderPaths sends its matches to the view while it runs. This observer only reacts
        // to the end of the walk or to a failure.
        this.addSubscription(Observable.<List<File>>create((emitter) -> {
                    presenter.scanFolderPaths(pathes, typeList, emitter);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<File>>(this.view) {
                    @Override
                    public void onNext(List<File> fileBeans) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).onScanFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(((RecoverContract.ClickListener) RecoverFilePresenter.this.view).getViewContext().getString(R.string.scan_file_fail));
                    }
                }));
    }

    @Override
    public void exportFiles(List<FileSelectBean> beans, int fromType, String type) {
        String tag = "恢复";
        if (fromType == 1) {
            tag = "导出";
        }

        // Shows the progress wheel at 0 before the task starts, so it is visible even when the
        // list is empty.
        view.showWheelProgressDialog(0, "正在努力" + tag + "，请稍等......");
        RecoverFilePresenter presenter = this;
        String finalTag = tag;
        this.addSubscription(Observable.create((emitter) -> {
                    presenter.recoverFiles(beans, emitter);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<Object>(null) {
                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Integer) {
                            int tt = (Integer) o;
                            // For 4 beans with 3 copied, this is 300 / 4.0, which truncates to 75.
                            // An empty list never emits an Integer, so this division is never
                            // reached with a size of 0.
                            int percent = (int) ((double) (tt * 100) / (double) beans.size());
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showWheelProgressDialog(percent, "正在努力" + finalTag + "，已" + finalTag + tt + "个文件");
                        } else if (o instanceof Boolean) {
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).closeWheelProgressDialog();
                            // The success count is the size of the input list, so every bean is
                            // counted once the final TRUE arrives.
                            int sucCount = beans.size();
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showExportSuccess(sucCount);
                            SimplifyUtil.addLocalUseNum(sucCount);
                            // Records a successful export with the list size, the type and the
                            // user id.
                            ZldMobclickAgent.onEvent(((RecoverContract.ClickListener) RecoverFilePresenter.this.view).getViewContext(), "Um_Event_ExportSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", type, "Um_Key_ExportQuantity", beans.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).closeWheelProgressDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(finalTag + "失败");
                        // On failure, records the same fields plus the exception message.
                        ZldMobclickAgent.onEvent(((RecoverContract.ClickListener) RecoverFilePresenter.this.view).getViewContext(), "Um_Event_ExportFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", type,
                                "Um_Key_ExportQuantity", beans.size() + "", "Um_Key_UserID",
                                SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }


    /**
     * Sends the feedback and shows a toast with the server message. Only status 1 also calls
     * onFeedbackSuccess. The loading dialog is dismissed on success, on failure and on error
     * alike.
     */
    public void feedBackAdd(String relation, String content) {
        this.view.showLoadingDialog();
        // The API receives its arguments in (content, relation) order, the reverse of this
        // method's parameter order.
        this.addSubscription(apiService.feedBackAdd(content, relation)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(this.view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                        if (baseResponse.getStatus() == 1) {
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(baseResponse.getMsg());
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).onFeedbackSuccess();
                        } else {
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(baseResponse.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Writes every criterion into the shared fields before subscribing, because matchesFilter
     * reads them from those fields rather than from parameters. Calling this again before an
     * earlier run finishes overwrites the values the earlier run is still reading.
     */
    public void applyFilter(List<FileSelectBean> dataInfos, int sorttype, long timemin, long timemax, long sizemin, long sizemax,
                            String format, boolean isAddTitle, int sourceType, int fromFilter) {
        this.timeMin = timemin;
        this.timeMax = timemax;
        this.sizeMin = sizemin;
        this.sourceType = sourceType;
        this.fromFilter = fromFilter;
        this.sizeMax = sizemax;
        this.format = format;
        this.addTitle = isAddTitle;
        StringBuilder log = (new StringBuilder()).append("this.sizemin:").append(this.sizeMin);
        log = (new StringBuilder()).append("this.sizemax:").append(this.sizeMax);
        // This is paired with dismissFilterLoading in both onNext and onError, so the loading
        // indicator closes on either outcome.
        this.view.showFilterLoading();
        RecoverFilePresenter presenter = this;
        this.addSubscription(Observable.just(dataInfos).map((dataInfos1) -> {
                    // The lambda filters the captured dataInfos, which is the same list that
                    // Observable.just delivers as dataInfos1.
                    return presenter.filterAndSortAll(dataInfos, sorttype, (List) dataInfos1);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<FileSelectBean>>(this.view) {
                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissFilterLoading();
                        StringBuilder log = (new StringBuilder()).append("infos:").append(infos.size());
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showFilterResult(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissFilterLoading();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast("筛选异常");
                        e.printStackTrace();
                        String message = RecoverFilePresenter.this.errorMessage;
                    }
                }));
    }

    /**
     * Shows a non-cancelable dialog while deleteFilesTask runs. On success, every bean in the list
     * is removed from the view.
     */
    public void deletePaths(List<FileSelectBean> list) {
        this.view.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        this.addSubscription(Observable.create((emitter) -> {
                    RecoverFilePresenter.deleteFilesTask(list, emitter);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(this.view) {
                    @Override
                    public void onError(Throwable e) {
                        // On error, the view's list is left as it was, even though files deleted
                        // before the failure are already gone from disk.
                        super.onError(e);
                        e.printStackTrace();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast("删除失败");
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingCustomMsgDialogOfNoCancelable();
                    }

                    @Override
                    public void onNext(Object o) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingCustomMsgDialogOfNoCancelable();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).removeFiles(list);
                    }
                }));
    }

    @Override
    public void attachView(RecoverFileContract.RecoverFileView view) {
        // The superclass stores the view first, so FileDelEvents delivered after this point find
        // it attached.
        super.attachView(view);
        // Subscribes again on every attach.
        this.subscribeFileDelEvents();
    }

    /**
     * Returns false for a null bean. Otherwise the checks run in a fixed order (type, size, time,
     * source) and stop at the first one that fails.
     */
    public final boolean matchesFilter(FileSelectBean fileInfo) {
        if (fileInfo == null) {
            return false;
        } else {
            File file = fileInfo.getFile();
            // For example, with format "jpg", a file named a.png fails here without its size, time
            // or source being read.
            return !this.matchesType(file) ? false : (!this.inSizeRange(file) ? false : (!this.inTimeRange(file) ? false : this.matchesSource(file)));
        }
    }

    /**
     * Always rejects a folder whose lowercased absolute path contains the lowercased
     * ImageScanDataDao.dataCenterName. When isScanerVideoGalley() is false, it also rejects any
     * folder named DCIM in any letter case, so /sdcard/dcim is skipped as well.
     */
    public final boolean isScannable(File file) {
        return SimplifySetConfigUtil.isScanerVideoGalley() ? !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.dataCenterName.toLowerCase()) : !file.getName().equalsIgnoreCase("DCIM") && !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.dataCenterName.toLowerCase());
    }

    public final boolean matchesType(File file) {
        // The extension is lowercased, but format and its comma-separated parts are compared as
        // they are. So "jpg,png" matches photo.PNG, while "jpg, png" does not match png, because
        // of the leading space.
        String fileType = FileUtils4.getFileExtension(file).toLowerCase();
        // Throws a NullPointerException if format has never been set.
        if (!this.format.equals("全部")) {
            if (this.format.contains(",")) {
                String[] types = this.format.split(",");
                for (String type : types) {
                    if (fileType.equals(type)) {
                        return true;
                    }
                }
                return false;
            } else {
                return fileType.equals(this.format);
            }
        } else {
            return true;
        }
    }

    /**
     * Updates only time, size, format and addTitle. sourceType and fromFilter keep their previous
     * values, which does not matter here because filterAndSort never checks source.
     */
    public void applyFilterNoSource(List<FileSelectBean> dataInfos, int sorttype, long timemin, long timemax,
                                    long sizemin, long sizemax, String format, boolean isAddTitle) {

        this.timeMin = timemin;
        this.timeMax = timemax;
        this.sizeMin = sizemin;
        this.sizeMax = sizemax;
        this.format = format;
        this.addTitle = isAddTitle;
        StringBuilder log = (new StringBuilder()).append("this.sizemin:").append(this.sizeMin);
        log = (new StringBuilder()).append("this.sizemax:").append(this.sizeMax);
        this.view.showFilterLoading();
        RecoverFilePresenter presenter = this;
        this.addSubscription(Observable.just(dataInfos).map((dataInfos1) -> {
                    return presenter.filterAndSort(dataInfos, sorttype, (List) dataInfos1);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<FileSelectBean>>(this.view) {
                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissFilterLoading();
                        StringBuilder log = (new StringBuilder()).append("infos:").append(infos.size());
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showFilterResult(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissFilterLoading();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast("筛选异常");
                        e.printStackTrace();
                        String message = RecoverFilePresenter.this.errorMessage;
                    }
                }));
    }


    /**
     * The strings passed as fileTypes are treated as path substrings, not extensions. For example,
     * "/chatpic/" keeps every bean whose path contains that folder.
     */
    public void filterByPathes(List<FileSelectBean> dataInfos, List<String> fileTypes) {
        this.view.showLoadingDialog();
        this.addSubscription(Observable.just(dataInfos).map((dataInfos1) -> {
                    // filterByPathKeywords receives the captured dataInfos, which is the same list
                    // as dataInfos1.
                    return RecoverFilePresenter.filterByPathKeywords(fileTypes, dataInfos, (List) dataInfos1);
                })
                .compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<List<FileSelectBean>>(this.view) {
                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                        StringBuilder log = (new StringBuilder()).append("infos:").append(infos.size());
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showFilterResult(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).dismissLoadingDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast("筛选异常");
                        e.printStackTrace();
                        String message = RecoverFilePresenter.this.errorMessage;
                    }
                }));
    }

    /**
     * Both bounds are exclusive. With sizeMin 0 and sizeMax 1024, a 1023-byte file passes, while
     * both a 1024-byte file and an empty file fail.
     */
    public final boolean inSizeRange(File file) {
        long size = file.length();
        if (sizeMax == -1)
            return size > sizeMin;
        else
            return size > sizeMin && size < sizeMax;
    }

    /**
     * Checks type, size and time just as matchesFilter does, and leaves out only the matchesSource
     * check.
     */
    public final boolean matchesFilterNoTime(FileSelectBean fileInfo) {
        if (fileInfo == null) {
            return false;
        } else {
            File file = fileInfo.getFile();
            return !this.matchesType(file) ? false : (!this.inSizeRange(file) ? false : this.inTimeRange(file));
        }
    }

    /**
     * Takes File objects rather than beans and runs exportFiles(List, Emitter) with the same
     * progress and percentage handling. Here fromType 0 gives the recover wording and any other
     * value gives export. No analytics event is sent.
     */
    public void recoverPaths(List<File> beans, int fromType) {
        String tag = "恢复";
        if (fromType == 0) {
            tag = "恢复";
        } else {
            tag = "导出";
        }
        view.showWheelProgressDialog(0, "正在努力" + tag + "，请稍等......");
        RecoverFilePresenter presenter = this;
        String finalTag = tag;
        this.addSubscription(Observable.create((emitter) -> {
                    presenter.exportFiles(beans, emitter);
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(null) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).closeWheelProgressDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(finalTag + "失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Integer) {
                            int tt = (Integer) o;
                            // Same truncating percentage as in exportFiles(beans, fromType, type).
                            // For example, 1 copied out of 3 gives 33.
                            int percent = (int) ((double) (tt * 100) / (double) beans.size());
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showWheelProgressDialog(percent, "正在努力" + finalTag + "，已" + finalTag + tt + "个文件");
                        } else if (o instanceof Boolean) {
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).closeWheelProgressDialog();
                            int sucCount = beans.size();
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showExportSuccess(sucCount);
                            SimplifyUtil.addLocalUseNum(sucCount);
                        }

                    }
                }));
    }

    /**
     * Copies each bean's file to the video directory through exportBeans. fromType 1 gives the
     * export wording and any other value gives recover. Success is counted as the full list size.
     */
    public void exportOrRecoverBeans(List<FileSelectBean> beans, int fromType) {
        String tag = "恢复";
        if (fromType == 1) {
            tag = "导出";
        } else {
            tag = "恢复";
        }
        view.showWheelProgressDialog(0, "正在努力" + tag + "，请稍等......");
        RecoverFilePresenter presenter = this;
        String finalTag = tag;
        this.addSubscription(Observable.create((emitter) -> {
                    presenter.exportBeans(beans, emitter);
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(null) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).closeWheelProgressDialog();
                        ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showToast(finalTag + "失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof Integer) {
                            int tt = (Integer) o;
                            int percent = (int) ((double) (tt * 100) / (double) beans.size());
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showWheelProgressDialog(percent, "正在努力" + finalTag + "，已" + finalTag + tt + "个文件");
                        } else if (o instanceof Boolean) {
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).closeWheelProgressDialog();
                            int sucCount = beans.size();
                            ((RecoverContract.ClickListener) RecoverFilePresenter.this.view).showExportSuccess(sucCount);
                            SimplifyUtil.addLocalUseNum(sucCount);
                        }

                    }
                }));
    }


    /**
     * Bus events are observed on the Android main thread, so onFileDeleted updates the view from
     * that thread. The subscription is registered through addSubscription like the other tasks.
     */
    public final void subscribeFileDelEvents() {
        RecoverFilePresenter presenter = this;
        this.addSubscription(RxBus.getInstance().toObservable(FileDelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> presenter.onFileDeleted(event)));
    }

    /**
     * Time window is [timeMin, timeMax). With timeMin 1000 and timeMax 5000, a file modified at
     * 1000 passes and one modified at 5000 fails.
     */
    public final boolean inTimeRange(File file) {
        long time = file.lastModified();
        return time >= this.timeMin && time < this.timeMax;
    }

    // fromFilter picks the path group; for groups 1 and 2 sourceType narrows it further
    public final boolean matchesSource(File file) {
        List<String> paths = new ArrayList();
        switch (fromFilter) {
            // Group 0 applies no path restriction.
            case 0: {
                return true;
            }
            // Group 1: sourceType 1 keeps only paths containing "/chatpic/". Any sourceType other
            // than 1 or 2 rejects every file.
            case 1: {
                if (sourceType == 1) {
                    paths.add("/chatpic/");
                    for (String per : paths) {
                        if (file.getAbsolutePath().contains(per))
                            return true;
                    }
                    return false;
                }
                // sourceType 2 inverts the test: it keeps paths without "/favorite/", and without
                // "/cache/" as well whenever shouldExcludeCache returns true for this path.
                if (sourceType == 2) {
                    paths.add("/favorite/");
                    if (FileTypeChecker.shouldExcludeCache(file.getAbsolutePath()))
                        paths.add("/cache/");
                    for (String per : paths) {
                        if (file.getAbsolutePath().contains(per))
                            return false;
                    }
                    return true;
                }
                return false;
            }
            // Group 2 is exclusion-based: a file passes unless its path contains one of the
            // collected substrings. sourceType 1 excludes chat-picture and qzone folders, and
            // sourceType 2 rejects everything.
            case 2: {
                if (sourceType == 1) {
                    paths.add("/chatpic/");
                    paths.add("/qzone/");
                } else if (sourceType == 2) {
                    return false;
                } else {
                    // Every other sourceType excludes the four AppPaths2 lists, and also the
                    // video-app list when shouldExcludeVideoApps returns true for this path.
                    paths.addAll(Arrays.asList(AppPaths2.EXCLUDED_APP_PATHS));
                    paths.addAll(Arrays.asList(AppPaths2.SOFT_APP_PATHS));
                    paths.addAll(Arrays.asList(AppPaths2.LIVE_APP_PATHS));
                    paths.addAll(Arrays.asList(AppPaths2.EXCLUDED_EXTRA_PATHS));
                    if (FileTypeChecker.shouldExcludeVideoApps(file.getAbsolutePath()))
                        paths.addAll(Arrays.asList(AppPaths2.VIDEO_APP_PATHS));
                }
                for (String per : paths) {
                    if (file.getAbsolutePath().contains(per))
                        return false;
                }
                return true;
            }
            // Groups 3 to 5 each keep only paths containing one fixed folder substring: cache,
            // favorite or qzone.
            case 3: {
                return file.getAbsolutePath().contains("/cache/");
            }
            case 4: {
                return file.getAbsolutePath().contains("/favorite/");
            }
            case 5: {
                return file.getAbsolutePath().contains("/qzone/");
            }
            // Groups 6 to 9 keep a file if its path contains any entry of one AppPaths2 list:
            // live, game, video or soft, in that order.
            case 6: {
                for (String per : Arrays.asList(AppPaths2.LIVE_APP_PATHS)) {
                    if (file.getAbsolutePath().contains(per))
                        return true;
                }
                return false;
            }
            case 7: {
                for (String per : Arrays.asList(AppPaths2.GAME_APP_PATHS)) {
                    if (file.getAbsolutePath().contains(per))
                        return true;
                }
                return false;
            }
            case 8: {
                for (String per : Arrays.asList(AppPaths2.VIDEO_APP_PATHS)) {
                    if (file.getAbsolutePath().contains(per))
                        return true;
                }
                return false;
            }
            case 9: {
                for (String per : Arrays.asList(AppPaths2.SOFT_APP_PATHS)) {
                    if (file.getAbsolutePath().contains(per))
                        return true;
                }
                return false;
            }
            // Any fromFilter value outside 0–9 rejects every file, so matchesFilter returns an
            // empty result.
            default:
                return false;
        }
    }
}
