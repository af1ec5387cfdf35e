/*
 * Declares the view callbacks through which the permission presenter reports storage and camera
 * outcomes to the web page screen, plus a presenter contract with a URL hook.
 */
package cn.misatix.data.business.base.mvp.webview;

import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;

public interface WebviewContract {
    interface WebviewView extends BaseView {
        @Override
        FragmentActivity getViewContext();

        void showRegisterCameraPermissionsSuccess();

        void showRegisterReadWritePermissionsFail();

        void showRegisterReadWritePermissionsSuccess();
    }


    interface WebviewPresenter extends BasePresenter2<WebviewView> {

        void onUrlParsed(String url);
    }
}
