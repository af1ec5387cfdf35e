/*
 * Presenter for a file-recovery screen. It filters and sorts lists of FileSelectBean by format,
 * size, modification time and path source, counts or collects the selected entries, and walks
 * directories to report files with wanted extensions. It also copies selected files into picture,
 * document, video or media directories while showing progress, deletes files, sends feedback, and
 * decides whether export, delete or share may go ahead based on login, free-use counts and ad
 * rewards. Each job is an RxJava observable composed with RxUtils.rxSchedulerHelper, registered
 * through addDisposable, with its results sent to the attached view. The filter fields are shared
 * state: applyFilter or applyTypeFilter writes them first, then the matches* predicates read them
 * while the mapping step runs. attachView subscribes the RxBus event handlers.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.FirstFileGuide;
import cn.misatix.data.http.core.event.UpdateFreeUseNumEvent;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.adevent.ScanPauseAdAwardEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;
import cn.misatix.data.recover.core.utils.FileDirUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Emitter;

/**
 * Implements the RecoverFileContract actions, and all its UI output goes through the inherited
 * view field. Most public operations start one observable and add it through addDisposable, so its
 * subscription is tracked by the base presenter.
 */
public class RecoverFilePresenter2 extends BasePresenter<RecoverFileContract.RecoverFileView> implements RecoverFileContract.RecoverFileActions {

    /**
     * Inclusive lower bound, in milliseconds since the epoch, that isModifiedInRange applies to
     * File.lastModified. The default of 0 admits every file whose timestamp is not negative.
     */
    public long timeMin = 0;

    /**
     * Exclusive upper bound for modification time. It is set when the presenter is constructed, so
     * until a filter call replaces it, a file modified after that moment fails isModifiedInRange.
     */
    public long timeMax = System.currentTimeMillis();

    /**
     * Inclusive lower bound, in bytes, that isSizeInRange applies to File.length.
     */
    public long sizeMin = 0;

    /**
     * Exclusive upper size bound in bytes. The value -1 turns the upper check off, so only sizeMin
     * applies.
     */
    public long sizeMax = -1;

    /**
     * Format selector read by matchesFormat, which calls equals and contains on it. It starts as
     * null, so the filter predicates need applyFilter or applyTypeFilter to have set it first.
     */
    public String format;

    public boolean addTitle;

    /**
     * Created lazily by showExitDialog on its first call and reused for every later call.
     */
    public PermissionDialog permissionDialog;

    /**
     * Source selector that matchesSourceType and filterAndSortByType combine with fromFilter to
     * pick path keywords. Only applyTypeFilter assigns it.
     */
    public int sourceType = 0;

    /**
     * Category selector for matchesSourceType. At the default of 0 every path matches, so the
     * plain applyFilter flow is not narrowed by path.
     */
    public int fromFilter = 0;

    /**
     * Copies exportFiles into the document directory through copyFilesToDocDir. That method emits
     * an Integer count after each file and then a single Boolean. Integers move the wheel dialog
     * forward, and the Boolean schedules the success report.
     */
    public void exportToDocDir(List<FileSelectBean> exportFiles, int type, String exportType) {
        // Taken before the copy starts so onNext can measure how long the export took.
        final long startTime = System.currentTimeMillis();
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        // The observer gets null instead of view, so each callback checks the view itself before
        // using it.
        addDisposable(Observable.create(emitter -> RecoverFilePresenter2.this.copyFilesToDocDir(exportFiles, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(null) {

                    @Override
                    public void onNext(Object progress) {
                        if (progress instanceof Integer) {
                            int progress1 = (int) progress;
                            // Multiplying before dividing keeps whole-percent precision. For
                            // example, 3 of 8 files gives 300 / 8 = 37. With an empty list the
                            // copy loop emits no Integer, so this division never runs with a zero
                            // size.
                            int netTotal = (int) progress * 100 / exportFiles.size();
                            view.showWheelProgressDialog(netTotal, "已导出" + progress1 + "个文件");
                        }
                        if (progress instanceof Boolean) {
                            final Runnable runnable = () -> showExportResult(exportFiles, exportType);
                            // When the copy took longer than 3000 ms, the result shows at once.
                            // Otherwise it is posted a full 3000 ms later. For example, a copy
                            // that finishes after 1 s shows its result at about 4 s.
                            if (System.currentTimeMillis() - startTime > 3000) {
                                runnable.run();
                            } else {
                                ThreadUtils.runOnUiThreadDelayed(runnable, 3000);
                            }
                        }
                    }

                    private void showExportResult(List<FileSelectBean> exportFiles, String exportType) {
                        // The check is needed because the delayed runnable can fire after the view
                        // is detached or its activity is destroyed.
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            int size = exportFiles.size();
                            view.closeWheelProgressDialog();
                            view.showExportSuccess(size);
                            // Adds the requested count to the local usage number, whatever each
                            // single copy callback reported.
                            SimplifyUtil.addLocalUseNum(size);
                            // 导出成功事件(Um_Event_ExportSucceeded)
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base observer handle the error first. The dialog is closed only
                        // while the screen is still alive.
                        super.onError(e);
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            view.closeWheelProgressDialog();
                            // 导出失败事件（Um_Event_ExportFailed）
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                        }
                    }
                }));
    }


    /**
     * Same flow as exportToDocDir, but copyFilesToVideoDir does the work and records check-mode
     * free use through recordFreeUseIfCheckModeB.
     */
    public void exportToVideoDir(List<FileSelectBean> exportFiles, int type, String exportType) {
        final long startTime = System.currentTimeMillis();
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        addDisposable(Observable.create(emitter -> RecoverFilePresenter2.this.copyFilesToVideoDir(exportFiles, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(null) {

                    @Override
                    public void onNext(Object progress) {
                        if (progress instanceof Integer) {
                            int progress1 = (int) progress;
                            // Integer percent of files handled so far. For example, 1 of 4 gives
                            // 25.
                            int netTotal = (int) progress * 100 / exportFiles.size();
                            view.showWheelProgressDialog(netTotal, "已导出" + progress1 + "个文件");
                        }
                        if (progress instanceof Boolean) {
                            final Runnable runnable = () -> showExportResult(exportFiles, exportType);
                            // The 3000 ms threshold and delay match the other export methods, so
                            // the result always appears at least that long after the start.
                            if (System.currentTimeMillis() - startTime > 3000) {
                                runnable.run();
                            } else {
                                ThreadUtils.runOnUiThreadDelayed(runnable, 3000);
                            }
                        }
                    }

                    private void showExportResult(List<FileSelectBean> exportFiles, String exportType) {
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            int size = exportFiles.size();
                            view.closeWheelProgressDialog();
                            view.showExportSuccess(size);
                            SimplifyUtil.addLocalUseNum(size);
                            // 导出成功事件(Um_Event_ExportSucceeded)
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            view.closeWheelProgressDialog();
                            // 导出失败事件（Um_Event_ExportFailed）
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                        }
                    }
                }));
    }


