/*
 * Base observer that turns a failed request into feedback on an optional BaseView, while
 * subclasses supply the success handling. onError first checks for a session-expired
 * ServerException code, which clears stored user data and shows a toast. Otherwise it picks one
 * message by precedence and, if the flag allows, calls showError. The constructors only set the
 * view, an override message and that flag.
 */
package cn.misatix.data.http.core.utils;

import android.text.TextUtils;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.Disposable;
import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.R;
import cn.misatix.data.http.core.http.exception.NwdnServerException;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends Disposable<T> {
    private BaseView mView;
    private String mErrorMsg;
    /**
     * Defaults to true, so every constructor that does not take the flag also calls
     * mView.showError() after the message.
     */
    private boolean isShowError = true;

    public BaseObserver() {
    }

    public BaseObserver(BaseView mView) {
        this.mView = mView;
    }

    public BaseObserver(BaseView mView, String errorMsg) {
        this.mView = mView;
        this.mErrorMsg = errorMsg;
    }

    public BaseObserver(BaseView mView, boolean isShowError) {
        this.mView = mView;
        this.isShowError = isShowError;
    }

    public BaseObserver(BaseView view, String errorMsg, boolean isShowError) {
        this.mView = view;
        this.mErrorMsg = errorMsg;
        this.isShowError = isShowError;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // 登录失效时清除本地用户数据
        if (e instanceof ServerException && (((ServerException) e).getCode() == -10022 ||
                ((ServerException) e).getCode() == -10022)) {
            SPUserUitl.clearLocalData();
            if (mView != null) {
                mView.showToast("登录失效");
            }
            return;
        }
        if (mView == null) {
            return;
        }
        // A non-empty override message wins over anything the exception carries, e.g. an
        // HttpException with mErrorMsg set still shows mErrorMsg.
        if (mErrorMsg != null && !TextUtils.isEmpty(mErrorMsg)) {
            mView.showErrorMsg(mErrorMsg);
        } else if (e instanceof ServerException) {
            mView.showErrorMsg(e.getMessage());
        } else if (e instanceof NwdnServerException) {
            mView.showErrorMsg(e.getMessage());
        } else if (e instanceof HttpException) {
            mView.showErrorMsg(HttpCoreBaseLibInitializer.getInstance().getString(R.string.http_error));
        } else {
            mView.showErrorMsg(HttpCoreBaseLibInitializer.getInstance().getString(R.string.unKnown_error));
        }

        if (isShowError) {
            mView.showError();
        }
    }

}
