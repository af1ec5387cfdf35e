/*
 * Declares what the backup screen's view must show and what its presenter must offer. View2
 * receives shop, ad, order, page-config and text-config results, user and backup-file lists,
 * progress and permission outcomes. Presenter adds loading backup files and parsing one backup to
 * BasePresenter2. Most view callbacks are empty defaults, so an implementing screen overrides only
 * those it needs, while a smaller set stays abstract and must be written.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import java.util.List;

public interface BackUpContract {

    /**
     * Callbacks the presenter pushes results into; an implementor must supply every method that
     * has no default body.
     */
    interface View2 extends BaseView {
        void showGoodList(GoodListBean goodListBean);

        default void onLoadComplete() {
        }

        default void showEmptyState() {
        }

        default void showStatusCode(int statusCode) {
        }

        default void showPageConfig(RecoverPageConfigBean configBean) {
        }

        default void showCheckConfig(RecoverPageCheckConfigBean configBean) {
        }

        void showAds(List<GetAdBean> adBeans);

        void showOrderDetail(CallbackGetOrderDetailBean orderDetailBean);

        /**
         * The product id is passed back with the order result, so the view can tell which product
         * the order was made for.
         */
        default void showMakeOrderResult(MakeOrderBean makeOrderBean, String productId) {
        }

        void showWxUsers(List<WxUserBean> wxUsers);

        void showBackUpFiles(List<BackUpFileBean> backUpFiles);

        default void onBackUpReady() {
        }

        void showMessage(String message);

        default void showProgress(int percent) {
        }

        default void showRecoverConfig(RecoverPageConfigBean configBean) {
        }

        void showTextConfig(TextConfigBean textConfigBean);

        void showBtnOfNeedWritePermissionSuccess(View view);

        void showBtnOfNeedCameraPermissionSuccess(View view);

        default void onWxDataLoaded() {
        }

        void onPermissionDenied();

        // Overridden by BackUpActivity; the presenter never calls these.
        default void onResultCode(int code) {
        }

        default void onStateCode(int code) {
        }

        default void onRequestSuccess() {
        }

        default void onRequestFailed() {
        }

        default void onRequestCancel() {
        }

        default void showRecoverPageCheckConfig(RecoverPageCheckConfigBean bean) {
        }

        default void showRecoverPageConfig(RecoverPageConfigBean bean) {
        }

        default void updateRecoverPageConfig(RecoverPageConfigBean bean) {
        }

        default void showMakeOrder(MakeOrderBean bean, String type) {
        }
    }

    interface Presenter extends BasePresenter2<View2> {
        /**
         * In WxUserPresenter, the method with this name uses isRead to decide whether the first
         * backup found is also parsed right away.
         */
        void loadBackUpFiles(boolean isRead);

        /**
         * Turns one backup file into its user list, which arrives through showWxUsers.
         */
        void parseWxData(BackUpFileBean backupFile);
    }
}
