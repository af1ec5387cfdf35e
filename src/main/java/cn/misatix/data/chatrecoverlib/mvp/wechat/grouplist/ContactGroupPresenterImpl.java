/*
 * Loads contacts, recent chats and search results, and exports chat groups or friends to files,
 * with the blocking work kept off the calling thread through RxJava. Each instance method opens a
 * dialog on mView at once. It wraps one static worker in Observable.create, applies
 * RxUtils.rxSchedulerHelper, and registers the subscription through addSubscription. The
 * ErrorSubscriber callbacks close the dialog, then pass the result to the view or show a toast.
 * Each worker queries WxDatabaseUtils or writes files through ChatExportUtils (zipping chat
 * exports with P7ZipApi), then emits one value and completes, or fails.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist;

import android.content.Context;

import cn.belvotor.chat.recovery.manager.AppConstant;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ChatExportUtils;
import cn.belvotor.chat.recovery.manager.ZipCommandBuilder;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.chatrecoverlib.core.bean.ChatGroupBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxMessageBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class ContactGroupPresenterImpl extends BasePresenter<ContactGroupContract.ContactGroupView> implements ContactGroupContract.ContactGroupPresenter {
    @Override
    public void loadContacts(Context context, WxUserBean wxUserBean) {
        // The dialog opens before subscribing, and both onNext and onError dismiss it, so it
        // closes on success and on failure alike.
        mView.showLoadingDialog();
        // queryContacts runs inside the create callback. An exception thrown by the database layer
        // is therefore delivered to onError, not thrown to the caller of loadContacts.
        addSubscription(Observable.<List<ContactBean>>create(emitter -> queryContacts(context, wxUserBean, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<ContactBean>>(mView) {
                    @Override
                    public void onNext(List<ContactBean> list) {
                        mView.dismissLoadingDialog();
                        mView.showContacts(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber's handling runs first. This screen's dialog
                        // dismissal and toast come after it.
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    /**
     * Blocking worker that loads the account's contacts and emits the whole list once, then
     * completes. An empty list is still emitted, so the view gets showContacts with no items. A
     * null list would fail at size() and arrive through onError.
     */
    public static void queryContacts(Context context, WxUserBean wxUserBean, Emitter<List<ContactBean>> emitter) throws Exception {
        List<ContactBean> list = WxDatabaseUtils.loadContacts(context, wxUserBean);
        new StringBuilder().append("groupList:").append(list.size());
        emitter.onNext(list);
        emitter.onComplete();
    }

    @Override
    public void loadChatGroups(Context context, WxUserBean wxUserBean) {
        mView.showLoadingDialog();
        addSubscription(Observable.<List<ChatGroupBean>>create(emitter -> queryChatGroups(context, wxUserBean, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<ChatGroupBean>>(mView) {
                    @Override
                    public void onNext(List<ChatGroupBean> list) {
                        mView.dismissLoadingDialog();
                        mView.showChatGroups(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                        mView.showToast("解析数据失败");
                    }
                }));
    }

    /**
     * Same shape as queryContacts, but it reads the recent chats for the account. The list goes to
     * showChatGroups.
     */
    public static void queryChatGroups(Context context, WxUserBean wxUserBean, Emitter<List<ChatGroupBean>> emitter) throws Exception {
        List<ChatGroupBean> groupList = WxDatabaseUtils.loadRecentChats(context, wxUserBean);
        new StringBuilder().append("groupList:").append(groupList.size());
        emitter.onNext(groupList);
        emitter.onComplete();
    }


    /**
     * The format string picks the export path: "html" uses the page exporter, and any other value
     * goes to exportByFormat. On success the view shows the zip path and a success analytics event
     * is sent. On failure the analytics event also carries device info and the exception message.
     */
    public void exportChatGroups(WxUserBean curWxUser, List<ChatGroupBean> exportList, String format) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addSubscription(Observable.<String>create(emitter -> buildChatGroupExport(exportList, curWxUser, format, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(mView) {
                    @Override
                    public void onNext(String zipPath) {
                        mView.dismissLoadingCustomDialog();
                        mView.showExportedPath(zipPath);
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出消息");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("导出数据失败");
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出消息", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
                    }
                }));
    }

    /**
     * The list size picks one of two branches. Two or more groups are exported and zipped
     * together. One group goes to the else branch. An empty list also takes the else branch, where
     * get(0) throws IndexOutOfBoundsException, which reaches the subscriber's onError.
     */
    public static void buildChatGroupExport(List<ChatGroupBean> exportList, WxUserBean curWxUser, String format, Emitter<String> emitter) throws Exception {
        if (exportList.size() > 1) {
            long time = System.currentTimeMillis();
            String htmlPath = "";
            // The export directory is emptied once, before the loop. Every group written in the
            // loop therefore remains in place until archiving.
            FileUtils4.deleteDir(AppConstant.EXPORT_DIR);
            for (ChatGroupBean chatRecord : exportList) {
                // getGropid is the talker key used to fetch that group's messages.
                List<WxMessageBean> wxContentBeans = WxDatabaseUtils.loadMessagesByTalker(curWxUser, chatRecord.getGropid());
                if (format.equals("html")) {
                    htmlPath = ChatExportUtils.exportHtml(curWxUser, chatRecord.getGroupName(), chatRecord.getHeadurl(),wxContentBeans);
                } else {
                    htmlPath = ChatExportUtils.exportByFormat(curWxUser, chatRecord.getGroupName(), format, wxContentBeans);

                }

            }
            // Only the folder holding the last exported file is archived (for html, the folder above
            // the page's own one), so all groups are expected to be written into that same directory.
            File file = new File(htmlPath);

            // The html export climbs two levels and the other formats climb one. For example, a
            // page at X/g/page.html gives X, and a file at X/g.txt also gives X.
            String parent = format.equals("html") ? file.getParentFile().getParent() : file.getParent();
            new StringBuilder().append("parent:").append(parent);
            // The timestamp was captured before any group was exported. With account name N and
            // time 1000, the archive is EXPORT_DIR + "聊天记录_N_1000.zip".
            String targetPath = AppConstant.EXPORT_DIR + "聊天记录_" + curWxUser.getName() + "_" + time + ".zip";
            // P7ZipApi returns an exit code. Only 0 counts as success, and any other value makes
            // the emitter fail with a ServerException.
            int code = P7ZipApi.executeCommand(ZipCommandBuilder.build(parent, targetPath, "zip"));
            new StringBuilder().append("code:").append(code);
            // The archived folder is deleted before the exit code is checked, on success and on
            // failure alike.
            FileUtils4.deleteDir(parent);
            if (0 == code) {
                emitter.onNext(targetPath);
                emitter.onComplete();
            } else {
                emitter.onError(new ServerException("导出数据失败"));
            }
        } else {
            // Single-group path. Unlike the multi-group branch, it zips the file's direct parent
            // even for html, and it leaves that folder in place afterwards.
            ChatGroupBean chat = exportList.get(0);
            List<WxMessageBean> wxContentBeans = WxDatabaseUtils.loadMessagesByTalker(curWxUser, chat.getGropid());
            String filePath = AppConstant.EXPORT_DIR;
            // The export directory is cleared before this group is written.
            FileUtils4.deleteDir(filePath);
            String path = "";
            if (format.equals("html")) {
                path = ChatExportUtils.exportHtml(curWxUser, chat.getGroupName(), chat.getHeadurl(),wxContentBeans);
            } else {
                path = ChatExportUtils.exportByFormat(curWxUser, chat.getGroupName(), format, wxContentBeans);

            }
            File file = new File(path);
            String parent = file.getParent();
            new StringBuilder().append("parent:").append(parent);
            // The timestamp here is taken at archive time, after the file was written.
            String targetPath = filePath + "聊天记录_" + curWxUser.getName() + "_" + System.currentTimeMillis() + ".zip";
            int code = P7ZipApi.executeCommand(ZipCommandBuilder.build(parent, targetPath, "zip"));
            if (0 == code) {
                emitter.onNext(targetPath);
                emitter.onComplete();
            } else {
                emitter.onError(new ServerException("导出数据失败"));
            }
        }
    }

    /**
     * Follows the pattern of exportChatGroups, but the worker emits the exported file's path
     * directly. The analytics events are tagged as a friend export.
     */
    public void exportFriends(WxUserBean curWxUser, List<ContactBean> exportList, String format) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        addSubscription(Observable.<String>create(emitter -> buildFriendExport(format, curWxUser, exportList, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(mView) {
                    @Override
                    public void onNext(String path) {
                        mView.dismissLoadingCustomDialog();
                        mView.showExportedPath(path);
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportSucceeded", "导出好友");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("导出数据失败");
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ClickChatExportFailed", "Um_Key_Type", "导出好友", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_FailureReason", t.getMessage());
                    }
                }));
    }

    /**
     * The format string picks the exporter: "html" for the page, anything else for exportByFormat.
     * Both work from the account name and the given contacts. The resulting path is emitted as-is,
     * with no zipping and no directory cleanup.
     */
    public static void buildFriendExport(String format, WxUserBean curWxUser, List<ContactBean> exportList, Emitter<String> emitter) throws Exception {
        String path="";
        if (format.equals("html")) {
            path = ChatExportUtils.exportHtml(curWxUser.getName(), exportList);
        } else {
            path = ChatExportUtils.exportByFormat(curWxUser.getName(), format, exportList);
        }

        emitter.onNext(path);
        emitter.onComplete();
    }


    /**
     * Results are delivered through showSearchResults. On failure the toast says no related data
     * was found, not that parsing failed.
     */
    public void searchChatGroups(Context context, WxUserBean wxUserBean, String searchKey) {
        mView.showLoadingDialog();
        addSubscription(Observable.<List<ChatGroupBean>>create(emitter -> querySearchGroups(searchKey, emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<ChatGroupBean>>(mView) {
                    @Override
                    public void onNext(List<ChatGroupBean> wxContentBeans) {
                        mView.dismissLoadingDialog();
                        mView.showSearchResults(wxContentBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                        mView.showToast("未搜索到相关数据");
                    }
                }));
    }

    /**
     * Runs the keyword search through WxDatabaseUtils.searchChats and emits the matching groups
     * once. An empty result still reaches onNext as an empty list.
     */
    public static void querySearchGroups(final String searchKey, Emitter<List<ChatGroupBean>> emitter) throws Exception {
        List<ChatGroupBean> groupList = WxDatabaseUtils.searchChats(searchKey);
        new StringBuilder().append("groupList:").append(groupList.size());
        emitter.onNext(groupList);
        emitter.onComplete();
    }
}
