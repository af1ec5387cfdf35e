/*
 * Checks and requests runtime permissions through the inherited rxPermissions and reports results
 * to the view. checkPermission requests one permission and reacts to each result, while
 * refreshPermissionStatus marks every item with its current grant state and hands that same list
 * back. Both paths use mView, so a view has to be attached before either is called.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.Permission;
import cn.belvotor.chat.recovery.manager.PermissionDialog;
import cn.belvotor.chat.recovery.manager.PermissionItem;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import java.util.List;

public class PermissionSetPresenterImpl extends BasePresenter<PermissionSetContract.PermissionSetView> implements PermissionSetContract.PermissionSetPresenter {

    @Override
    public void checkPermission(String permission) {
        // The subscription is passed to addDisposable and runs through the shared scheduler
        // helper, so each result is delivered by the Rx chain rather than returned.
        addDisposable(rxPermissions.requestEach(permission)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(mView) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            mView.onPermissionGranted();
                        } else if (!permission.shouldShowRationale) {
                            new PermissionDialog(mView.getViewContext()).show();
                        }
                    }
                }));
    }

    @Override
    public void refreshPermissionStatus(List<PermissionItem> permissionItem) {
        // Items are changed in place, so the list handed in and the list shown are the same
        // objects with updated enabled flags.
        for (int i = 0; i < permissionItem.size(); i++) {
            PermissionItem permission = permissionItem.get(i);
            permission.setEnabled(rxPermissions.isGranted(permission.getPermission()));
        }
        mView.showPermissionList(permissionItem);
    }
}
