/*
 * Loads a user's group chats and exports their member lists, each job running as a single-shot
 * RxJava Observable that reports to the view. Both jobs open a loading dialog first and close it
 * in onNext or in onError. Loading reads rooms through WxDatabaseUtils and hands the list to
 * showChatRooms. Exporting writes each room's members into a timestamped folder under
 * AppConstant.EXPORT_DIR, zips that folder with P7ZipApi, then deletes it. It emits the zip path
 * only when the zip command returns 0.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.chatroom;

import android.content.Context;

import cn.belvotor.chat.recovery.manager.AppConstant;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ChatExportUtils;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.belvotor.chat.recovery.manager.ZipCommandBuilder;
import cn.misatix.data.chatrecoverlib.core.bean.ChatRoomBean;
import cn.misatix.data.chatrecoverlib.core.bean.ContactBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.RxUtils;

import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class ChatRoomListPresenter extends BasePresenter<ChatRoomListContract.View2> implements ChatRoomListContract.Presenter {
    @Override
    public void loadChatRooms(Context context, WxUserBean user) {
        mView.showLoadingDialog();
        // The database read runs inside Observable.create, so it executes on the scheduler set by
        // rxSchedulerHelper, not on the calling thread. It emits one list and then completes.
        Observable<List<ChatRoomBean>> observable = Observable.create(emitter -> {
            List<ChatRoomBean> rooms = WxDatabaseUtils.loadChatRooms(context, user);

            StringBuilder tmp=new StringBuilder();
            tmp.append("groupList:").append(rooms.size());

            emitter.onNext(rooms);
            emitter.onComplete();
        });

        // The subscription goes to addSubscription so the base presenter keeps hold of it
        // alongside its other subscriptions.
        addSubscription(
                observable.compose(RxUtils.rxSchedulerHelper()
                )
                        .subscribeWith(new ErrorSubscriber<List<ChatRoomBean>>(mView) {
                            @Override
                            public void onNext(List<ChatRoomBean> chatRooms) {
                                // The dialog is dismissed before the list is shown, so the list is
                                // never rendered under a blocking dialog.
                                mView.dismissLoadingDialog();
                                mView.showChatRooms(chatRooms);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // super.onError runs first so ErrorSubscriber can do its own
                                // handling, then the dialog is closed and a "failed to parse data"
                                // toast is shown.
                                super.onError(t);
                                t.printStackTrace();
                                mView.dismissLoadingDialog();
                                mView.showToast("解析数据失败");
                            }
                        })
        );
    }

    @Override
    public void exportMembers(WxUserBean user, List<ChatRoomBean> chatRooms,String format) {
        mView.showLoadingCustomMsgDialog("正在导出数据，请稍后");
        Observable<String> observable = Observable.create(emitter -> {
            // One timestamp names both the work folder and the zip, so they pair up: for user
            // "Tom" at time 123 the folder is EXPORT_DIR + "群聊成员_Tom_123" and the zip is the same
            // path plus ".zip".
            long time = System.currentTimeMillis();
            File fileCache = new File(AppConstant.EXPORT_DIR + "群聊成员_" + user.getName()+"_"+time);
            if (fileCache.exists()) {
                fileCache.delete();
            }
            //创建保存文件夹
            FileUtils4.createDir(fileCache);
            // Each room becomes one export, named by the folder name plus the room's display name;
            // an empty chatRooms list still produces a zip of an empty folder.
            for(ChatRoomBean chatRoom:chatRooms){
                List<ContactBean> contacts=chatRoom.getMemberlist();
                // The check is exact and case-sensitive, so "HTML" falls through to
                // exportByFormat.
                if(format.equals("html")){//网页导出时特殊处理
                    ChatExportUtils.exportHtml(fileCache.getName() + File.separator + chatRoom.getChatroom().getShowname(), contacts);
                }else{
                    ChatExportUtils.exportByFormat(fileCache.getName() + File.separator + chatRoom.getChatroom().getShowname(), format, contacts);
                }
            }
            //压缩成zip
            String zipPath = AppConstant.EXPORT_DIR + "群聊成员_" + user.getName()+"_"+time+".zip";
            // ZipCommandBuilder builds a zip-format command from the folder path to zipPath, and
            // P7ZipApi returns its exit code, where 0 is success.
            int code = P7ZipApi.executeCommand(ZipCommandBuilder.build(fileCache.getPath(), zipPath, "zip"));
            StringBuilder builder=new StringBuilder();
            builder.append("code:").append(code);
            // The work folder is removed before the result is checked, so on both success and
            // failure only the zip, if any, remains.
            FileUtils4.deleteDir(fileCache);
            if (code==0) {
                emitter.onNext(zipPath);
                emitter.onComplete();
            } else {
                // A nonzero exit code is turned into a ServerException, so failure reaches the
                // same onError path as any exception thrown inside the emitter.
                emitter.onError(new ServerException("导出数据失败"));
            }
        });
        addSubscription(
            observable
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(mView) {
                    @Override
                    public void onNext(String path) {
                            // Closes the custom-message dialog opened by
                            // showLoadingCustomMsgDialog, not the plain loading dialog.
                            mView.dismissLoadingCustomDialog();
                            mView.onExportSuccess(path);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingCustomDialog();
                        mView.showToast("导出数据失败");
                    }
                })
        );
    }

}
