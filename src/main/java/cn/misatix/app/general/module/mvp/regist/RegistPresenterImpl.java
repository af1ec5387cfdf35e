/*
 * Sends the name and password through mDataManager.regist and shows a non-cancelable loading
 * dialog while the request runs. The response passes through the result handler, and success gives
 * the bean's openid to onRegistSuccess. Failure prints the stack trace and shows the error message
 * after a fixed prefix. Both outcomes dismiss the dialog before telling the view.
 */
package cn.misatix.app.general.module.mvp.regist;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

public class RegistPresenterImpl extends BasePresenter<RegistContract.RegistView> implements RegistContract.RegistPresenter {

    @Override
    public void regist(String name, String pwd) {
        mView.showLoadingDialogOfNoCancelable();
        addDisposable(
                mDataManager.regist(name,pwd)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<LoginAuditModelBean>(null) {

                            @Override
                            public void onNext(@NonNull3 LoginAuditModelBean loginAuditModelBean) {
                                // The dialog is dismissed before onRegistSuccess, because that
                                // callback finishes the activity.
                                mView.dismissLoadingDialogOfNoCancelable();
                                mView.onRegistSuccess(loginAuditModelBean.getopenid());
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                mView.dismissLoadingDialogOfNoCancelable();
                                mView.showErrorMsg("注册失败："+e.getMessage());
                            }
                        }));
    }
}
