/*
 * Pairs the permission screen's view and presenter: the presenter requests one permission or
 * re-checks a whole list, and answers through the view by showing the updated list or reporting
 * that a permission was granted.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.PermissionItem;

import java.util.List;

public interface PermissionSetContract {

    interface PermissionSetView extends BaseView {

        void showPermissionList(List<PermissionItem> permissionItem);

        void onPermissionGranted();

    }

    interface PermissionSetPresenter extends BasePresenter2<PermissionSetView> {

        void checkPermission(String permission);

        void refreshPermissionStatus(List<PermissionItem> permissionItem);

    }
}
