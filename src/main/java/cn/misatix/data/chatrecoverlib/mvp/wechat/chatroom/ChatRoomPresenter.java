/*
 * Runs chat-room lookups and exports through RxJava and sends the results back to the bound view.
 * Each public action shows a loading dialog, wraps a blocking worker in Observable.create, applies
 * the shared RxUtils scheduler transformer and registers the subscription with addSubscription.
 * The worker emits one value and completes. If the worker throws, Observable.create routes the
 * exception to onError. Both subscriber paths dismiss the dialog that their action opened.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ChatExportUtils;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.utils.RxUtils;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class ChatRoomPresenter extends BasePresenter<ChatRoomContract.View2> implements ChatRoomContract.Presenter {

    /**
     * Looks up the account's chat rooms by name and passes the list to showChatRooms. On failure
     * the base ErrorSubscriber handling runs first, then the loading dialog is dismissed.
     */
    public void loadChatRoomList(WxUserBean wxUserBean, String keyword) {
        view.showLoadingDialog();
        addSubscription(Observable.<List<ContactBean>>create(emitter -> queryChatRoomContacts(keyword, wxUserBean, emitter)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<List<ContactBean>>(view) {
            @Override
            public void onNext(List<ContactBean> data) {
                view.dismissLoadingDialog();
                view.showChatRooms(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                view.dismissLoadingDialog();
            }
        }));
    }

    private void queryChatRoomContacts(String keyword, WxUserBean wxUserBean, Emitter<List<ContactBean>> emitter) throws Exception {
        // the result of replace is not used; the keyword is queried unchanged
        keyword.replace("@chatroom", "");
        emitter.onNext(WxDatabaseUtils.loadChatRoomsByName(view.getViewContext(), wxUserBean, keyword));
        emitter.onComplete();
    }

    /**
     * Exports the given members in the chosen format. On success the view receives the returned
     * string through onExportSuccess. On failure a toast reports that the export did not succeed.
     */
    @Override
    public void exportChatRoom(WxUserBean wxUserBean, String chatRoomId, List<ContactBean> members, String exportType) {
        view.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addSubscription(Observable.<String>create(emitter -> writeExportData(exportType, wxUserBean, members, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.dismissLoadingCustomDialog();
                        view.onExportSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingCustomDialog();
                        view.showToast("导出数据失败");
                    }
                }));
    }

    /**
     * Takes the HTML branch only when exportType equals "html" exactly, so the match is
     * case-sensitive. Any other value, such as "txt" or "doc", is passed as the format to
     * exportByFormat. The method is static and uses no presenter state.
     */
    public static void writeExportData(String exportType, WxUserBean wxUserBean, List<ContactBean> members, Emitter<String> emitter) throws Exception {
        emitter.onNext(exportType.equals("html") ? ChatExportUtils.exportHtml(wxUserBean.getName(), members) : ChatExportUtils.exportByFormat(wxUserBean.getName(), exportType, members));
        emitter.onComplete();
    }
}
