/*
 * Presenter for a preview screen that runs file actions on an ImageInfo or a file path and reports
 * back through PreviewContract.View. The image actions wrap one ImageInfo in an Observable, do the
 * file work inside map, switch threads with RxUtils.rxSchedulerHelper, and answer in a
 * BaseObserver that closes the dialog the method opened; every subscription is registered with
 * addSubscribe. Results also go out as RxBus events and ZldMobclickAgent analytics calls. Every
 * method dereferences view, so attachView must run first; it passes the view to the base class and
 * subscribes to award, user-info and login events.
 */
package cn.belvotor.chat.recovery.manager;

import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.event.file.FileDelEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class PreviewPresenter extends BasePresenter<PreviewContract.View> implements PreviewContract.Presenter {

    /**
     * Deletes the image: map wraps it in a one-item list for FileCopier.deleteImages and emits 0
     * only as a signal. A null image shows a toast and opens no dialog, so there is nothing to
     * dismiss.
     */
    @Override
    public void saveImage(final ImageInfo imageInfo) {
        if (imageInfo == null) {
            view.showToast("数据异常");
            return;
        }
        view.showLoadingDialogOfNoCancelable();
        addSubscribe(
                Observable.just(imageInfo)
                        .map(res -> {
                            List<ImageInfo> list=new ArrayList<>();
                            list.add(imageInfo);
                            FileCopier.deleteImages(list);
                            return 0;
                        })
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new BaseObserver<Integer>(view) {
                            @Override
                            public void onNext(@NonNull Integer integer) {
                                // On success the no-cancel dialog closes first, then
                                // ImageRemovedEvent goes to RxBus listeners, the export counter is
                                // bumped, the view is told, and the deletion is logged.
                                view.dismissLoadingDialogOfNoCancelable();
                                RxBus.getInstance().post(new ImageRemovedEvent(imageInfo));
                                SimplifyUtil.addExportFileNum();
                                view.onFileDeleted();
                                ZldMobclickAgent.onEvent(view.getViewContext(),
                                        "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // super.onError runs BaseObserver's own handling first; the dialog
                                // still has to be closed here, and the logged failure reason may
                                // be null since Throwable.getMessage() can return null.
                                super.onError(e);
                                view.dismissLoadingDialogOfNoCancelable();
                                ZldMobclickAgent.onEvent(view.getViewContext(),
                                        "Um_Event_DelFailed", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());

                            }
                        })
        );
    }

    /**
     * Resolves a path to share: IMAGECACHE images are first copied to a new JPG name inside
     * FilePaths.sharePath(), while every other type shares getImgPath() unchanged.
     */
    @Override
    public void shareImage(final ImageInfo imageInfo) {
        if (imageInfo == null) {
            view.showToast("数据异常");
            return;
        }
        view.showLoadingDialogOfNoCancelable();
        addSubscribe(
                Observable.just(imageInfo)
                        .map(res -> {
                            String shareFilePath;
                            if (res.getImageType()== ImageType.IMAGECACHE){
                                String sampleDir = FilePaths.sharePath();
                                FileUtils4.createOrExistsDir(sampleDir);
                                shareFilePath = sampleDir + FilePaths.createJpgName();
                                //缓存文件
                                FileCopier.copyImage(res, shareFilePath);
                            }else {
                                shareFilePath = res.getImgPath();
                            }
                            return shareFilePath;
                        })
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new BaseObserver<String>(view) {

                            @Override
                            public void onNext(@NonNull String s) {
                                view.dismissLoadingDialogOfNoCancelable();
                                // ShareFileEvent carries the view context together with the
                                // resolved path.
                                RxBus.getInstance().post(new ShareFileEvent(view.getViewContext(), s));
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.dismissLoadingDialogOfNoCancelable();
                            }
                        })
        );
    }

    /**
     * Copies one image into AppPaths2.exportImageDir and reports the new path. IMAGECACHE entries
     * go through FileCopier.copyImage under a JPG name, and others go through FileCopier.copyFile
     * under a new name that keeps the suffix from getImageSuffix().
     */
    @Override
    public void exportImageToLocal(final ImageInfo imageInfo) {
        if (imageInfo == null) {
            view.showToast("数据异常");
            return;
        }
        view.showWheelProgressDialog(100, "已导出1张照片");
        // The start time anchors the minimum dialog duration checked in onNext.
        final long startTime = System.currentTimeMillis();
        addSubscribe(
                Observable.just(imageInfo)
                        .map(copyfile -> {
                            String outPath;
                            String sampleDir = AppPaths2.exportImageDir + File.separator;
                            FileUtils4.createOrExistsDir(sampleDir);
                            if (copyfile.getImageType()== ImageType.IMAGECACHE){
                                outPath=sampleDir + FilePaths.createJpgName();
                                //直接复制就好了
                                FileCopier.copyImage(copyfile,outPath);
                            }else {
                                new StringBuilder().append("正常图片").append(imageInfo.getImgPath());
                                outPath=sampleDir + FilePaths.createImageName()+copyfile.getImageSuffix().getFileSuffix();
                                //直接复制就好了
                                FileCopier.copyFile(new File(imageInfo.getImgPath()),new File(outPath));
                            }

                            return outPath;
                        })
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new BaseObserver<String>(view) {

                            @Override
                            public void onNext(@NonNull final String outPath) {
                                Runnable runnable = () -> {
                                    view.closeWheelProgressDialog();
                                    view.onExportSuccess(outPath);
                                    SimplifyUtil.addLocalUseNum();
                                };
                                // If the work took over 3000 ms the result shows at once;
                                // otherwise a full 3000 ms delay is added, so a copy that finishes
                                // at 1200 ms shows its result at about 4200 ms.
                                if (System.currentTimeMillis() - startTime > 3000) {
                                    runnable.run();
                                } else {
                                    ThreadUtils.runOnUiThreadDelayed(runnable, 3000);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed copy closes the progress dialog right away, with no
                                // delay, and shows an export-failed toast.
                                super.onError(e);
                                e.printStackTrace();
                                view.closeWheelProgressDialog();
                                view.showToast("导出失败");
                            }
                        })
        );
    }

    /**
     * Copies a video through MediaFileHelper; its callback reports success or failure via
     * showResultAfterDelay, which receives the source path, not the copy's location.
     */
    @Override
    public void exportVideo(String absolutePath) {
        File file = new File(absolutePath);
        view.showWheelProgressDialog(100, "已导出1个视频");
        final long startTime = System.currentTimeMillis();
        MediaFileHelper.copyToVideoDir(view.getViewContext(), file,
                isSuccess -> showResultAfterDelay(absolutePath, startTime, isSuccess));
    }

    /**
     * Deletes synchronously on the calling thread. Under scoped storage, restricted paths are
     * deleted through DocumentsContract using the DocumentFile's URI, and other paths go through
     * FileUtils4.
     */
    @Override
    public void deleteFile(String absolutePath) {
        try {
            //删除文件
            if (PermissionChecker.isScopedStorage() && PermissionChecker.isRestrictedPath(absolutePath)) {
                DocumentFile documentFile = PermissionUtils2.getDocumentFile(PushHelper.getContext(), absolutePath);
                DocumentsContract.deleteDocument(PushHelper.getContext().getContentResolver(), documentFile.getUri());
            } else {
                FileUtils4.deleteFile(absolutePath);
            }
            // The FileDelEvent carries an unselected FileSelectBean for the deleted path.
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(new File(absolutePath));
            bean.setSelected(false);
            RxBus.getInstance().post(new FileDelEvent(bean));
            view.onFileDeleted();
            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_DelSucceeded", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId());
        } catch (Exception e) {
            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_DelFailed", "Um_Key_ClickPosition", "预览页", "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
        }
    }

    /**
     * Sends feedback to dataManager with feeks passed before types. Status 1 shows the server
     * message and calls onFeedbackSuccess, and any other status shows only the message; errors
     * reach ErrorSubscriber first and then close the dialog.
     */
    @Override
    public void feedBackAdd( String types, final String feeks) {
        view.showLoadingDialog();
        addSubscribe(
                dataManager
                        .feedBackAdd(feeks,types)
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
                                view.dismissLoadingDialog();
                            }
                        })
        );
    }

    /**
     * Registers three RxBus listeners that move to the main thread before touching the view.
     * attachView calls this, so each attach adds another set of three subscriptions.
     */
    public final void subscribeToEvents() {
        addSubscribe(RxBus.getInstance().toObservable(AwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onAwardEvent(event))
        );

        addSubscribe(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onUserInfoUpdated(event))
        );

        addSubscribe(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLoginEvent(event))
        );
    }

    @Override
    public void attachView(PreviewContract.View view) {
        super.attachView(view);
        subscribeToEvents();
    }

    // Shows the result no earlier than 3 seconds after the export started
    private void showResultAfterDelay(final String absolutePath, final long startTime, boolean isSuccess) {
        // A successful copy reports its result, and a failed one closes the dialog and shows a toast.
        if (isSuccess) {
            // The runnable checks view and its context again, because it may run up to 3000 ms
            // later when the screen may be gone; in check mode a free recovery use is recorded
            // before the local-use count is bumped.
            Runnable runnable = () -> {
                if (view != null && !view.getViewContext().isDestroyed()) {
                    view.closeWheelProgressDialog();
                    if (SimplifyUtil.checkMode()) {
                        SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
                    }
                    SimplifyUtil.addLocalUseNum();
                    view.onExportSuccess(absolutePath);
                }
            };
            if (System.currentTimeMillis() - startTime > 3000) {
                runnable.run();
            } else {
                ThreadUtils.runOnUiThreadDelayed(runnable, 3000);
            }
        } else {
            // Failure is posted to the UI thread so that the view is touched there whatever thread
            // the copy callback uses, and the dialog closes with no added delay.
            ThreadUtils.runOnUiThread(() -> {
                if (view != null && !view.getViewContext().isDestroyed()) {
                    view.closeWheelProgressDialog();
                    view.showToast("导出失败");
                }
            });
        }
    }

    // 监听看广告的事件,每次现象广告已经看完的时候,影像最大可导出数量
    private void onAwardEvent(AwardEvent event) throws Exception {
        // Passes the event's context and its watch-ad free export count to the view.
        view.onWatchAdAward(event.getContext(),event.getWatchAdFreeExportNum());
    }

    //监听跟新用户信息的事件
    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.refreshUserInfo();
    }

    //监听用户登录的事件
    private void onLoginEvent(LoginEvent event) throws Exception {
        view.refreshUserInfo();
    }

}
