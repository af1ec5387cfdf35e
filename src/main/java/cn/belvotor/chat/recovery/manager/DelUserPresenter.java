/*
 * Runs the account-deletion request. It shows a loading dialog, sends the delete through the data
 * manager on the schedulers RxUtils supplies, and passes the subscription to addSubscribe. On
 * success the view is notified through onPlaybackStateChanged, which forwards to the view's
 * onPlaybackEvent.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

/**
 * Presenter of the account-deletion screen: deletes the account on the server, clears the local
 * user and tells the view through PlayerCallbacks.PlaybackEventListener.onPlaybackEvent.
 */
public class DelUserPresenter extends BasePresenter<PlayerCallbacks.PlaybackEventListener> implements PlayerCallbacks.PlaybackListener {

    public void deleteUser() {
        mView.showLoadingDialog();
        addSubscribe(mDataManager.deleteUser().compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<Object>>(mView) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        mView.dismissLoadingDialog();
                        // Status 1 is the only success; any other status shows the server's
                        // message and leaves local data untouched.
                        if (response.getStatus() != 1) {
                            mView.showToast(response.getMsg());
                            return;
                        }
                        // Local user data is cleared before the view is notified, so the view
                        // already finds no stored user.
                        SPUserUitl.clearLocalData();
                        onPlaybackStateChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then the loading dialog is
                        // closed, since the dismiss in onNext never runs on failure.
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onPlaybackStateChanged() {
        // Within this class, it is called only after a successful deletion.
        mView.onPlaybackEvent();
    }
}
