/*
 * Presenter for a chat-backup recovery screen: it finds backup archives left on the device,
 * unpacks the newest one and looks up the chat database users, and it also handles orders, payment
 * results, permission prompts and remote page configuration. attachView subscribes to bus events,
 * so a BackUpCompleteEvent drives loadBackUpFiles(true), which hands the first sorted backup to
 * parseWxData. Every asynchronous chain is registered through addSubscription, and results go back
 * to the attached view. A paid order leads on to loadCustomerService, which stores a setting and
 * posts UpdateServiceConfigEvent. The backUpDialog field is shared by the permission flows, and
 * each flow replaces its config and listener.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.view.View;
import android.widget.Toast;

import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AppUtils;
import cn.belvotor.chat.recovery.manager.ArchiveExtractor;
import cn.belvotor.chat.recovery.manager.AppPaths;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.DialogConfig;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils3;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.ObjectAcl;
import cn.belvotor.chat.recovery.manager.OssClient;
import cn.belvotor.chat.recovery.manager.OssCredentialsProvider;
import cn.belvotor.chat.recovery.manager.Permission;
import cn.belvotor.chat.recovery.manager.PermissionDialog;
import cn.belvotor.chat.recovery.manager.RomUtils;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.TarUtils;
import cn.belvotor.chat.recovery.manager.UploadRequest;
import cn.belvotor.chat.recovery.manager.WeChatDbFinder;
import cn.misatix.app.general.module.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.core.event.BackUpCompleteEvent;
import cn.misatix.data.chatrecoverlib.core.event.UploadLogFileEvent;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverStatusBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class BackUpPresenter extends BasePresenter<BackUpContract.View2> implements BackUpContract.Presenter {

    /**
     * Permission explanation dialog. It is created on first use by showBackUpDialog and reused
     * afterwards, with its config and click listener replaced on every call.
     */
    public PermissionDialog backUpDialog;

    @Override
    public void attachView(BackUpContract.View2 view) {
        // The parent call runs before the event subscriptions so that view is set by the time any
        // bus handler dereferences it.
        super.attachView(view);
        // Subscribing here means each attach adds its own three bus subscriptions to the
        // presenter's subscription set.
        subscribeEvents();
    }

    public final void subscribeEvents() {
        //监听备份完成的事件
        addSubscription(RxBus.getDefault().toObservable(BackUpCompleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(backUpCompleteEvent -> {
            loadBackUpFiles(true);
            // This runs at once, before the asynchronous reload ends; the reload's onNext calls
            // onBackUpReady a second time when the list arrives.
            view.onBackUpReady();
        }));
        //监听请求日志上传
        addSubscription(RxBus.getDefault().toObservable(UploadLogFileEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadLogFileEvent -> {
            uploadLog();
        }));
        addSubscription(RxBus.getDefault().toObservable(WXPayEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((WXPayEvent wxPayEvent) -> {
            view.showStatusCode(wxPayEvent.getBackResult());
        }));
    }

    //上传日志
    public void uploadLog() {
        // Uploading is gated by SimplifyUtil.isUploadLog(), so a log request event does nothing
        // when that check returns false.
        if (!SimplifyUtil.isUploadLog()) {
            return;
        }
        // Temporary credentials are fetched first, then flatMap builds the storage client from the
        // endpoint, key pair and security token in the same response.
        addSubscription(ApiService.getStsAccountOfUnlogin("5").compose(RxUtils.handleResult())
                .flatMap(bean -> {
                    OssClient client = new OssClient(AppGlobals2.getApplication(), bean.getEndpoint(),
                            OssCredentialsProvider.createStsCredentials(bean.getAccesskey(), bean.getAccesskeysecret(), bean.getSecuritytoken()),
                            OssCredentialsProvider.defaultClientConfig());
                    // The object key is unique per user and millisecond: user id 42 at
                    // 1700000000000 ms gives "42-1700000000000-logs.txt", placed under the
                    // server-given file_dir.
                    String fileName = SimplifyUtil.getUserId() + "-" + System.currentTimeMillis() + "-logs.txt";
                    String objectName = bean.getFile_dir() + fileName;
                    UploadRequest request = new UploadRequest(bean.getBucketname(), objectName, ObjectAcl.PUBLIC_READ);
                    client.putObject(request);
                    // Emits the public URL, res_base_url followed by file_dir and the file name;
                    // the observer ignores its value and only counts the upload.
                    return Observable.just(bean.getRes_base_url() + bean.getFile_dir() + fileName);
                }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        // The upload counter is bumped only after the chain succeeds, so a failed
                        // upload does not count.
                        SimplifyUtil.addUploadLogTimes();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so nothing is shown to the user.
                        e.printStackTrace();
                    }
                }));
    }

    //获取备份文件
    @Override
    public void loadBackUpFiles(boolean isRead) {
        // The directory scan runs inside Observable.create so that RxUtils.rxSchedulerHelper() can
        // move the file I/O off the caller's thread.
        addSubscription(Observable.<List<BackUpFileBean>>create(emitter -> {
            List<BackUpFileBean> fileList = new ArrayList<>();
            String dir = "";
            String weChatName = "";
            String weChatHwName = "";
            // The ROM decides both the backup root and which entry names count as a chat backup.
            // The isHuawei branch accepts two names, a tar file and an app-data entry, and the
            // isXiaomi branch accepts one .bak name.
            if (RomUtils.isHuawei()) {
                dir = AppPaths.HUAWEI_DIR;
                weChatHwName = "com.tencent.mm_decrypt.tar";
                weChatName = "com.tencent.mm_appDataTar_decrypt";
            } else if (RomUtils.isXiaomi()) {
                dir = AppPaths.XIAOMI_DIR;
                weChatName = "微信(com.tencent.mm).bak";
            }
            // The layout is two levels deep, root/backupFolder/entry. The folder name becomes the
            // bean name and later the sort key.
            File backUpDir = new File(dir);
            File[] childDirs = backUpDir.listFiles();
            // listFiles returns null when the path is missing or not a directory, so an empty
            // array is used instead and the loop is skipped.
            for (File childDir : childDirs != null ? childDirs : new File[0]) {
                File[] childFiles = childDir.listFiles();
                for (File file : childFiles != null ? childFiles : new File[0]) {
                    if (file.getName().equals(weChatName) || file.getName().equals(weChatHwName)) {
                        BackUpFileBean fileBean = new BackUpFileBean();
                        fileBean.setPath(file.getPath());
                        fileBean.setSize(FileUtils4.getFileSize(file));
                        // The parent folder name is stored rather than the entry name, because the
                        // comparator parses a number from it.
                        fileBean.setName(childDir.getName());
                        fileList.add(fileBean);
                    }
                }
            }
            try {
                // Sorts newest first by turning each folder name into a number after removing
                // "hw", "_" and "-". For example, "hw_12-34" becomes 1234, which is placed before
                // 99.
                Collections.sort(fileList, (o1, o2) -> {
                    long l1 = Long.valueOf(o1.getName().replace("hw", "").replace("_", "").replace("-", ""));
                    long l2 = Long.valueOf(o2.getName().replace("hw", "").replace("_", "").replace("-", ""));
                    if (l1 > l2) {
                        return -1;
                    } else if (l1 < l2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            emitter.onNext(fileList);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<BackUpFileBean>>(view) {
                    @Override
                    public void onNext(List<BackUpFileBean> backUpFileBeans) {
                        // The loading dialog is dismissed on both the success and the error path.
                        view.dismissLoadingDialog();
                        // With isRead true the list is shown and the first entry, the newest after
                        // sorting, is parsed at once. An empty list skips parsing.
                        if (isRead) {
                            view.onBackUpReady();
                            view.showBackUpFiles(backUpFileBeans);
                            if (backUpFileBeans.size() > 0) {
                                parseWxData(backUpFileBeans.get(0));
                            }
                        } else {
                            // With isRead false the list is only displayed and no extraction
                            // starts.
                            view.showBackUpFiles(backUpFileBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.dismissLoadingDialog();
                        t.printStackTrace();
                    }
                }));
    }

    //解析微信数据库
    @Override
    public void parseWxData(final BackUpFileBean backUpFileBean) {
        // The waiting message is shown before the background work starts, and onLoadComplete ends
        // it on both the success and the error path.
        view.showMessage("请耐心等待，\n正在整理微信数据...");
        addSubscription(Observable.<List<WxUserBean>>create(emitter -> {
            File tarFile = new File(backUpFileBean.getPath());
            // The backup's parent folder is searched before any extraction, so a backup unpacked
            // on an earlier run is not extracted again.
            List<WxUserBean> wxUserBeans = WeChatDbFinder.findMicroMsgUsers(tarFile.getParent());
            if (RomUtils.isHuawei()) {
                if (ListUtils.isNullOrEmpty(wxUserBeans)) {

                    //文件解压
                    try {
                        // A directory-type backup has each child archive extracted into the parent
                        // folder; a single tar file is extracted directly.
                        if (tarFile.isDirectory()) {
                            for (File childFile : tarFile.listFiles()) {
                                TarUtils.extractTo(childFile, tarFile.getParent());
                            }
                        } else {
                            TarUtils.extractTo(tarFile, tarFile.getParent());
                        }
                        // Analytics step markers are sent as each stage finishes, which lets
                        // failure reports be matched to a step.
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解压备份数据");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both unpacking errors carry a message containing the substring that
                        // onError looks for, which is how the observer tells an unpacking failure
                        // from a database failure.
                        emitter.onError(new LocalDisposeException("解压失败"));
                    }
                    ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第四步解析微信数据库");
                    //查找数据库
                    wxUserBeans = WeChatDbFinder.findMicroMsgUsers(tarFile.getParent());
                }
                // The list is emitted as found, which may be empty. Only onNext is called on this
                // path, never onComplete.
                emitter.onNext(wxUserBeans);
            } else if (RomUtils.isXiaomi()) {
                if (ListUtils.isNullOrEmpty(wxUserBeans)) {

                    //文件解压
                    try {
                        // The isXiaomi backups use a different archive format, so ArchiveExtractor
                        // writes into the parent folder with a trailing separator. The returned
                        // code is not checked.
                        int code = ArchiveExtractor.unzip(tarFile.getPath(), tarFile.getParent() + File.separator);
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第二步解压备份数据(小米)");
                    } catch (Exception e) {
                        emitter.onError(new LocalDisposeException("解压失败（小米）"));
                    }
                    ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解析微信数据库(小米)");
                    //查找数据库
                    wxUserBeans = WeChatDbFinder.findMicroMsgUsers(tarFile.getParent());
                }
                // When RomUtils matches neither branch, this emitter sends no item.
                emitter.onNext(wxUserBeans);
            }
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<WxUserBean>>(view) {
                    @Override
                    public void onNext(List<WxUserBean> wxUserBeans) {
                        // onLoadComplete runs before the users are shown, which ends the waiting
                        // state started by showMessage.
                        view.onLoadComplete();
                        view.showWxUsers(wxUserBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        String step = "";
                        // Picks the failure step for analytics from the exception message. A
                        // message containing the unpacking-failure substring is labelled as the
                        // unpacking step, and anything else as the database step.
                        if (t.getMessage() != null && t.getMessage().contains("解压失败")) {
                            step = "第三步解压备份数据";
                        } else {
                            step = "第四部解析微信数据库";
                        }
                        // On isXiaomi devices the step labels are replaced so that they match the
                        // numbering of the events sent during parsing.
                        if (RomUtils.isXiaomi()) {
                            if (t.getMessage() != null && t.getMessage().contains("解压失败")) {
                                step = "第二步解压备份数据(小米)";
                            } else {
                                step = "第三步解析微信数据库(小米)";
                            }
                        }
                        // The failure report combines device info, the chosen step and the raw
                        // exception message.
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_ChatAuto_Failed", "Um_Key_EquipmentInfo", ZldMobclickAgent.getDeviceInfo(), "Um_Key_AutoStep", step, "Um_Key_FailureReason", t.getMessage());
                        view.onLoadComplete();
                    }
                }));
    }

    //获取订单详情
    public void loadVipOrderDetail(String orderCode, String payType) {
        // Called after a payment returns. handleResult unwraps the server response before the
        // observer reads the order.
        addSubscription(ApiService.callbackGetOrderDetail(orderCode).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                        // The non-cancelable loading dialog is dismissed whether the lookup
                        // succeeds or fails.
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(callbackGetOrderDetailBean);
                        // A pay_status of 2 is treated as paid. Any other value is reported as a
                        // failure with the status appended, for example "支付失败:1".
                        if (callbackGetOrderDetailBean.getPay_status() == 2) {
                            view.showToast("支付成功");
                            // A paid order also refreshes the stored customer-service setting
                            // through loadCustomerService.
                            loadCustomerService();
                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_VipSucceeded", "Um_Key_SourceEnterBuyPage", "备份检测费用", "Um_Key_VipType", payType);
                        } else {
                            view.showToast("支付失败");
                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", "备份检测费用", "Um_Key_VipType", payType, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", "支付失败:" + callbackGetOrderDetailBean.getPay_status());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialogOfNoCancelable();
                        ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", "备份检测费用", "Um_Key_VipType", payType, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", t.getMessage());
                    }
                }));
    }

    /**
     * Same flow as loadVipOrderDetail but through the callbackGetOrderDetail1 endpoint, and with
     * no analytics events on either outcome.
     */
    public void loadVipOrderDetailByText(String orderCode) {
        addSubscription(ApiService.callbackGetOrderDetail1(orderCode).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                        view.dismissLoadingDialogOfNoCancelable();
                        view.showOrderDetail(callbackGetOrderDetailBean);
                        if (callbackGetOrderDetailBean.getPay_status() == 2) {
                            loadCustomerService();
                            view.showToast("支付成功");
                        } else {
                            view.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * If write permission is already held, the success callback runs directly. Otherwise the
     * storage explanation dialog, type 1, is shown, and its confirm button starts
     * requestStoragePermission.
     */
    public void onWritePermissionClick(View view) {
        if (DialogConfig.hasWritePermission()) {
            this.view.showBtnOfNeedWritePermissionSuccess(view);
        } else {
            showBackUpDialog(view, 1);
        }
    }

    //申请文件读取权限
    public final void requestStoragePermission(View view) {
        // requestEachCombined merges both storage permissions into one Permission result. The View
        // parameter shadows the presenter's view field, so the presenter's view is reached through
        // BackUpPresenter.this.
        addSubscription(rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Permission>(this.view) {
                    @Override
                    public void onNext(Permission permission) {
                        // Granted leads to the success callback. A denial with shouldShowRationale
                        // false is a permanent denial, so the user is sent to the settings dialog.
                        // A plain denial does nothing, so the user can ask again.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            BackUpPresenter.this.view.showBtnOfNeedWritePermissionSuccess(view);
                        } else if (!permission.shouldShowRationale) {
                            AppLinkUtil.showGoSettingDialog(BackUpPresenter.this.view.getViewContext(), BackUpPresenter.this.view.getViewContext().getResources().getString(cn.misatix.data.chatrecoverlib.R.string.permission_refuse_write_and_read));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }));
    }

    //申请相机权限
    public final void requestCameraPermission(View view) {
        // Mirrors requestStoragePermission for the single camera permission, including the
        // settings dialog on permanent denial.
        addSubscription(rxPermissions.requestEach("android.permission.CAMERA")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Permission>(this.view) {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            BackUpPresenter.this.view.showBtnOfNeedCameraPermissionSuccess(view);
                        } else if (!permission.shouldShowRationale) {
                            AppLinkUtil.showGoSettingDialog(BackUpPresenter.this.view.getViewContext(), BackUpPresenter.this.view.getViewContext().getResources().getString(R.string.permission_refuse_camera));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }));
    }

    //支付
    public void makeCoderOrder(String goodsCode, String payType) {
        // Pay type "7" needs the named payment app installed. If it is missing, a toast is shown
        // and the method returns before any loading dialog or order request.
        if (payType.equals("7")) {
            if (AppUtils.getPackageInfo("com.eg.android.AlipayGphone") == null) {
                Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        view.showLoadingDialog();
        // Creates the order through makeOrderOfCoder, and the view receives the order together
        // with the pay type so it can start the matching payment flow.
        addSubscription(ApiService.makeOrderOfCoder(goodsCode, payType).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        view.showMakeOrderResult(makeOrderBean, payType);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    //支付
    public void makeAlipayOrder(String goodsCode, String payType) {
        // Same guard as makeCoderOrder.
        if (payType.equals("7")) {
            if (AppUtils.getPackageInfo("com.eg.android.AlipayGphone") == null) {
                Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        view.showLoadingDialog();
        // Differs from makeCoderOrder only in the endpoint, makeOrderOfVip.
        addSubscription(ApiService.makeOrderOfVip(goodsCode, payType).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        view.showMakeOrderResult(makeOrderBean, payType);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    //定时器
    public void showTimerLoading() {
        // Shows a non-cancelable loading dialog, then after a fixed 6 seconds asks the view for
        // its empty state. The dialog is dismissed only if the timer fails.
        view.showLoadingDialogOfNoCancelable();
        addSubscription(Observable.timer(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> view.showEmptyState(), throwable -> view.dismissLoadingDialogOfNoCancelable()));
    }

    //获取在线配置信息
    public void loadTextConfig(String key) {
        // The key selects which text config the server returns. Errors are only logged, so the
        // view keeps its previous text.
        addSubscription(ApiService.textConfigList(key).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<TextConfigBean>(view) {
                    @Override
                    public void onNext(TextConfigBean textConfigBean) {
                        view.showTextConfig(textConfigBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                }));
    }

    public void loadAd() {
        // Requests ads for position "3". The ErrorSubscriber is given a null view, and errors are
        // only logged.
        addSubscription(ApiService.getAd("3").compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> getAdBeans) {
                        view.showAds(getAdBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }
                }));
    }

    public void showBackUpDialog(View view, int type) {
        // The dialog is built once with the storage config; later calls reuse it and only swap the
        // config.
        if (backUpDialog == null) {
            backUpDialog = new PermissionDialog(this.view.getViewContext(), DialogConfig.storageConfig());
        }
        // Type 1 selects the storage config and type 2 the camera config. Any other type keeps the
        // previous config, and its confirm button does nothing.
        if (type == 1) {
            backUpDialog.setConfig(DialogConfig.storageConfig());
        } else if (type == 2) {
            backUpDialog.setConfig(DialogConfig.cameraConfig());
        }
        // The listener is replaced on every call, so confirm always acts on the View and type of
        // the latest call.
        backUpDialog.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    requestStoragePermission(view);
                } else if (type == 2) {
                    requestCameraPermission(view);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        backUpDialog.show();
    }

    public void loadGoodsList(int client_type) {
        // The integer client type is sent as a string, so 1 becomes "1".
        addSubscription(ApiService.goodsList(client_type + "").compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(view) {


                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.showGoodList(goodListBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    //请求页面配置，失败时读取本地配置
    public void loadRecoverPageConfig() {
        // When checkMode returns true, the network is skipped and only the bundled asset config is
        // used.
        if (!SimplifyUtil.checkMode()) {
            addSubscription(ApiService.getBusinessConfig().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                    .subscribeWith(new ErrorSubscriber<CommonListBean>(view) {
                        @Override
                        public void onNext(CommonListBean configBean) {
                            // The server returns the page config as a JSON string inside
                            // config_value, which Gson then turns into RecoverPageConfigBean.
                            try {
                                String config = configBean.getConfig_value();
                                Gson gson = new Gson();
                                RecoverPageConfigBean recoverPageConfigBean = gson.fromJson(config, RecoverPageConfigBean.class);
                                view.showPageConfig(recoverPageConfigBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure goes through the same onError as a network
                                // failure, so both end in the local fallback.
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // The parent error handling runs first, and then the bundled config is
                            // loaded so the page still gets a configuration.
                            loadRecoverPageConfigLocal();
                        }
                    }));
        } else {
            loadRecoverPageConfigLocal();
        }
    }

    public final void loadRecoverPageConfigLocal() {
        try {
            // Reads recover_config.json from the app assets. Any read or parse error is swallowed,
            // and in that case showPageConfig is never called.
            String config = FileUtils3.readAssetText("recover_config.json");
            Gson gson = new Gson();
            RecoverPageConfigBean recoverPageConfigBean = gson.fromJson(config, RecoverPageConfigBean.class);
            view.showPageConfig(recoverPageConfigBean);
        } catch (Exception E) {

        }
    }

    public void loadCheckConfig() {
        // Unlike loadRecoverPageConfig, a failure here has no local fallback: parse errors are
        // only logged and the check config is not shown.
        addSubscription(ApiService.getBusinessConfig1().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<CommonListBean>(view) {
                    @Override
                    public void onNext(CommonListBean configBean) {
                        try {
                            String config = configBean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageCheckConfigBean recoverPageConfigBean = gson.fromJson(config, RecoverPageCheckConfigBean.class);
                            view.showCheckConfig(recoverPageConfigBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    public void loadRecoverStatus() {
        // The loading dialog brackets the status request and is dismissed on both outcomes; the
        // status value goes straight to showProgress.
        view.showLoadingDialog();
        addSubscription(ApiService.getUserRecoveryPageStatus().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<RecoverStatusBean>(view) {
                    @Override
                    public void onNext(RecoverStatusBean recoverStatusBean) {
                        view.dismissLoadingDialog();
                        view.showProgress(recoverStatusBean.getStatus());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    public final void loadCustomerService() {
        // This chain skips handleResult and reads the raw response. Its data is turned into a
        // string, parsed as JSON, and the customer_service value is stored under the same key.
        addSubscription(ApiService.getConfig("customer_service").compose(RxUtils.rxSchedulerHelper()).subscribe(baseResponse -> {
            String jsonStr = baseResponse.getData().toString();
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.toString();
            // optString returns an empty string when the key is missing, so a missing key
            // overwrites the stored value with an empty one.
            SPCommonUtil.set("customer_service", jsonObject.optString("customer_service"));
            // The event is posted after the value is saved, so listeners that reload the setting
            // read the new value. Errors are ignored, and then nothing is stored or posted.
            RxBus.getDefault().post(new UpdateServiceConfigEvent());
        }, throwable -> {
        }));
    }
}
