/*
 * Runs the permission chain that the web page screen needs before picking an image: storage first,
 * then camera. requestImagePermission and requestCameraAccess report success at once when the
 * permission is already granted. Otherwise a check method either sends the user to a settings
 * dialog or shows an explanation dialog. The settings dialog appears when a refusal was saved in
 * shared preferences and the permission is still missing, and the explanation dialog's confirm
 * button starts the RxPermissions request. Every refusal ends in
 * showRegisterReadWritePermissionsFail on the view, and the saved refusal flags decide whether
 * later attempts skip the explanation dialog.
 */
package cn.misatix.data.business.base.mvp.webview;

import android.Manifest;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.DialogConfig;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.Permission;
import cn.belvotor.chat.recovery.manager.PermissionDialog;
import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

public class WebviewPermissionPresenter extends BasePresenter<WebviewContract.WebviewView>
        implements WebviewContract.WebviewPresenter {
    /**
     * Each dialog is created on first use and reused afterwards; its click listener is replaced on
     * every check.
     */
    public PermissionDialog writePermissionDialog;
    public PermissionDialog cameraPermissionDialog;

    @Override
    public void onUrlParsed(String url) {
    }

    public void checkWritePermission() {
        boolean isRefuseWritePermission = (Boolean) SPCommonUtil.get("is_refuse_write_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        // A saved refusal together with a read permission that is still missing skips the dialog,
        // points the user to system settings and fails the request at once.
        if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRefuseWritePermission) {
            String str = mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read);
            AppLinkUtil.showGoSettingDialog(mView.getViewContext(), str);
            mView.showRegisterReadWritePermissionsFail();
            return;
        } else if (writePermissionDialog == null) {
            writePermissionDialog = new PermissionDialog(mView.getViewContext(), DialogConfig.storagePermissionInfo());
        }
        writePermissionDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                requestReadWritePermission();
            }

            @Override
            public void onCancel() {
                mView.showRegisterReadWritePermissionsFail();
            }
        });
        writePermissionDialog.show();
    }

    /**
     * Asks for read and write storage together and waits for both results before reporting a
     * single outcome.
     */
    public final void requestReadWritePermission() {
        addSubscribe(rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Permission>(mView) {
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Counts the per-permission results still to arrive; the decision runs only
                    // when this reaches zero.
                    private int pending = 2;
                    private Permission denied;

                    @Override
                    public void onNext(Permission permission) {
                        // Keeps the first denial, but a later denial that can still show a
                        // rationale replaces it. For example, read denied for good and then write
                        // denied with a rationale leaves the write result, so no settings dialog
                        // appears.
                        if (!permission.granted && (denied == null || permission.shouldShowRequestPermissionRationale)) {
                            denied = permission;
                        }
                        if (--pending > 0) {
                            return;
                        }
                        if (denied == null) {
                            mView.showRegisterReadWritePermissionsSuccess();
                        } else if (denied.shouldShowRequestPermissionRationale) {
                            SPCommonUtil.set("is_refuse_write_permission", true);
                            mView.showRegisterReadWritePermissionsFail();
                        } else {
                            String str = mView.getViewContext().getResources().getString(R.string.permission_refuse_write_and_read);
                            AppLinkUtil.showGoSettingDialog(mView.getViewContext(), str);
                            SPCommonUtil.set("is_refuse_write_permission", true);
                            mView.showRegisterReadWritePermissionsFail();
                        }
                    }
                }));
    }

    /**
     * Camera counterpart of checkWritePermission, gated by its own saved refusal flag.
     */
    public void checkCameraPermission() {
        boolean isRefuseCameraPermission = (Boolean) SPCommonUtil.get("is_refuse_camera_permission", false);
        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA) && isRefuseCameraPermission) {
            String str = mView.getViewContext().getResources().getString(R.string.permission_refuse_camera);
            AppLinkUtil.showGoSettingDialog(mView.getViewContext(), str);
            mView.showRegisterReadWritePermissionsFail();
            return;
        } else if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new PermissionDialog(mView.getViewContext(), DialogConfig.cameraPermissionInfo());
        }
        cameraPermissionDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission();
            }

            @Override
            public void onCancel() {
                mView.showRegisterReadWritePermissionsFail();
            }
        });
        cameraPermissionDialog.show();
    }

    /**
     * Entry point from the chrome client. On success the view continues the chain by calling
     * requestCameraAccess.
     */
    public void requestImagePermission() {
        if (DialogConfig.isStorageGranted()) {
            mView.showRegisterReadWritePermissionsSuccess();
        } else {
            checkWritePermission();
        }
    }

    /**
     * Second step of the chain, called once storage is granted.
     */
    public void requestCameraAccess() {
        if (DialogConfig.isCameraGranted()) {
            mView.showRegisterCameraPermissionsSuccess();
        } else {
            WebviewPermissionPresenter.this.checkCameraPermission();
        }
    }

    /**
     * Requests a single permission, so each result is decided on its own without counting.
     */
    public final void requestCameraPermission() {
        addSubscribe(rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(mView) {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            mView.showRegisterCameraPermissionsSuccess();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            SPCommonUtil.set("is_refuse_camera_permission", true);
                            mView.showRegisterReadWritePermissionsFail();
                        } else {
                            String str = mView.getViewContext().getResources().getString(R.string.permission_refuse_camera);
                            AppLinkUtil.showGoSettingDialog(mView.getViewContext(), str);
                            SPCommonUtil.set("is_refuse_camera_permission", true);
                            mView.showRegisterReadWritePermissionsFail();
                        }
                    }
                }));
    }

}