    /**
     * Same flow as exportToDocDir, with copyFilesToMediaDir as the worker and
     * recordFreeUseIfCheckModeA as the per-file callback.
     */
    public void exportToMediaDir(List<FileSelectBean> exportFiles, int type, String exportType) {
        final long startTime = System.currentTimeMillis();
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        addDisposable(Observable.create(emitter -> RecoverFilePresenter2.this.copyFilesToMediaDir(exportFiles, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(null) {

                    @Override
                    public void onNext(Object progress) {
                        if (progress instanceof Integer) {
                            int progress1 = (int) progress;
                            int netTotal = (int) progress * 100 / exportFiles.size();
                            view.showWheelProgressDialog(netTotal, "已导出" + progress1 + "个文件");
                        }
                        if (progress instanceof Boolean) {
                            final Runnable runnable = () -> showExportResult(exportFiles, exportType);
                            // Short exports wait an extra 3000 ms before the success dialog
                            // replaces the wheel.
                            if (System.currentTimeMillis() - startTime > 3000) {
                                runnable.run();
                            } else {
                                ThreadUtils.runOnUiThreadDelayed(runnable, 3000);
                            }
                        }
                    }

                    private void showExportResult(List<FileSelectBean> exportFiles, String exportType) {
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            int size = exportFiles.size();
                            view.closeWheelProgressDialog();
                            view.showExportSuccess(size);
                            SimplifyUtil.addLocalUseNum(size);
                            // 导出成功事件(Um_Event_ExportSucceeded)
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            view.closeWheelProgressDialog();
                            // 导出失败事件（Um_Event_ExportFailed）
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Wraps the single deleted file from the event in a list, because removeFiles takes a list.
     */
    private void onFileDeleted(FileDelEvent fileDel) throws Exception {
        List<FileSelectBean> deleted = new ArrayList<>();
        deleted.add(fileDel.getFile());
        view.removeFiles(deleted);
    }

    /**
     * Event handlers like this one just forward to the view. They run on the main thread because
     * subscribeEvents adds observeOn(mainThread) to each stream.
     */
    private void onFirstFileGuide(FirstFileGuide fileGuide) throws Exception {
        view.onFirstFileGuide();
    }

    private void onLogin(LoginEvent loginEvent) throws Exception {
        view.refreshUserInfo();
    }

    /**
     * Passes the context carried by the award event and its free-export count to the view.
     */
    private void onAwardEvent(AwardEvent awardEvent) throws Exception {
        view.onAwardEvent(awardEvent.getContext(), awardEvent.getWatchAdFreeExportNum());
    }

    /**
     * Forwards the reward for an ad watched while a scan was paused.
     */
    private void onScanPauseAdAward(ScanPauseAdAwardEvent event) throws Exception {
        view.onScanPauseAdAward();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
        view.refreshUserInfo();
    }

    private void onFreeUseNumUpdated(UpdateFreeUseNumEvent updateFreeUseNumEvent) throws Exception {
        view.updateFreeUseNum();
    }

    /**
     * Subscribes to seven RxBus event types, each delivered on the main thread and tied to this
     * presenter through addDisposable. Each call adds a fresh set of subscriptions, so it belongs
     * in attachView.
     */
    public final void subscribeEvents() {
        //文件删除
        addDisposable(RxBus.getDefault().toObservable(FileDelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFileDeleted));
        //第一个文件
        addDisposable(RxBus.getDefault().toObservable(FirstFileGuide.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstFileGuide));
        //登录
        addDisposable(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogin));
        //更新用户信息
        addDisposable(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));
        //广告奖励事件
        addDisposable(RxBus.getDefault().toObservable(AwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAwardEvent));
        //免费使用
        addDisposable(RxBus.getDefault().toObservable(UpdateFreeUseNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFreeUseNumUpdated));
        // Ad reward earned during a paused scan.
        addDisposable(RxBus.getDefault().toObservable(ScanPauseAdAwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanPauseAdAward));
    }

    /**
     * Stores the view before subscribing, so no event handler can reach a view that is not yet
     * set.
     */
    @Override
    public void attachView(RecoverFileContract.RecoverFileView view) {
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Stores the time, size and format bounds in fields before starting, because
     * matchesBasicFilters reads them from those fields while the mapping step runs. sourceType and
     * fromFilter are left as they are, and this path never consults them.
     */
    public void applyFilter(List<FileSelectBean> origins, int filter, long timemin, long timemax, long sizemin, long sizemax, String format, boolean addTitle) {
        this.timeMin = timemin;
        this.timeMax = timemax;
        this.sizeMin = sizemin;
        this.sizeMax = sizemax;
        this.format = format;
        this.addTitle = addTitle;
        view.showFilterLoading();
        // Wraps the list in a one-item observable only to run filterAndSort inside the composed
        // pipeline. The infoList the lambda receives is the same list as origins.
        addDisposable(Observable.just(origins)
                .map(infoList -> filterAndSort(origins, filter, infoList))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {

                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        // Hides the filter spinner before handing the new list to the view.
                        view.dismissFilterLoading();
                        view.showFilterResult(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is hidden too, so the screen is not stuck in a
                        // loading state.
                        view.dismissFilterLoading();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Larger files sort first. Explicit comparisons avoid subtracting two longs and casting to
     * int, which could overflow. File.length is read from disk on every comparison.
     */
    public Comparator<FileSelectBean> sizeDescComparator = (bean, t1) -> {
        if (bean.getFile().length() > t1.getFile().length()) {
            return -1;
        } else if (bean.getFile().length() < t1.getFile().length()) {
            return 1;
        } else {
            return 0;
        }
    };

    /**
     * Smaller files sort first, by the same three-way comparison as sizeDescComparator.
     */
    public Comparator<FileSelectBean> sizeAscComparator = (bean, t1) -> {
        if (bean.getFile().length() > t1.getFile().length()) {
            return 1;
        } else if (bean.getFile().length() < t1.getFile().length()) {
            return -1;
        } else {
            return 0;
        }
    };

    /**
     * Newest first, by File.lastModified.
     */
    public Comparator<FileSelectBean> timeDescComparator = (bean, t1) -> {
        if (bean.getFile().lastModified() > t1.getFile().lastModified()) {
            return -1;
        } else if (bean.getFile().lastModified() < t1.getFile().lastModified()) {
            return 1;
        } else {
            return 0;
        }
    };

    /**
     * Oldest first, by File.lastModified.
     */
    public Comparator<FileSelectBean> timeAscComparator = (bean, t1) -> {
        if (bean.getFile().lastModified() > t1.getFile().lastModified()) {
            return 1;
        } else if (bean.getFile().lastModified() < t1.getFile().lastModified()) {
            return -1;
        } else {
            return 0;
        }
    };

    /**
     * Copies every origin that passes matchesBasicFilters into a new list, then sorts it in place.
     * Filter 0 sorts by size descending, 1 by size ascending, 2 by newest first, and 3 by oldest
     * first. Any other code keeps the input order. Collections.sort is stable, so files with equal
     * keys keep their relative order.
     */
    private List<FileSelectBean> filterAndSort(List<FileSelectBean> origins, int filter, List<FileSelectBean> infoList) throws Exception {
        List<FileSelectBean> list = new ArrayList<>();
        for (FileSelectBean fileBean : origins) {
            if (matchesBasicFilters(fileBean)) {
                list.add(fileBean);
            }
        }
        switch (filter) {
            case 0:
                Collections.sort(list, sizeDescComparator);
                break;
            case 1:
                Collections.sort(list, sizeAscComparator);
                break;
            case 2:
                Collections.sort(list, timeDescComparator);
                break;
            case 3:
                Collections.sort(list, timeAscComparator);
                break;
        }
        return list;
    }

    /**
     * Null beans are dropped. The checks short-circuit in this order: format, then size, then
     * time.
     */
    public final boolean matchesBasicFilters(FileSelectBean fileBean) {
        if (fileBean == null) {
            return false;
        }
        File file = fileBean.getFile();
        return matchesFormat(file) && isSizeInRange(file) && isModifiedInRange(file);
    }

    /**
     * Half-open range. With timeMin = 1000 and timeMax = 2000, a file stamped 1000 passes and one
     * stamped 2000 fails.
     */
    public final boolean isModifiedInRange(File file) {
        return file.lastModified() >= timeMin && file.lastModified() < timeMax;
    }

    /**
     * With sizeMin = 1024 and sizeMax = -1, a 500-byte file fails and a 5000-byte file passes.
     * With sizeMax = 4096, a file of exactly 4096 bytes fails, because the upper bound is
     * exclusive.
     */
    public final boolean isSizeInRange(File file) {
        long fileSize = file.length();
        if (sizeMax == -1) {
            return fileSize >= sizeMin;
        }
        return fileSize >= sizeMin && fileSize < sizeMax;
    }

    /**
     * The file extension is lower-cased, but the selector is not. So a single format must be given
     * in lower case: the format "png" matches photo.PNG, but the format "PNG" matches nothing. The
     * value "全部" accepts every file.
     */
    public final boolean matchesFormat(File file) {
        String fileExt = FileUtils4.getFileExtension(file).toLowerCase();
        if (format.equals("全部")) {
            return true;
        } else if (format.equals("其他")) {
            // 其他文件：非压缩文件
            return !"zip".equals(fileExt) && !"rar".equals(fileExt) && !"7z".equals(fileExt) && !"tar".equals(fileExt);
        } else if (format.contains(",")) {
            // Entries are compared exactly as written, without trimming. For example, "jpg,png"
            // matches a .png file, but "jpg, png" would need the extension " png".
            String[] formats = format.split(",");
            for (String f : formats) {
                if (fileExt.equals(f)) {
                    return true;
                }
            }
            return false;
        } else {
            return fileExt.equals(format);
        }
    }

    /**
     * Counts the selected entries inside the pipeline and shows the count. Errors are only
     * printed, so the displayed count stays as it was.
     */
    @Override
    public void countSelectedFiles(List<FileSelectBean> infoList) {
        addDisposable(Observable.just(infoList)
                .map(RecoverFilePresenter2::countSelected)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {

                    @Override
                    public void onNext(Integer infos) {
                        view.showSelectedCount(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Skips null entries. An empty list gives 0.
     */
    public static Integer countSelected(List<FileSelectBean> infoList) throws Exception {
        int selected = 0;
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i) != null && infoList.get(i).isSelected()) {
                selected += 1;
            }
        }
        return selected;
    }

    /**
     * Collects the selected entries and hands them to showSelectedFiles in list order.
     */
    public void loadSelectedFiles(List<FileSelectBean> infoList) {
        addDisposable(Observable.just(infoList)
                .map(RecoverFilePresenter2::getSelectedFiles)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {

                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        view.showSelectedFiles(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Returns a new list of the non-null selected entries in their original order. The input list
     * is left unchanged.
     */
    public static List<FileSelectBean> getSelectedFiles(List<FileSelectBean> infoList) throws Exception {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i) != null && infoList.get(i).isSelected()) {
                selectedFiles.add(infoList.get(i));
            }
        }
        return selectedFiles;
    }

    /**
     * Same selection as loadSelectedFiles, but the result and the caller's exportType go to
     * showExportFiles.
     */
    @Override
    public void loadExportFiles(List<FileSelectBean> infoList, int exportType) {
        addDisposable(Observable.just(infoList)
                .map(RecoverFilePresenter2::getSelectedFilesForExport)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {

                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        view.showExportFiles(infos, exportType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }


    /**
     * Selection rule identical to getSelectedFiles: non-null and selected, in input order.
     */
    public static List<FileSelectBean> getSelectedFilesForExport(List<FileSelectBean> infoList) throws Exception {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i) != null && infoList.get(i).isSelected()) {
                selectedFiles.add(infoList.get(i));
            }
        }
        return selectedFiles;
    }

    /**
     * Walks each scan root and reports every file whose lower-cased extension is in filterExts
     * through view.addScanFile, one path at a time as it is found. The list emitted at the end
     * only marks completion for scanFilesByType, which ignores its contents.
     */
    private void scanPathsForTypes(List<String> scanpaths, List<String> filterExts, Emitter<List<File>> emitter) throws Exception {
        List<File> scanfiles = new ArrayList<>();
        for (String scanpath : scanpaths) {
            File endFile = new File(scanpath);
            // Roots that are not directories are skipped, and so are roots whose listing returns
            // null, such as unreadable ones.
            if (!FileUtils4.isDirectory(endFile)) {
                continue;
            }
            LinkedList<File> list = new LinkedList<>();
            File[] files = endFile.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // The hidden-file check applies only to files directly under a root. Hidden files
                // found deeper are reported like any others.
                if (!file.isDirectory()) {
                    if (file.isHidden()) {
                        continue;
                    }
                    String fileExtension = FileUtils4.getFileExtension(file).toLowerCase();
                    if (filterExts.contains(fileExtension)) {
                        if (null != view) {
                            view.addScanFile(file.getAbsolutePath());
                        }
                    }
                } else {
                    // Subdirectories rejected by isNotSystemDir are not queued, so nothing below
                    // them is visited.
                    if (isNotSystemDir(file)) {
                        list.add(file);
                    }
                }
                // The queue is drained inside the per-child loop, so each top-level subdirectory
                // is walked breadth-first to the end before the next top-level entry is looked at.
                while (!list.isEmpty()) {
                    File[] children = list.removeFirst().listFiles();
                    // A directory that cannot be listed is skipped without stopping the walk.
                    if (children == null) {
                        continue;
                    }
                    for (File fileIndex : children) {
                        if (fileIndex.isDirectory()) {
                            if (isNotSystemDir(fileIndex)) {
                                list.add(fileIndex);
                            }
                        } else {
                            String fileExtension = FileUtils4.getFileExtension(fileIndex).toLowerCase();
                            if (filterExts.contains(fileExtension)) {
                                if (null != view) {
                                    view.addScanFile(fileIndex.getAbsolutePath());
                                }
                            }
                        }

                    }
                }
            }
        }
        // Emitting and then completing lets the subscriber close the loading dialog.
        emitter.onNext(scanfiles);
        emitter.onComplete();
    }

    /**
     * 判断是否是系统文件夹
     *
     * @param file 文件夹
     * @return boolean
     */
    public final boolean isNotSystemDir(File file) {
        // With the video-gallery scan setting on, only paths containing the data-center name, in
        // any letter case, are excluded. With it off, directories named DCIM in any case are
        // excluded as well. For example, /sdcard/DCIM is walked only when the setting is on.
        if (SimplifySetConfigUtil.isScanerVideoGalley()) {
            return !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.dataCenterName.toLowerCase());
        }
        return !file.getName().equalsIgnoreCase("DCIM") && !file.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.dataCenterName.toLowerCase());
    }

    /**
     * Starts the extension scan. Found files reach the view during the walk, and onNext only
     * closes the loading dialog and signals the end of the scan.
     */
    @Override
    public void scanFilesByType(List<String> scanpaths, List<String> filterExts) {
        addDisposable(Observable.<List<File>>create(emitter -> RecoverFilePresenter2.this.scanPathsForTypes(scanpaths, filterExts, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<File>>(view) {

                    @Override
                    public void onNext(List<File> files) {
                        view.dismissLoadingDialog();
                        view.onScanFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base error handling, closes the loading dialog and shows the
                        // scan-failure string.
                        view.dismissLoadingDialog();
                        view.showToast(view.getViewContext().getString(R.string.scan_file_fail));
                    }
                }));
    }

    /**
     * Counts entries under the given paths with deleteFilesCount and shows the total to the view.
     */
    @Override
    public void scanPaths(List<String> scanpaths) {
        addDisposable(Observable.<Integer>create(emitter -> deleteFilesCount(scanpaths, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {

                    @Override
                    public void onNext(Integer total) {
                        view.showScanTotal(total);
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
     * Runs one FileDirUtils fork/join task per path, on a ForkJoinPool created for this call, and
     * waits for each result in turn. The Long results are added into an int with +=, which narrows
     * silently, so a sum above Integer.MAX_VALUE wraps to a negative number. An empty path list
     * emits 0.
     */
    public static void deleteFilesCount(List<String> futi, Emitter<Integer> emitter) throws Exception {
        int totalCount = 0;
        ForkJoinPool forkJoinPool = new ForkJoinPool();
        for (String s : futi) {
            File file = new File(s);
            FileDirUtils task = new FileDirUtils(file);
            Long invoke = forkJoinPool.invoke(task);
            totalCount += invoke.longValue();
        }
        emitter.onNext(totalCount);
        emitter.onComplete();
    }

    /**
     * Picture-directory export with the same progress and result flow as exportToDocDir. Its
     * per-file callback, onCopyResult, records nothing.
     */
    @Override
    public void exportFiles(List<FileSelectBean> exportFiles, int type, String exportType) {
        final long startTime = System.currentTimeMillis();
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        addDisposable(Observable.create(emitter -> RecoverFilePresenter2.this.exportFilesToDir(exportFiles, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(null) {

                    @Override
                    public void onNext(Object progress) {
                        if (progress instanceof Integer) {
                            int progress1 = (int) progress;
                            int netTotal = (int) progress * 100 / exportFiles.size();
                            view.showWheelProgressDialog(netTotal, "已导出" + progress1 + "个文件");
                        }
                        if (progress instanceof Boolean) {
                            final Runnable runnable = () -> showExportResult(exportFiles, exportType);
                            // Same 3000 ms rule as the other exports: a fast copy is followed by a
                            // fixed 3000 ms wait.
                            if (System.currentTimeMillis() - startTime > 3000) {
                                runnable.run();
                            } else {
                                ThreadUtils.runOnUiThreadDelayed(runnable, 3000);
                            }
                        }
                    }

                    private void showExportResult(List<FileSelectBean> exportFiles, String exportType) {
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            int size = exportFiles.size();
                            view.closeWheelProgressDialog();
                            view.showExportSuccess(size);
                            SimplifyUtil.addLocalUseNum(size);
                            // 导出成功事件(Um_Event_ExportSucceeded)
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            view.closeWheelProgressDialog();
                            // 导出失败事件（Um_Event_ExportFailed）
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ExportFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_Type", exportType, "Um_Key_ExportQuantity", exportFiles.size() + "", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                        }
                    }
                }));
    }


    /**
     * Each copy call gets the view context, so the view must stay attached while this loop runs.
     * The index is emitted after each call, whatever that copy's result is.
     */
    private void exportFilesToDir(List<FileSelectBean> exportFiles, Emitter<Object> emitter) throws Exception {
        int index = 0;
        for (FileSelectBean fileBean : exportFiles) {
            MediaFileHelper.copyToPicDirAndScan(view.getViewContext(), fileBean.getFile(), result -> onCopyResult(result));
            index += 1;
            emitter.onNext(index);
        }
        // The Boolean marks the end of the loop, and onNext reacts to it by showing the success
        // report.
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Document-directory worker. Each successful copy may record check-mode free use through
     * recordFreeUseIfCheckModeC.
     */
    private void copyFilesToDocDir(List<FileSelectBean> exportFiles, Emitter<Object> emitter) throws Exception {
        int index = 0;
        for (FileSelectBean fileBean : exportFiles) {
            MediaFileHelper.copyToDocDir(view.getViewContext(), fileBean.getFile(), result -> recordFreeUseIfCheckModeC(result));
            index += 1;
            emitter.onNext(index);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Video-directory worker using recordFreeUseIfCheckModeB as its per-file callback.
     */
    private void copyFilesToVideoDir(List<FileSelectBean> exportFiles, Emitter<Object> emitter) throws Exception {
        int index = 0;
        for (FileSelectBean fileBean : exportFiles) {
            MediaFileHelper.copyToVideoDir(view.getViewContext(), fileBean.getFile(), result -> recordFreeUseIfCheckModeB(result));
            index += 1;
            emitter.onNext(index);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }


    /**
     * Media-directory worker using recordFreeUseIfCheckModeA as its per-file callback.
     */
    private void copyFilesToMediaDir(List<FileSelectBean> exportFiles, Emitter<Object> emitter) throws Exception {
        int index = 0;
        for (FileSelectBean fileBean : exportFiles) {
            MediaFileHelper.copyToMediaDir(view.getViewContext(), fileBean.getFile(), result -> recordFreeUseIfCheckModeA(result));
            index += 1;
            emitter.onNext(index);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Empty callback, so copies made by exportFilesToDir do not touch the free-use count.
     */
    public static void onCopyResult(boolean result) {

    }

    /**
     * Counts one free recovery only when the copy succeeded and check mode is on. A failed copy or
     * check mode being off records nothing.
     */
    public static void recordFreeUseIfCheckMode(boolean result) {
        if (result) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }

    /**
     * Same logic as recordFreeUseIfCheckMode: success plus check mode records one use.
     */
    public static void recordFreeUseIfCheckModeA(boolean result) {
        if (result) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }

    /**
     * Identical logic, passed by copyFilesToVideoDir.
     */
    public static void recordFreeUseIfCheckModeB(boolean result) {
        if (result) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }

    /**
     * Identical logic, passed by copyFilesToDocDir.
     */
    public static void recordFreeUseIfCheckModeC(boolean result) {
        if (result) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }


    /**
     * Submits feedback. The data manager takes the content first and the contact second, the
     * reverse of this method's parameters. The server message is shown whatever the status is, and
     * only status 1 also calls onFeedbackSuccess.
     */
    public void feedBackAdd(String relation, String content) {
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd(content, relation)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {

                    @Override
                    public void onNext(BaseResponse data) {
                        view.dismissLoadingDialog();
                        if (data.getStatus() == 1) {
                            view.showToast(data.getMsg());
                            view.onFeedbackSuccess();
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base subscriber handles the error first, and then the loading dialog
                        // is closed.
                        view.dismissLoadingDialog();
                    }
                }));

    }

    /**
     * Path keywords shared by filterAndSortByType and matchesSourceType. filterAndSortByType
     * resets it at the start of each pass. Several matchesSourceType branches then append to it or
     * replace it for every file they check, so later files in the same pass see a longer list.
     */
    public List<String> pathFilters = new ArrayList<>();

    // 按筛选类型与来源检查文件路径是否符合条件
    public final boolean matchesSourceType(File file) {
        // value starts true for the exclusion branches, which pass a file unless a keyword is
        // found. matched starts false for the inclusion branches, which pass a file only if a
        // keyword is found.
        boolean value = true;
        boolean matched = false;
        switch (fromFilter) {
            case 0:
                return true;
            // Inclusion and exclusion by source. Source 1 requires "/chatpic/" in the path. Source
            // 2 rejects cache files under "/cache/" and any path containing a keyword. Any other
            // source rejects every file.
            case 1:
                if (sourceType == 1) {
                    pathFilters.add("/chatpic/");
                    for (String pathFilter : pathFilters) {
                        if (file.getAbsolutePath().contains(pathFilter)) {
                            matched = true;
                        }
                    }
                    return matched;
                } else if (sourceType == 2) {
                    pathFilters.add("/favorite/");
                    if (FileTypeChecker.isCacheFile(file.getAbsolutePath()) && file.getAbsolutePath().contains("/cache/")) {
                        value = false;
                    }
                    for (String pathFilter : pathFilters) {
                        if (file.getAbsolutePath().contains(pathFilter)) {
                            value = false;
                        }
                    }
                    return value;
                }
                return false;
            // Exclusion list. The file passes only if its absolute path contains none of the
            // keywords. For example, with source 1, /x/qzone/a.jpg fails. The WeChat path keywords
            // are added only when the file itself is on a WeChat path.
            case 2:
                if (sourceType == 1) {
                    pathFilters.add("/chatpic/");
                    pathFilters.add("/qzone/");
                } else if (sourceType == 2) {
                    // Source 2 rejects every file in this category, whatever the keywords are.
                    value = false;
                } else if (sourceType == 4) {
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AUDIO));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AppType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.MediaType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.ZipTypes));
                } else {
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.IMAGE));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AppType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.MediaType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.ZipTypes));
                    if (FileTypeChecker.isWeChatPath(file.getAbsolutePath())) {
                        pathFilters.addAll(Arrays.asList(FileTypeSuccess.WECHAT_PATH));
                    }
                }
                for (String pathFilter : pathFilters) {
                    if (file.getAbsolutePath().contains(pathFilter)) {
                        value = false;
                    }
                }
                return value;
            // Categories 3 to 5 are plain substring checks on the absolute path.
            case 3:
                return file.getAbsolutePath().contains("/cache/");
            case 4:
                return file.getAbsolutePath().contains("/favorite/");
            case 5:
                return file.getAbsolutePath().contains("/qzone/");
            // Categories 6 to 9 pass a file if any keyword from the chosen FileTypeSuccess group
            // appears in its path.
            case 6:
                pathFilters = Arrays.asList(FileTypeSuccess.MediaType);
                for (String pathFilter : pathFilters) {
                    if (file.getAbsolutePath().contains(pathFilter)) {
                        matched = true;
                    }
                }
                return matched;
            // For source 4 the audio keywords are appended to the existing list. For other sources
            // the list is replaced with the video group.
            case 7:
                if (sourceType == 4) {
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AUDIO));
                } else {
                    pathFilters = Arrays.asList(FileTypeSuccess.VIDEO);
                }
                for (String pathFilter : pathFilters) {
                    if (file.getAbsolutePath().contains(pathFilter)) {
                        matched = true;
                    }
                }
                return matched;
            case 8:
                pathFilters = Arrays.asList(FileTypeSuccess.WECHAT_PATH);
                for (String pathFilter : pathFilters) {
                    if (file.getAbsolutePath().contains(pathFilter)) {
                        matched = true;
                    }
                }
                return matched;
            case 9:
                pathFilters = Arrays.asList(FileTypeSuccess.AppType);
                for (String pathFilter : pathFilters) {
                    if (file.getAbsolutePath().contains(pathFilter)) {
                        matched = true;
                    }
                }
                return matched;
            default:
                return false;
        }
    }

    /**
     * The path check runs last and only for files that already pass format, size and time, so the
     * keyword list is touched less often.
     */
    public final boolean matchesAllFilters(FileSelectBean fileBean) {
        if (fileBean == null) {
            return false;
        }
        File file = fileBean.getFile();
        return matchesFormat(file) && isSizeInRange(file) && isModifiedInRange(file) && matchesSourceType(file);
    }

    /**
     * Resets pathFilters, seeds it for the filter type and source as matchesSourceType expects,
     * then keeps the origins that pass matchesAllFilters and sorts them with the same codes as
     * filterAndSort. Types 3, 4 and 5 leave the list empty, because matchesSourceType checks fixed
     * substrings for them.
     */
    private List<FileSelectBean> filterAndSortByType(int filterType, int souceType, List<FileSelectBean> origins, int filter, List<FileSelectBean> infoList) throws Exception {
        List<FileSelectBean> list = new ArrayList<>();
        pathFilters = new ArrayList<>();
        // 按筛选类型与来源准备路径关键字
        switch (filterType) {
            case 1:
                if (souceType == 1) {
                    pathFilters.add("/chatpic/");
                } else if (souceType == 2) {
                    pathFilters.add("/favorite/");
                }
                break;
            case 2:
                if (souceType == 1) {
                    pathFilters.add("/chatpic/");
                    pathFilters.add("/qzone/");
                } else if (souceType == 4) {
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AUDIO));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AppType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.MediaType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.ZipTypes));
                } else if (souceType != 2) {
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.IMAGE));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AppType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.MediaType));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.ZipTypes));
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.WECHAT_PATH));
                }
                break;
            case 6:
                pathFilters = Arrays.asList(FileTypeSuccess.MediaType);
                break;
            case 7:
                if (souceType == 4) {
                    pathFilters.addAll(Arrays.asList(FileTypeSuccess.AUDIO));
                } else {
                    pathFilters = Arrays.asList(FileTypeSuccess.VIDEO);
                }
                break;
            case 8:
                pathFilters = Arrays.asList(FileTypeSuccess.WECHAT_PATH);
                break;
            case 9:
                pathFilters = Arrays.asList(FileTypeSuccess.AppType);
                break;
        }

        for (FileSelectBean fileBean : origins) {
            if (matchesAllFilters(fileBean)) {
                list.add(fileBean);
            }
        }
        switch (filter) {
            case 0:
                Collections.sort(list, sizeDescComparator);
                break;
            case 1:
                Collections.sort(list, sizeAscComparator);
                break;
            case 2:
                Collections.sort(list, timeDescComparator);
                break;
            case 3:
                Collections.sort(list, timeAscComparator);
                break;
        }
        return list;
    }

