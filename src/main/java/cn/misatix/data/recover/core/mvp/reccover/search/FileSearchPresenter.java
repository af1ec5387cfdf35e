/*
 * Backs the search screen. It takes lists of FileSelectBean from the view and filters, counts,
 * copies or deletes them in Rx chains, then hands the results back to SearchContract.SearchView.
 * The static helpers hold the list work, so they can serve as map functions or as
 * Observable.create bodies. Attaching a view also subscribes to FileDelEvent on the RxBus, so
 * files deleted elsewhere are removed from the list. Every chain is registered through
 * addDisposable, and each instance method uses view, so a view must be attached first.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.MediaFileHelper;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class FileSearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    @Override
    public void attachView(SearchContract.SearchView view) {
        super.attachView(view);
        subscribeFileDeleted();
    }

    @Override
    public void countSelected(List<FileSelectBean> files) {
        addDisposable(Observable.just(files)
                .map(FileSearchPresenter::countSelectedInList)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(view) {
                    @Override
                    public void onNext(Integer count) {
                        view.showSelectedCount(count);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void loadSelectedFiles(List<FileSelectBean> files) {
        addDisposable(Observable.just(files)
                .map(FileSearchPresenter::filterSelectedFiles)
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
     * Type 1 picks the export wording and any other value the recover wording. Only the dialog
     * text differs, because processFilesWithProgress does the same copy either way. The dialog
     * opens at 0 before the chain starts and is closed in onNext or onError.
     */
    @Override
    public void processFiles(List<FileSelectBean> imageInfos, int type) {// 1:导出 其他:恢复
        String operateText = (type == 1 ? "导出" : "恢复");
        view.showWheelProgressDialog(0, "正在努力" + operateText + "，请稍等......");
        addDisposable(Observable.<Integer>create(e -> processFilesWithProgress(imageInfos, operateText, e))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(null) {
                    @Override
                    public void onNext(Integer integer) {
                        view.closeWheelProgressDialog();
                        // The integer is the number of files walked, which equals the list size
                        // when no copy throws.
                        view.showProcessedCount(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.closeWheelProgressDialog();
                    }
                }));
    }


    @Override
    public void loadCheckedFiles(List<FileSelectBean> files) {
        addDisposable(Observable.just(files)
                .map(FileSearchPresenter::filterCheckedFiles)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<FileSelectBean>>(view) {
                    @Override
                    public void onNext(List<FileSelectBean> infos) {
                        view.showCheckedFiles(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Passes content as the first argument to dataManager and relation as the second. Status 1
     * counts as success and also calls onFeedbackSubmitted; any other status only shows the server
     * message. The loading dialog is dismissed in both onNext and onError.
     */
    public void feedBackAdd(String relation, String content) {
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd(content, relation)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.dismissLoadingDialog();
                        if (baseResponse.getStatus() == 1) {
                            view.showToast(baseResponse.getMsg());
                            view.onFeedbackSubmitted();
                        } else {
                            view.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Deletes the files in order and removes the same list from the view only after the single
     * emission. If a delete throws, the remaining files are skipped, the view list is untouched
     * and a failure toast is shown.
     */
    public void deleteFiles(List<FileSelectBean> files) {
        view.showLoadingCustomMsgDialogOfNoCancelable("正在删除");
        addDisposable(Observable.<Object>create(e -> deleteFilesRx(files, e))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Object>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.showToast("删除失败");
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                    }

                    @Override
                    public void onNext(Object o) {
                        view.dismissLoadingCustomMsgDialogOfNoCancelable();
                        view.removeFiles(files);
                    }
                }));
    }

    /**
     * Events are delivered on the main thread so that onFileDeleted can update the view.
     */
    public final void subscribeFileDeleted() {
        addDisposable(RxBus.getDefault().toObservable(FileDelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFileDeleted));
    }

    /**
     * Wraps the event's single file in a list because removeFiles takes a list.
     */
    private void onFileDeleted(FileDelEvent event) throws Exception {
        // 移除被删除的文件
        List<FileSelectBean> filesToRemove = new ArrayList<>();
        filesToRemove.add(event.getFile());
        view.removeFiles(filesToRemove);
    }


    /**
     * Copies each file with copyToPicDirAndScan, with recordCheckModeUsage as the result callback,
     * then posts progress to the main looper, where view updates must run. Progress is computed
     * before index is incremented, so for 4 files the dialog reads 0, 25, 50 and 75 percent with 0
     * to 3 files done. 100 is never posted; onNext closes the dialog instead. An empty list skips
     * the loop and emits 0, so there is no division by zero.
     */
    private void processFilesWithProgress(List<FileSelectBean> imageInfos, String operateText, Emitter e) throws Exception {
        int index = 0;
        for (FileSelectBean currentImage : imageInfos) {
            MediaFileHelper.copyToPicDirAndScan(view.getViewContext(), currentImage.getFile(), success -> recordCheckModeUsage(success));
            final int progress = index * 100 / imageInfos.size();
            // These locals copy the loop values so that the posted lambda captures this file's
            // numbers rather than later ones.
            final int shownIndex = index;
            final SearchContract.SearchView currentView = view;
            new Handler(Looper.getMainLooper()).post(() -> currentView.showWheelProgressDialog(progress, "正在努力" + operateText + "，已" + operateText + shownIndex + "个文件"));
            index++;
        }
        e.onNext(index);
        e.onComplete();
    }

    /**
     * Counts a free recovery against the check-mode quota only when the copy succeeded and
     * checkMode is on. A failed copy uses nothing.
     */
    public static void recordCheckModeUsage(boolean success) {
        if (success) {
            if (SimplifyUtil.checkMode()) {
                SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
            }
        }
    }

    /**
     * Keeps the non-null items whose isSelected is true, in order. An empty input gives an empty
     * list; a null input throws inside map and reaches onError.
     */
    public static List<FileSelectBean> filterCheckedFiles(List<FileSelectBean> originalList) throws Exception {
        List<FileSelectBean> checkedList = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i++) {
            if (originalList.get(i) != null) {
                if (originalList.get(i).isSelected()) {
                    checkedList.add(originalList.get(i));
                }
            }
        }
        return checkedList;
    }

    /**
     * The emitted 0 is only a done signal after the loop; the observer in deleteFiles ignores the
     * value.
     */
    public static void deleteFilesRx(List<FileSelectBean> files, Emitter e) throws Exception {
        for (FileSelectBean deleteFile : files) {
            FileUtils4.deleteFile(deleteFile.getFile());
        }
        e.onNext(0);
        e.onComplete();
    }

    public static List<FileSelectBean> filterSelectedFiles(List<FileSelectBean> originalList) throws Exception {
        List<FileSelectBean> selectedFiles = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i++) {
            if (originalList.get(i) != null) {
                if (originalList.get(i).isSelected()) {
                    selectedFiles.add(originalList.get(i));
                }
            }
        }
        return selectedFiles;
    }

    /**
     * Returns a boxed Integer so the method fits map. For example, [selected, null, unselected,
     * selected] gives 2.
     */
    public static Integer countSelectedInList(List<FileSelectBean> files) throws Exception {
        int count = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i) != null) {
                if (files.get(i).isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }
}
