/*
 * Loads and exports one chat's messages for MessageListActivity. loadMessages wraps
 * WxDatabaseUtils.loadMessagesByTalker in an Observable that emits one list, and exportMessages
 * wraps exportToFile, which emits one path. Each result or error goes back to the view after its
 * loading dialog is dismissed. Every subscription goes through addSubscribe, and attachView also
 * listens for RxBus login and payment events so the list redraws when either changes.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.messagelist;

import cn.belvotor.chat.recovery.manager.AppConstant;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ChatExportUtils;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.belvotor.chat.recovery.manager.ZipCommandBuilder;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class MessageListPresenter extends BasePresenter<MessageListContract.View2> implements MessageListContract.Presenter {
    /**
     * Emits exactly one list and then completes. An exception from the query reaches the
     * subscriber's onError through Observable.create.
     */
    public static void queryMessages(WxUserBean user, String groupId, Emitter<List<WxMessageBean>> emitter) throws Exception {
        emitter.onNext(WxDatabaseUtils.loadMessagesByTalker(user, groupId));

        emitter.onComplete();
    }

    @Override
    public void attachView(MessageListContract.View2 view) {
        super.attachView(view);
        // Event subscriptions are made on attach because the handlers call mView, which exists
        // only after super.attachView.
        subscribeEvents();
    }

    /**
     * 监听登录成功和支付成功的事件
     */
    public final void subscribeEvents() {
        // 登录
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess));

        // 支付
        addSubscribe(RxBus.getDefault().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaySuccess));
    }

    private void onPaySuccess(PaySuccessEvent event) throws Exception {
        // Only redraws the existing rows; the messages are not queried again.
        mView.notifyDataChanged();
    }

    private void onLoginSuccess(LoginEvent event) throws Exception {
        mView.notifyDataChanged();
    }

    @Override
    public void loadMessages(WxUserBean user, String groupId) {
        // Every path that ends the load, whether onNext or onError, dismisses this dialog.
        mView.showLoadingDialog();
        addSubscribe(Observable.<List<WxMessageBean>>create(emitter ->
                        queryMessages(user, groupId, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<WxMessageBean>>(mView) {
                    @Override
                    public void onNext(List<WxMessageBean> messages) {
                        mView.dismissLoadingDialog();
                        mView.showMessages(messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base ErrorSubscriber handling runs first, then the dialog is closed
                        // and a failure toast is shown.
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    /**
     * Writes into AppConstant.EXPORT_DIR, creating it if it is absent. Emits one path on success;
     * html can instead end in onError, and exceptions from the export utilities propagate to the
     * subscriber.
     */
    public static void exportToFile(String format, WxUserBean user, String title, String headUrl, List<WxMessageBean> data, Emitter<String> emitter) throws Exception {
        String filePath = AppConstant.EXPORT_DIR;
        FileUtils4.createDirIfMissing(filePath);
        // Only "html" is compressed. Any other format string is passed through to exportByFormat
        // unchanged.
        if (format.equals("html")) {
            String workspace = ChatExportUtils.exportHtml(user, title, headUrl, data);
            File workspaceDir = new File(workspace);
            String parent = workspaceDir.getParent();
            new StringBuilder().append("parent:").append(parent);
            // The name combines the user name and current milliseconds, for example user "Tom" at
            // 123 ms gives EXPORT_DIR + "聊天记录_Tom_123.zip", so repeated exports do not overwrite
            // each other.
            String zipPath = filePath + "聊天记录_" + user.getName() + "_" + System.currentTimeMillis() + ".zip";
            // Compresses the parent of the workspace returned by exportHtml, the page's own folder,
            // so only that chat's page (and anything beside it that it needs) goes into the zip.
            int result = P7ZipApi.executeCommand(ZipCommandBuilder.build(parent, zipPath, "zip"));
            // A result of 0 is taken as success; any other result ends the stream with a
            // ServerException.
            if (result == 0) {
                emitter.onNext(zipPath);
                emitter.onComplete();
            } else {
                emitter.onError(new ServerException("导出数据失败"));
            }
        } else {
            String absolutePath = ChatExportUtils.exportByFormat(user, title, format, data);
            emitter.onNext(absolutePath);
            emitter.onComplete();
        }
    }

    @Override
    public void exportMessages(WxUserBean user, String title, String headUrl, List<WxMessageBean> data, String format) {
        // The custom loading dialog is closed on both success and failure below.
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addSubscribe(Observable.<String>create(emitter ->
                        exportToFile(format, user, title, headUrl, data, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(mView) {
                    @Override
                    public void onNext(String path) {
                        mView.dismissLoadingCustomDialog();
                        mView.showExportSuccess(path);
                        // The success analytics event is sent after the view has already moved to
                        // the success screen.
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出消息");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("导出数据失败");
                        // The failure event records the device info and the exception message
                        // alongside the type key.
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出消息",
                                "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(),
                                "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }
}