    /**
     * Stores every bound plus sourceType and fromFilter before starting, because matchesAllFilters
     * reads all of them from the fields during the mapping step.
     */
    public void applyTypeFilter(List<FileSelectBean> origins, int filter, long timemin, long timemax, long sizemin, long sizemax, String format, boolean addTitle, int sourceType, int fromFilter) {
        this.timeMin = timemin;
        this.timeMax = timemax;
        this.sizeMin = sizemin;
        this.sourceType = sourceType;
        this.fromFilter = fromFilter;
        this.sizeMax = sizemax;
        this.format = format;
        this.addTitle = addTitle;
        view.showFilterLoading();
        // fromFilter and sourceType are passed explicitly as well, so the keyword seeding uses the
        // same values that were just stored.
        addDisposable(Observable.just(origins)
                .map(infoList -> filterAndSortByType(fromFilter, sourceType, origins, filter, infoList))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {

                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        view.dismissFilterLoading();
                        view.showFilterResult(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissFilterLoading();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Keeps only the origins whose path contains one of the keywords and shows the result in the
     * same filter-result slot as the other filters.
     */
    public void filterByPaths(List<FileSelectBean> origins, List<String> keywords) {
        view.showLoadingDialog();
        addDisposable(Observable.just(origins)
                .map(infos -> filterByPathKeywords(keywords, origins, infos))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {

                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        view.dismissLoadingDialog();
                        view.showFilterResult(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * An empty keyword list returns origins itself, the same list with any null entries in it, not
     * a copy. Otherwise a new list is built in origin order. For example, with the keywords "/a/"
     * and "/b/", the file /x/a/b/f is added once.
     */
    public static List<FileSelectBean> filterByPathKeywords(List<String> pathKeys, List<FileSelectBean> origins, List<FileSelectBean> infos) throws Exception {
        List<FileSelectBean> paths = new ArrayList<>();
        if (!pathKeys.isEmpty()) {
            for (FileSelectBean fileBean : origins) {
                for (String s : pathKeys) {
                    // Null entries are skipped. A file whose path contains several keywords is
                    // added only once.
                    if (fileBean == null || !fileBean.getFile().getAbsolutePath().contains(s)) {
                        continue;
                    }
                    paths.add(fileBean);
                    break;
                }
            }
        } else {
            paths = origins;
        }
        return paths;
    }

    /**
     * Deletes the given entries behind a dialog that cannot be cancelled. On success the whole
     * list is removed from the view and its size is added to the local usage count, whatever each
     * deletion did.
     */
    public void deleteSelected(List<FileSelectBean> adapterList) {
        view.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addDisposable(Observable.create(emitter -> deleteFiles(adapterList, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(view) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.showToast("删除失败");
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        // 删除失败事件（Um_Event_DelFailed）
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "扫描页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        SimplifyUtil.addLocalUseNum(adapterList.size());
                        view.removeFiles(adapterList);
                        // 删除成功事件（Um_Event_DelSucceeded）
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "扫描页", "Um_Key_UserID", SimplifyUtil.getUserId());                    }
                }));
    }

    /**
     * Under scoped storage, files in Android data paths are deleted through ContentUriResolver
     * with the app's authority, and all others through FileUtils4. An exception from any entry
     * stops the loop, leaves earlier deletions done and goes to onError. A single 0 is emitted
     * only after every entry has been handled.
     */
    public static void deleteFiles(List<FileSelectBean> adapterList, Emitter<Object> emitter) throws Exception {
        for (FileSelectBean entity : adapterList) {
            if (PermissionChecker.isScopedStorage() && PermissionChecker.isAndroidDataPath(entity.getFile().getPath())) {
                String authority = PushHelper.getAuthority();
                ContentUriResolver.deleteByPath(authority, entity.getFile().getPath());
            } else {
                FileUtils4.deleteFile(entity.getFile());
            }
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Picture-directory export for plain File lists. copyFilesToPicDir posts its own progress to
     * the UI thread, so the observer only handles the final Boolean and errors.
     */
    public void exportFilesToPicDir(List<File> exportFiles, int type) {
        view.showWheelProgressDialog(0, "正在努力导出，请稍等......");
        addDisposable(Observable.<Boolean>create(emitter -> RecoverFilePresenter2.this.copyFilesToPicDir(exportFiles, "导出", emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Boolean>(null) {

                    @Override
                    public void onNext(Boolean progress) {
                        // The view may have gone away while copying, so the dialog and the done
                        // callback run only when it is still present and not destroyed.
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            view.closeWheelProgressDialog();
                            view.onExportDone();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        if (RecoverFilePresenter2.this.view != null && !view.getViewContext().isDestroyed()) {
                            view.closeWheelProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void checkStoragePermission() {
        // If permission is already granted, the success path runs at once. Otherwise the
        // explanation dialog is shown, which can lead to the runtime request.
        if (DialogConfig.isStoragePermissionGranted()) {
            view.showRegisterReadWritePermissionsSuccess();
            return;
        } else {
            showExitDialog();
        }
    }

    /**
     * Checks an export, delete or share request before dispatching it. opType 2 means delete, 3
     * means share, and anything else means export, which only changes the toast wording and the
     * final view call. It stops on an empty list or a missing required login, then collects the
     * selection inside the pipeline.
     */
    public void handleExportRequest(List<FileSelectBean> adapterList, int opType, int freenums) {
        String actionName = "导出";
        if (opType == 2) {
            actionName = "删除";
        } else if (opType == 3) {
            actionName = "分享";
        }
        if (ListUtils.isNullOrEmpty(adapterList)) {
            view.showToast("暂无可" + actionName + "的照片");
            return;
        }
        // Login is checked only when the configuration requires it. Without a login, the VIP page
        // is opened with the view context cast to BaseActivity.
        if (SimplifyUtil.needLogin()) {
            if (!SimplifyUtil.checkLogin()) {
                view.showToast("请先登录");
                VipPageLauncher.launch((BaseActivity) view.getViewContext());
                return;
            }
        }
        String finalActionName = actionName;
        // Written by selectUpToFreeNum inside the map step and read in onNext. An AtomicBoolean
        // gives the lambda an effectively final holder it can change.
        AtomicBoolean isAllFree = new AtomicBoolean(true);
        addDisposable(Observable.just(adapterList).map(infoList -> selectUpToFreeNum(freenums, isAllFree, infoList))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {

                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        // A non-empty list with nothing selected ends here, with a prompt to
                        // select files.
                        if (ListUtils.isNullOrEmpty(infos)) {
                            view.showToast("请先选中需要" + finalActionName + "的文件");
                            return;
                        }
                        // When all recovery is free through ads, the free-number check is skipped.
                        if (SimplifyUtil.isAdRecoverAllFree()) {
                            dispatchExport(infos, opType);
                        } else {

                            if (isAllFree.get()) {
                                dispatchExport(infos, opType);
                                return;
                            }
                            // At least one selected item lies beyond the free range, so
                            // exportWithAdCheck decides between proceeding and showing an ad or
                            // free-number dialog.
                            exportWithAdCheck(infos, opType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("数据异常：" + e.getMessage());
                    }
                }));
    }

    /**
     * Sends the files to the view callback for the operation: 2 deletes, 3 shares, anything else
     * exports.
     */
    public final void dispatchExport(List<FileSelectBean> infos, int opType) {
        if (opType == 2) {
            view.onDeleteSelected(infos);
        } else if (opType == 3) {
            view.onShareSelected(infos);
        } else {
            view.onExportSelected(infos);
        }
    }

    /**
     * Clears isAllFree when any selected item's position in the full list is freeNum or higher.
     * The position counts unselected and null entries too. For example, with freeNum = 3 and
     * selections at positions 0 and 4, 4 >= 3 clears the flag. With freeNum = 0, any selection
     * clears it.
     */
    public static List<FileSelectBean> selectUpToFreeNum(int freeNum, AtomicBoolean isAllFree, List<FileSelectBean> infoList) throws Exception {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i) != null && infoList.get(i).isSelected()) {
                selectedFiles.add(infoList.get(i));
                if (i >= freeNum) {
                    isAllFree.set(false);
                }
            }
        }
        return selectedFiles;
    }

    /**
     * The listener is set again on every call, and the cancel button does nothing. Only confirm
     * goes on to the runtime permission request.
     */
    public void showExitDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(view.getViewContext(), DialogConfig.getDialogConfig());
        }
        permissionDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                requestStoragePermission();
            }

        });
        permissionDialog.show();
    }

    /**
     * Requests read and write storage together and receives one combined result. If granted, the
     * success callback runs. If denied permanently, meaning no rationale may be shown, a
     * go-to-settings dialog appears. A denial that can still be explained does nothing. Errors are
     * absorbed by the empty onError.
     */
    public final void requestStoragePermission() {
        addDisposable(rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Permission>(view) {

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            view.showRegisterReadWritePermissionsSuccess();
                        } else if (!permission.shouldShowRationale) {
                            AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources()
                                    .getString(R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Gating applies when a pay entry is shown and recovery is not free, or when ad-free recovery
     * is offered. Otherwise the request goes straight through. Within gating, the checkIsGoh flag
     * bypasses the limits. Otherwise a selection no larger than the one-ad free count proceeds.
     * For example, with a free count of 5, 3 files go ahead and 8 files get the ad dialog or the
     * free-number dialog.
     */
    public void exportWithAdCheck(List<FileSelectBean> infos, int opType) {
        if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree())
                || SimplifyUtil.isShowAdFreeReorecover()) {
            if (SimplifyUtil.needLogin()) {
                if (!SimplifyUtil.checkLogin()) {
                    String loginSchemeUrl = SchemeRouter.getLoginSchemeUrl();
                    // With no login link configured, the request ends silently, without
                    // dispatching or any message.
                    if (TextUtils.isEmpty(loginSchemeUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginSchemeUrl));
                    view.getViewContext().startActivity(intent);
                    return;
                }
            }
            if (SimplifyUtil.checkIsGoh()) {
                dispatchExport(infos, opType);
            } else {
                SimplifyUtil.checkMode();
                SimplifyAccountNumUtil.getRecoverFreeNum();
                final int watchAdFreeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                if (opType == 2) {
                    if (infos.size() <= watchAdFreeExportNum) {
                        view.onDeleteSelected(infos);
                    } else {
                        // The ad dialog needs both the ad option and a positive free count.
                        // Otherwise the free-number dialog opens with code 4, whereas the share
                        // branch passes 0.
                        if (SimplifyUtil.isShowAdFreeReorecover() && watchAdFreeExportNum > 0) {
                            view.showWatchAdDialog(watchAdFreeExportNum);
                        } else {
                            view.showFreeNumDialog("",4);
                        }
                    }
                } else if (opType == 3) {
                    if (infos.size() <= watchAdFreeExportNum) {
                        view.onShareSelected(infos);
                    } else {
                        if (SimplifyUtil.isShowAdFreeReorecover() && watchAdFreeExportNum > 0) {
                            view.showWatchAdDialog(watchAdFreeExportNum);
                        } else {
                            view.showFreeNumDialog("",0);
                        }
                    }
                } else {
                    if (infos.size() <= watchAdFreeExportNum) {
                        view.onExportSelected(infos);
                    } else {
                        // The export branch reaches the same outcomes as delete, through nested
                        // checks.
                        if (SimplifyUtil.isShowAdFreeReorecover()) {
                            if (watchAdFreeExportNum > 0) {
                                view.showWatchAdDialog(watchAdFreeExportNum);
                            } else {
                                view.showFreeNumDialog("",4);
                            }
                        } else {
                            view.showFreeNumDialog("",4);
                        }
                    }
                }
            }
        } else {
            dispatchExport(infos, opType);
        }

    }

    /**
     * Copies each file to the picture directory and updates the wheel from the loop on the UI thread.
     */
    private void copyFilesToPicDir(List<File> exportFiles, String actionName, Emitter<Boolean> emitter) throws Exception {
        // The percentage is computed before index is incremented, so with 4 files the wheel shows
        // 0, 25, 50 and 75. The finished state comes from the Boolean below, which closes the
        // dialog.
        int index = 0;
        for (File file : exportFiles) {
            MediaFileHelper.copyToPicDirAndScan(view.getViewContext(), file, result -> recordFreeUseIfCheckMode(result));
            int netTotal = index * 100 / exportFiles.size();
            // Fixes the current count in a final local so the posted UI task shows this
            // iteration's value.
            final int done = index;
            ThreadUtils.runOnUiThread(() -> {
                // The task runs later on the UI thread, so it checks the view again before using
                // it.
                if (view != null) {
                    view.showWheelProgressDialog(netTotal, "正在努力" + actionName + "，已" + actionName + done + "个文件");
                }
            });
            index += 1;
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

}
