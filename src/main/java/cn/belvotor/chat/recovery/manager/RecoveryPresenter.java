/*
 * Drives a recovery screen. It loads ads and usage records from the API, gates two buttons behind
 * storage and camera permission checks and dialogs, and submits a picture path for a standard
 * check. It also copies images into a cache folder and forwards RxBus events to the view. Every Rx
 * subscription is registered through addDisposable. Permission refusals are remembered in
 * SPCommonUtil under "is_refuse_write_permission" and "is_refuse_camera_permission", and
 * showPermissionDialog reads them to send the user to system settings instead of asking again.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.view.View;

import cn.misatix.app.general.module.R;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.adevent.HomeFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.adevent.ToolFragmentAdDislikeEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class RecoveryPresenter extends BasePresenter<RecoveryContract2.RecoveryView> implements RecoveryContract2.RecoveryPresenter {
    /**
     * All-files-access settings dialog used by showSettingsDialog; created on first use and kept
     * for later calls.
     */
    public PermissionDialog cameraDialog;
    /**
     * Dialog shared by the storage and camera prompts in showPermissionDialog; its config is
     * swapped on each call.
     */
    public PermissionDialog storageDialog;

    /**
     * Requests ads with argument "2"; if the request fails, the view still receives the single
     * fallback ad from buildDefaultAds.
     */
    @Override
    public void start() {
        // 加载广告
        addDisposable(apiService.getAd("2")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> ads) {
                        view.showAds(ads);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showAds(buildDefaultAds());
                    }
                })
        );

    }

    /**
     * Gates on storage access. On scoped-storage devices without the all-files permission,
     * SimplifyUtil.checkMode chooses between the runtime-permission flow in onWriteClick and the
     * settings dialog; on other devices onWriteClick runs directly.
     */
    @Override
    public void onCameraButtonClick(View view) {
        if (StorageUtil.isScopedStorage()) {
            boolean hasPermission = DeviceUtils.hasStoragePermission();
            if (!hasPermission) {
                if (SimplifyUtil.checkMode()) {
                    onWriteClick(view);
                } else {
                    showSettingsDialog();
                }
            } else {
                // The parameter named view shadows the presenter's field, so this.view is needed
                // to reach the screen.
                this.view.showBtnOfNeedWritePermissionSuccess(view);
            }
        } else {
            onWriteClick(view);
        }
    }

    /**
     * Gates on camera permission; when it is missing, the camera variant (type 2) of the
     * permission dialog is shown.
     */
    @Override
    public void onWriteButtonClick(View view) {
        if (DialogConfig.isCameraGranted()) {
            this.view.showBtnOfNeedCameraPermissionSuccess(view);
        } else {
            showPermissionDialog(view, 2);
        }
    }

    /**
     * requestEach emits one Permission for the single CAMERA name. A grant shows the success state
     * but leaves is_refuse_camera_permission as it was; both kinds of denial set it to true.
     */
    public final void requestCameraPermission(View v) {
        addDisposable(rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            // 用户已经允许该权限
                            view.showBtnOfNeedCameraPermissionSuccess(v);
                        } else if (permission.shouldShowRationale) {
                            // 用户拒绝了该权限
                            SPCommonUtil.set("is_refuse_camera_permission", true);
                        } else {
                            // 用户拒绝了该权限，并且选中以后不再询问
                            AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                            // 存储状态
                            SPCommonUtil.set("is_refuse_camera_permission", true);
                        }
                    }

                    // Errors are swallowed, so a failed request changes neither the view nor the
                    // stored flag.
                    @Override
                    public void onError(Throwable t) {
                    }
                })
        );
    }

    @Override
    public void checkStandard(String picPath) {
        view.showLoadingDialog();
        // Cleared first so that a failed or rejected check leaves no specification from an earlier
        // picture behind.
        SPCommonUtil.set("specification", "");
        //检测规格
        addDisposable(apiService.checkStandard(picPath)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.dismissLoadingDialog();
                        // Status -99 stores the specification but shows the result only if
                        // shouldShowPayEntry or isShowAdFreeRepair is true, otherwise it toasts
                        // the server message. Status 1 stores it and shows the check view. Any
                        // other status only toasts the message. Every branch dismisses the loading
                        // dialog first.
                        if (baseResponse.getStatus() == -99) {
                            CheckStandardBean bean = (CheckStandardBean) baseResponse.getData();
                            // The specification is kept as a JSON string under the key
                            // "specification".
                            SPCommonUtil.set("specification", new Gson().toJson(bean.getSpecification()));
                            new StringBuilder().append("RouteActyUitls.isCheckLoginAndCombo():").append(SchemeRouter.shouldShowPayEntry());
                            if (SchemeRouter.shouldShowPayEntry() || SimplifyUtil.isShowAdFreeRepair()) {
                                view.showStandardResult(bean);
                            } else {
                                view.showToast(baseResponse.getMsg());
                            }
                        } else if (baseResponse.getStatus() == 1) {
                            CheckStandardBean bean = (CheckStandardBean) baseResponse.getData();
                            SPCommonUtil.set("specification", new Gson().toJson(bean.getSpecification()));
                            view.showStandardCheck(bean);
                        } else {
                            view.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base observer handles the error first; the loading dialog shown at
                        // the start is then dismissed here as well.
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                })
        );
    }

    @Override
    public void onPathChosen(String folderPath) {
    }

    /**
     * Runs copyPicsToTmp on the schedulers set by rxSchedulerHelper. On success or failure it only
     * dismisses the loading dialog and does not show one, and on failure it toasts the exception
     * message. The emitted list is the input paths, not the copied files.
     */
    public void copyPicturesAsync(List<String> paths) {
        addDisposable(Observable.just(paths)
                .map(pics -> copyPicsToTmp(paths, pics))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<String>>(view) {
                    @Override
                    public void onNext(List<String> strings) {
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        view.showToast("" + e.getMessage());
                    }
                }));
    }


    /**
     * Expands each path recursively, then copies each image into cacheDir/TmpPic/ under its own
     * name and skips non-images. A file already present in TmpPic is not overwritten. For example,
     * with paths ["/a", "/b"] both holding x.jpg, only /a/x.jpg is copied, because the first copy
     * creates TmpPic/x.jpg.
     */
    private List<String> copyPicsToTmp(List<String> paths, List<String> pics) throws Exception {
        List<File> files = listFiles(paths);
        // 复制至Tmp文件夹
        String tmpPath = view.getViewContext().getCacheDir() + File.separator + "TmpPic/";
        for (File picFile : files) {
            if (ImageUtils.isImage(picFile)) {
                File tmpFile = new File(tmpPath + picFile.getName());
                if (!tmpFile.exists()) {
                    boolean copy = FileUtils4.copyFile(picFile, tmpFile);
                    new StringBuilder().append("copy:").append(copy).append("---").append(tmpFile.getPath());
                }
            }

        }

        // Returns the input paths unchanged, so the pics argument from the map step has no effect
        // on the result.
        return paths;
    }

    /**
     * Fallback for a failed ad request: one banner of type 4 with an empty jump URL.
     */
    public final List<GetAdBean> buildDefaultAds() {
        List<GetAdBean> defaultAds = new ArrayList<>();
        GetAdBean bean1 = new GetAdBean();
        bean1.setId("1");
        bean1.setType(4);
        bean1.setPic_url("http://res.example/company/app/pictext/images/banner/banner1.png");
        bean1.setJump_url("");
        defaultAds.add(bean1);

        return defaultAds;
    }

    /**
     * Shows the storage success state when granted, otherwise the storage variant (type 1) of the
     * permission dialog.
     */
    public void onWriteClick(View v) {
        if (DialogConfig.isStorageGranted()) {
            view.showBtnOfNeedWritePermissionSuccess(v);
        } else {
            showPermissionDialog(v, 1);
        }
    }

    /**
     * Concatenates the recursive listings in input order without removing duplicates, so
     * overlapping paths such as a folder and its subfolder yield repeated files.
     */
    public List<File> listFiles(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            List<File> list = FileUtils4.listFilesRecursive(new File(path));
            files.addAll(list);
        }
        return files;
    }

    /**
     * 加载使用记录
     */
    public void loadUsageRecords() {
        // On failure the view receives null rather than an empty list, so showOperationRecords has
        // to accept null.
        addDisposable(apiService.getUserOperationRecord()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<UserOperationRecordBean>>(view) {
                    @Override
                    public void onNext(List<UserOperationRecordBean> records) {
                        view.showOperationRecords(records);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showOperationRecords(null);
                    }
                })
        );
    }

    @Override
    public void attachView(RecoveryContract2.RecoveryView view) {
        // Each call subscribes a new set of seven bus listeners after the base class has stored
        // the view.
        super.attachView(view);
        subscribeEvents();
    }

    /**
     * Each stream observes on the Android main thread because every handler calls the view
     * directly.
     */
    public final void subscribeEvents() {
        // 登出事件
        addDisposable(RxBus.getDefault()
                .toObservable(LogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogout)
        );
        // 登录事件
        addDisposable(RxBus.getDefault()
                .toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogin)
        );
        // 用户信息更新事件
        addDisposable(RxBus.getDefault()
                .toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated)
        );
        // 工具箱广告不感兴趣事件
        addDisposable(RxBus.getDefault()
                .toObservable(ToolFragmentAdDislikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onToolAdDislike)
        );
        // 首页广告不感兴趣事件
        addDisposable(RxBus.getDefault()
                .toObservable(HomeFragmentAdDislikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHomeAdDislike)
        );
        // 服务配置更新事件
        addDisposable(RxBus.getDefault()
                .toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServiceConfigUpdated)
        );
        // 奖励事件
        addDisposable(RxBus.getDefault()
                .toObservable(AwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAward)
        );
    }

    public final void requestWritePermission(final View v) {
        // requestEach emits one Permission per requested name, here two, so the subscriber's
        // fields accumulate across both emissions and it acts only on the second.
        addDisposable(rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Permission>(view) {
                    // Number of Permission results received so far.
                    private int count;
                    // AND of every granted flag seen; starts true so a single denial makes it
                    // false.
                    private boolean allGranted = true;
                    // OR of every shouldShowRationale flag; true means at least one denial may
                    // still be asked again in-app.
                    private boolean anyRationale;

                    @Override
                    public void onNext(Permission permission) {
                        allGranted &= permission.granted;
                        anyRationale |= permission.shouldShowRationale;
                        // Example: READ granted, then WRITE denied with rationale. The first
                        // emission makes count 1 and returns. The second makes allGranted false
                        // and anyRationale true, so the flag is set without opening settings.
                        if (++count < 2) {
                            return;
                        }
                        // Only a grant of both resets the write-refusal flag. Both kinds of denial set it,
                        // and a permanent denial also opens system settings.
                        if (allGranted) {
                            // 用户已经允许该权限
                            view.showBtnOfNeedWritePermissionSuccess(v);
                            SPCommonUtil.set("is_refuse_write_permission", false);
                        } else if (anyRationale) {
                            // 用户拒绝了该权限
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        } else {
                            // 用户拒绝了该权限，并且选中以后不再询问
                            AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                            // 存储状态
                            SPCommonUtil.set("is_refuse_write_permission", true);
                        }
                    }

                    // Errors are swallowed, leaving the view and the stored flag unchanged.
                    @Override
                    public void onError(Throwable t) {
                    }
                })
        );
    }

    /**
     * 管理所有文件设置弹窗
     */
    public final void showSettingsDialog() {
        // Built once, but its listener is replaced on every call, so repeated calls reuse one
        // dialog with one listener.
        if (cameraDialog == null) {
            cameraDialog = new PermissionDialog(view.getViewContext(), DialogConfig.settingsDialogConfig());
        }
        cameraDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirm hands off to DeviceUtils to request all-files access; cancel does
                // nothing.
                DeviceUtils.requestAllFilesAccess(view.getViewContext());
            }

            @Override
            public void onCancel() {
            }
        });
        cameraDialog.show();
    }

    /**
     * 权限确认弹窗
     */
    public void showPermissionDialog(View v, int type) {
        // Type 1 is storage and type 2 is camera. If the permission is still missing and a refusal
        // was recorded earlier, the user goes to system settings and no in-app dialog appears.
        if (type == 1) {
            boolean refuseWrite = (boolean) SPCommonUtil.get("is_refuse_write_permission", false);
            new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
            if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && refuseWrite) {
                AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read));
                return;
            }
        } else if (type == 2) {
            boolean refusePhoto = (boolean) SPCommonUtil.get("is_refuse_camera_permission", false);
            new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && refusePhoto) {
                AppLinkUtil.showGoSettingDialog(view.getViewContext(), view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                return;
            }
        }


        // The config is reset on every call, so a camera prompt shown earlier does not carry over
        // into a storage prompt.
        if (storageDialog == null) {
            storageDialog = new PermissionDialog(view.getViewContext(), DialogConfig.storageDialogConfig());
        }
        if (type == 1) {
            storageDialog.setConfig(DialogConfig.storageDialogConfig());
        } else if (type == 2) {
            storageDialog.setConfig(DialogConfig.cameraDialogConfig());
        }
        // The listener captures v and type, so confirming requests the permission for the button
        // that opened the dialog. For a type other than 1 or 2, the dialog keeps its previous
        // config and confirming requests nothing.
        storageDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    requestWritePermission(v);
                } else if (type == 2) {
                    requestCameraPermission(v);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        storageDialog.show();

    }

    /**
     * Logout, login and user-info updates all only hide the progress indicator.
     */
    private void onLogout(LogoutEvent event) throws Exception {
        view.hideProgress();
    }

    private void onLogin(LoginEvent event) throws Exception {
        view.hideProgress();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.hideProgress();
    }

    /**
     * Both ad-dislike events switch the view to its no-network state.
     */
    private void onToolAdDislike(ToolFragmentAdDislikeEvent event) throws Exception {
        view.showNoNetwork();
    }

    private void onHomeAdDislike(HomeFragmentAdDislikeEvent event) throws Exception {
        view.showNoNetwork();
    }

    /**
     * A service-config update shows the progress indicator.
     */
    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        view.showProgress();
    }

    private void onAward(AwardEvent event) throws Exception {
        // Opens a page with the event's own context and its watch-ad-free export count, not the
        // view's context.
        view.openPage(event.getContext(), event.getWatchAdFreeExportNum());
    }

}
