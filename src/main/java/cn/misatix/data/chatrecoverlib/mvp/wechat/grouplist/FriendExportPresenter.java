/*
 * Runs a contact export off the main thread and reports the result back to the friend-detail view.
 * attachView subscribes to login and payment-success bus events, and both of them make the view
 * rebind through showEmptyState. exportFriends shows a loading dialog, then wraps exportContacts
 * in an Observable scheduled by the shared RxUtils helper. On success it hands the one emitted
 * file path to showExportedPath. Every subscription goes through addSubscription, so the base
 * presenter holds them alongside the view.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ChatExportUtils;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import io.reactivex.Observable;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Emitter;

public class FriendExportPresenter extends BasePresenter<FriendExportContract.FriendExportView>
        implements FriendExportContract.FriendExportPresenter {

    @Override
    public void attachView(FriendExportContract.FriendExportView mvpView) {
        super.attachView(mvpView);
        // Subscribing only after super.attachView has set the view matters, because both event
        // handlers call mView as soon as an event arrives.
        registerEvents();
    }

    public final void registerEvents() {
        // The events are observed on the Android main thread because the handlers end up updating
        // views.
        addSubscription(RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> onLogin(loginEvent)));
        addSubscription(RxBus.getInstance().toObservable(PaySuccessEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> onPaySuccess(paySuccessEvent)));
    }


    @Override
    public void exportFriends(String friendName, List<ContactBean> exportChatRecordBeans, String filetype) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        // exportContacts runs inside create, so any exception it throws, such as a failed file
        // write, reaches onError instead of crashing the caller.
        Observable<String> listObservable = Observable.<String>create(emitter -> exportContacts(filetype, friendName, exportChatRecordBeans, emitter))
                .compose(RxUtils.rxSchedulerHelper());
        addSubscription(listObservable.subscribeWith(new ErrorSubscriber<String>(mView) {
            @Override
            public void onNext(String exportedPath) {
                mView.dismissLoadingCustomDialog();
                mView.showExportedPath(exportedPath);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                mView.dismissLoadingCustomDialog();
                mView.showToast("导出数据失败");
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type","导出好友",
                        "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", throwable.getMessage());
            }
        }));
    }

    /**
     * Chooses the exporter by an exact match: only "html" goes to exportHtml, while "txt", "doc"
     * or any other value goes to exportByFormat with the type passed through. It emits one path
     * and then completes; a null filetype throws on equals, and that ends up in onError.
     */
    private static void exportContacts(String filetype, String friendName, List<ContactBean> exportChatRecordBeans, Emitter emitter) throws Exception {
        String exportedPath;
        if(filetype.equals("html")){
            exportedPath = ChatExportUtils.exportHtml(friendName, exportChatRecordBeans);
        }else {
            exportedPath = ChatExportUtils.exportByFormat(friendName,filetype, exportChatRecordBeans);
        }
        emitter.onNext(exportedPath);
        emitter.onComplete();
    }


    /**
     * Both handlers ignore the event payload and only ask the view to redraw the contact.
     */
    private void onLogin(LoginEvent event) throws Exception {
        // 处理登录结果
        mView.showEmptyState();

    }
    private void onPaySuccess(PaySuccessEvent event) throws Exception {
        // 处理支付结果
        mView.showEmptyState();
    }
}
