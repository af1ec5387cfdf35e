/*
 * Fetches the check page's question config and text config, and runs a paced walk over app data
 * folders that reports every file path it finds to the view. Both fetches apply the shared Rx
 * scheduler and result handling, then pass the parsed beans to the view. The walk runs inside the
 * Observable from startScan. Plain folders are read with java.io.File, with a pause after each
 * file, until the shared counter reaches its limit. Paths that AppLinkUtil marks as Android data
 * paths are found afterwards through a DocumentFile tree. When the walk returns, the view gets one
 * last log line and onScanComplete.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.DocumentPathUtils;
import cn.belvotor.chat.recovery.manager.DocumentResolver;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils2;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class CheckRecoverPresenter extends BasePresenter<CheckRecoverContract.CheckRecoverView> {
    /**
     * Budget in the units of scannedCount: each reported file adds scanDelay, so 7000 / 100 allows
     * 70 files in the File walk.
     */
    public long scanLimit = 7000;
    /**
     * Shared by every scanPaths call on this presenter; nothing in this class resets it, so a
     * repeated scan starts from the earlier total.
     */
    public long scannedCount = 0;
    /**
     * Milliseconds slept after each reported file, and also the step added to scannedCount per
     * file.
     */
    public long scanDelay = 100;

    /**
     * Scans one fixed folder under external storage's Android/data, then emits a single true and
     * completes; an exception thrown here reaches the subscriber's onError through
     * Observable.create.
     */
    private void scanWeChatData(Emitter cs) throws Exception {
        List<String> pathList = new ArrayList<>();
        pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm");
        scanPaths(pathList);
        cs.onNext(true);
        cs.onComplete();
    }

    public void loadRecoverConfig() {
        addSubscribe(mDataManager.getBusinessConfig1()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<CommonListBean>(mView) {
                    @Override
                    public void onNext(CommonListBean listBean) {
                        // A parse failure is only printed, so that response produces no
                        // onConfigLoaded call and the view keeps waiting.
                        try {
                            // config_value carries the whole page config as a JSON string, which
                            // Gson maps onto the bean.
                            String json = listBean.getConfig_value();
                            Gson gson = new Gson();
                            RecoverPageCheckConfigBean recoverPageCheckConfigBean =
                                    gson.fromJson(json, RecoverPageCheckConfigBean.class);
                            mView.onConfigLoaded(recoverPageCheckConfigBean);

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


    /**
     * keys goes to textConfigList as given; the activity passes a comma-separated list of keys.
     */
    public void loadTextConfig(String keys){
        addSubscribe(mDataManager.textConfigList(keys).
                compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<TextConfigBean>(mView) {
                    @Override
                    public void onNext(TextConfigBean textConfigBean) {
                        textConfigBean.toString();
                        mView.onTextConfig(textConfigBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                })
        );
    }

    /**
     * Reports each file under the given paths to the view, breadth-first. In the File walk, each
     * file is checked against the limit, reported, then followed by a sleep of scanDelay ms on the
     * calling thread. Android data paths wait for the DocumentFile pass at the end, which has
     * neither limit nor sleep.
     */
    public final List<AudioV2Bean> scanPaths(List<String> pathList) {
        FragmentActivity activity = mView.getViewContext();
        List<AudioV2Bean> list = new ArrayList<>();
        List<String> uriFileTreeList = new ArrayList<>();

        for (String path : pathList) {
            // Kept for the document-tree pass instead of being read with File.
            if (AppLinkUtil.isAndroidDataPath(path)) {
                uriFileTreeList.add(path);
                continue;
            }
            File file = new File(path);
            if (FileUtils2.isFolderExists(file)) {
                LinkedList<File> fileList = new LinkedList<>();
                File[] files = file.listFiles();
                for (File fileItem : files) {
                    if (fileItem.isDirectory()) {
                        fileList.add(fileItem);
                    } else {
                        // Checked before reporting: starting from 0, the 70th file lifts the count
                        // to 7000 and the 71st returns here, which also skips any remaining paths
                        // and the whole document-tree pass.
                        if (scannedCount >= scanLimit)
                            return list;
                        mView.onFileScanned(fileItem.getPath());
                        try {
                            scannedCount += scanDelay;
                            Thread.sleep(scanDelay);
                        } catch (InterruptedException interruptedException) {
                            // Restores the interrupt flag that sleep cleared before the walk
                            // stops.
                            Thread.currentThread().interrupt();
                            return list;
                        }
                    }
                }
                // Folders are taken from the front and new ones added at the back, so subfolders
                // are visited level by level.
                while (!fileList.isEmpty()) {
                    File fileItem = fileList.removeFirst();
                    for (File childFile : fileItem.listFiles()) {
                        if (childFile.isDirectory()) {
                            fileList.add(childFile);
                        } else {
                            try {
                                if (scannedCount >= scanLimit)
                                    return list;
                                mView.onFileScanned(childFile.getPath());
                                scannedCount += scanDelay;
                                Thread.sleep(scanDelay);
                            } catch (InterruptedException interruptedException) {
                                Thread.currentThread().interrupt();
                                return list;
                            }
                        }
                    }
                }
            }
        }

        if (ListUtils.isNullOrEmpty(uriFileTreeList) == false) {
            // The walk starts from the child folders of the Android/data tree root; files lying
            // directly in that root are never reported.
            DocumentFile documentFile = DocumentFile.fromTreeUri(activity,
                    Uri.parse(DocumentResolver.toTreeUriString(DocumentResolver.rootPath + "Android/data")));
            new StringBuilder().append("documentFile.exists():").append(documentFile.exists());

            LinkedList<DocumentFile> fileList = new LinkedList<>();
            DocumentFile[] files = documentFile.listFiles();
            for (DocumentFile fileItem : files) {
                if (fileItem.isDirectory())
                    fileList.add(fileItem);
            }

            while (!fileList.isEmpty()) {
                DocumentFile fileItem = fileList.removeFirst();
                String fileItemPath = fileItem.getUri().toString();
                DocumentFile[] files2 = fileItem.listFiles();
                for (DocumentFile fileItem2 : files2) {
                    // A child passes when its URI text and a deferred path in document-URI form
                    // contain one another in either direction; any other child, and everything
                    // under it, is dropped.
                    boolean findFlag = false;
                    for (String uriFile2 : uriFileTreeList) {
                        uriFile2 = DocumentResolver.toDocumentUriPath(uriFile2);
                        if (fileItem2.getUri().toString().contains(uriFile2)
                                || uriFile2.contains(fileItem2.getUri().toString())) {
                            findFlag = true;
                            break;
                        }
                    }
                    if (findFlag == true) {
                        if (fileItem2.isDirectory())
                            fileList.add(fileItem2);
                        else {
                            // Reports a file-system path converted from the document URI, not the
                            // URI itself.
                            String filePath=DocumentPathUtils.uriToFile(fileItem2.getUri()).getPath();
                            mView.onFileScanned(filePath);
                        }
                    }
                }
            }
        }
        new StringBuilder().append("结束扫描").append(System.currentTimeMillis());
        new StringBuilder().append("list.size:").append(list.size());
        return list;
    }

    public void startScan() {
        addSubscribe(Observable.<Boolean>create(cs -> {
                    scanWeChatData(cs);
                })
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<Boolean>(mView) {
                    // Errors are printed and passed to the parent handler, and the check still
                    // ends, so the screen does not stay on the scan.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.onScanComplete();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Adds one last line to the scan log before completion is reported.
                        mView.onFileScanned("检测完成！！！！");
                        mView.onScanComplete();
                    }
                }));
    }
}
