/*
 * Runs the account database work for the list screen and reports to the view. Each method shows a
 * loading dialog and wraps one WxDatabaseUtils call in an Observable. It composes that with
 * RxUtils.rxSchedulerHelper and registers the subscription through addSubscribe. Success closes
 * the dialog and updates the view; failure closes it and shows a toast.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.RxUtils;

import io.reactivex.Observable;

import java.util.List;

public class WxUserPresenter extends BasePresenter<WxUserListContract.WxUserViewContract>
        implements WxUserListContract.WxUserPresenterContract {

    @Override
    public void loadWxUsers(final List<WxUserBean> list) {
        mView.showLoading2("请耐心等待，\n正在解析微信数据...");
        // fillUserInfo returns nothing, so the value emitted is the very list passed in, with
        // whatever that call changed in it.
        Observable<List<WxUserBean>> observable = Observable.create(e -> {
            WxDatabaseUtils.fillUserInfo(list);
            // One emission followed by completion, so onNext runs exactly once per load.
            e.onNext(list);
            e.onComplete();
        });

        addSubscribe(observable
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<WxUserBean>>(mView) {
                    @Override
                    public void onNext(List<WxUserBean> wxUserList) {
                        mView.dismissLoading();
                        mView.showWxUsers(wxUserList);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // ErrorSubscriber's own handling runs first; the dialog is then closed so
                        // it does not stay on screen after a failure.
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoading();
                        mView.showToast("解析数据失败");
                    }
                })
        );

    }

    public void parseWxUser(final WxUserBean wxUserBean) {
        mView.showLoading2("请耐心等待，\n正在解析微信数据...");
        // The emitted 1 only signals that openUserDatabase returned without throwing.
        Observable<Integer> observable = Observable.create(e -> {

            WxDatabaseUtils.openUserDatabase(wxUserBean);
            e.onNext(1);
            e.onComplete();
        });

        addSubscribe(observable
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Integer>(mView) {
                    @Override
                    public void onNext(Integer integer) {
                        mView.dismissLoading();
                        // Passes on the bean captured from the tap, not the emitted integer.
                        mView.openChatGroup(wxUserBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoading();
                        mView.showToast("解析数据失败");
                    }
                })
        );
    }
}
