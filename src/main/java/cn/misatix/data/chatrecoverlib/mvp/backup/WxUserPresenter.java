/*
 * Finds app backup archives on storage and turns a chosen one into a list of users, with each job
 * running inside an RxJava Observable whose result is passed to the view. loadBackUpFiles scans
 * the backup folder, sorts the matches newest-first by the digits in their folder names, and can
 * hand the first one to parseWxData. parseWxData first searches for user databases next to the
 * archive. If none are found, it extracts the backup, decrypting it first when RomUtils.isHuawei()
 * holds and the path is a folder, or unzipping it when RomUtils.isXiaomi() holds, and then
 * searches again. Failures are logged to ZldMobclickAgent with a label for the step that failed.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import cn.belvotor.chat.recovery.manager.AbstractCipher;
import cn.belvotor.chat.recovery.manager.AesCtrCipherParams;
import cn.belvotor.chat.recovery.manager.AppPaths;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.InfoXmlReader;
import cn.belvotor.chat.recovery.manager.RomUtils;
import cn.belvotor.chat.recovery.manager.TarUtils;
import cn.belvotor.chat.recovery.manager.WeChatDbFinder;
import cn.belvotor.chat.recovery.manager.ArchiveExtractor;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.http.core.http.exception.LocalDisposeException;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import io.reactivex.Observable;
import io.reactivex.Emitter;

public class WxUserPresenter extends BasePresenter<WxUserContract.View2> implements WxUserContract.Presenter {

    /**
     * The loading dialog is dismissed on both the result and the error path; when isRead is true,
     * the newest backup is parsed right after the list is shown.
     */
    public void loadBackUpFiles(final boolean isRead) {
        // The scan runs inside Observable.create, and RxUtils.rxSchedulerHelper sets the threads
        // for the work and for the callbacks.
        addSubscribe(Observable.<List<BackUpFileBean>>create(emitter -> scanBackUpFiles(emitter)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<List<BackUpFileBean>>(mView) {
            @Override
            public void onNext(final List<BackUpFileBean> backupFiles) {
                mView.dismissLoadingDialog();
                if (isRead) {
                    mView.showBackUpFiles(backupFiles);
                    // An empty list is still shown, but nothing is parsed.
                    if (backupFiles.size() > 0) {
                        parseWxData(backupFiles.get(0));
                    }
                } else {
                    //获取备份数据
                    mView.showBackUpFiles(backupFiles);
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.dismissLoadingDialog();
                t.printStackTrace();
            }
        }));
    }

    public void parseWxData(final BackUpFileBean backupFile) {
        // The waiting message is shown before the background work starts, and onWxDataLoaded is
        // what ends it on either path.
        mView.showMessage("请耐心等待，\n正在整理微信数据...");
        addSubscribe(Observable.<List<WxUserBean>>create(emitter -> extractWxUsers(backupFile, emitter)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<List<WxUserBean>>(mView) {
            @Override
            public void onNext(List<WxUserBean> list) {
                mView.onWxDataLoaded();
                mView.showWxUsers(list);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                // The step label depends on the error text: only messages containing "解压失败", such
                // as "解压失败" or "解压失败（小米）", count as the extraction step. "解压文件失败！" does not
                // contain that exact substring, so it, along with "解析失败!" and "目录创建失败!", is
                // labelled as the database step.
                String umKeyAutoStep = "";
                if (t.getMessage() != null && t.getMessage().contains("解压失败")) {
                    umKeyAutoStep = "第三步解压备份数据";
                } else {
                    umKeyAutoStep = "第四部解析微信数据库";
                }
                // When RomUtils.isXiaomi() holds, the same test picks the step labels for that
                // device instead.
                if (RomUtils.isXiaomi()) {
                    if (t.getMessage() != null && t.getMessage().contains("解压失败")) {
                        umKeyAutoStep = "第二步解压备份数据(小米)";
                    } else {
                        umKeyAutoStep = "第三步解析微信数据库(小米)";
                    }
                }
                // The failure event carries the device info, the chosen step label and the raw
                // error message.
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto_Failed", "Um_Key_EquipmentInfo",
                        ZldMobclickAgent.getDeviceInfo(), "Um_Key_AutoStep", umKeyAutoStep,
                        "Um_Key_FailureReason", t.getMessage());
                // The view is told that loading has ended even on failure, so it can leave its
                // waiting state.
                mView.onWxDataLoaded();
            }
        }));
    }

    private void scanBackUpFiles(Emitter emitter) throws Exception {
        // A specific package name switches to the alternative backup folder.
        String backupPath = AppPaths.BACKUP_DIR;
        if (mView.getViewContext().getPackageName().equals("cn.mashanghudong.chat.recovery")) {
            backupPath = AppPaths.BACKUP_DIR_ALT;
        }
        List<BackUpFileBean> files = new ArrayList<>();
        File dir = new File(backupPath);
        // The expected layout is one folder per backup, with the archive directly inside it. The
        // folder name becomes the bean's name. A missing folder gives an empty list.
        File[] userDirs = dir.listFiles();
        for (File userDir : userDirs != null ? userDirs : new File[0]) {
            if (!userDir.isDirectory()) continue;
            for (File f : userDir.listFiles()) {
                f.getName();
                if (f.getName().equals("com.tencent.mm_appDataTar") || f.getName().equals("com.tencent.mm_decrypt.tar")) {
                    BackUpFileBean backupFile = new BackUpFileBean();
                    backupFile.setPath(f.getPath());
                    backupFile.setSize(FileUtils4.getSize(f));
                    backupFile.setName(userDir.getName());
                    files.add(backupFile);
                }
            }
        }
        // Folder names are compared after "hw", "_" and "-" are removed and the rest is read as a
        // long; for example, "hw_12-34" becomes 1234 and sorts ahead of "hw_9", which becomes 9. A
        // name that is not numeric after stripping throws, the exception is caught, and the list
        // is emitted without a guaranteed order.
        try {
            // 按名称中的数字倒序排列，最新的备份在前
            Collections.sort(files, (o1, o2) -> {
                String no1 = o1.getName();
                String no2 = o2.getName();
                no1 = no1.replace("hw", "");
                no1 = no1.replace("_", "");
                no1 = no1.replace("-", "");

                no2 = no2.replace("hw", "");
                no2 = no2.replace("_", "");
                no2 = no2.replace("-", "");
                long value1 = Long.valueOf(no1);
                long value2 = Long.valueOf(no2);
                if (value1 > value2)
                    return -1;
                else if (value1 < value2)
                    return 1;
                else return 0;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one list is emitted per scan, even when it is empty.
        emitter.onNext(files);
        emitter.onComplete();
    }

    /**
     * Emits the users found for one backup; errors are sent through the emitter as
     * LocalDisposeException, whose text parseWxData uses to label the failed step.
     */
    private void extractWxUsers(BackUpFileBean backupFile, Emitter emitter) throws Exception {
        File dataFile = new File(backupFile.getPath());
        dataFile.getPath();
        // The first search uses the folder that holds the archive, so an earlier extraction into
        // that folder is picked up without extracting again.
        List<WxUserBean> list = WeChatDbFinder.findMicroMsgUsers(dataFile.getParent());
        new StringBuilder().append("list.size():").append(list.size());

        // When neither RomUtils.isHuawei() nor RomUtils.isXiaomi() holds, the users found so far
        // are emitted without extraction.
        if (RomUtils.isHuawei()) {
            // Extraction is attempted only when the first search found nothing.
            if (ListUtils.isNullOrEmpty(list)) {
                try {
                    // A folder path is treated as an encrypted backup made of tar pieces, while a
                    // file path is extracted as a single tar into its parent folder.
                    if (dataFile.isDirectory()) {
                        // 读取info.xml中的加密信息，用备份密码生成解密器
                        String defaultPass = "BACKUP_PASSWORD_PLACEHOLDER";
                        if (mView.getViewContext().getPackageName().equals("cn.mashanghudong.chat.recovery")) {
                            defaultPass = "ALT_BACKUP_PASSWORD_PLACEHOLDER";
                        }
                        // info.xml is read from beside the data folder; a parse or read failure
                        // leaves encInfo empty.
                        String infoPath = dataFile.getParent() + File.separator + "info.xml";
                        String encInfo = "";
                        try {
                            encInfo = InfoXmlReader.readEncMsg(infoPath);
                        } catch (ParserConfigurationException | IOException | SAXException e) {
                            e.printStackTrace();
                        }
                        if (encInfo.isEmpty()) {
                            emitter.onError(new LocalDisposeException("解压文件失败！"));
                            emitter.onComplete();
                        } else {
                            AbstractCipher aesCtrCipherParams = null;
                            try {
                                // The cipher is built from the password together with the
                                // encryption data read from info.xml.
                                aesCtrCipherParams = AesCtrCipherParams.fromEncMsg(defaultPass, encInfo);
                            } catch (InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                                emitter.onError(new LocalDisposeException("解压文件失败！"));
                                emitter.onComplete();
                                return;
                            }
                            // Decrypted pieces go into a decrypt_backup folder inside the data
                            // folder, which is created if it is missing.
                            String rootPath = dataFile.getAbsolutePath() + File.separator + "decrypt_backup";
                            File rootPathFile = new File(rootPath);
                            if (!rootPathFile.exists()) {
                                boolean b = rootPathFile.mkdir();
                                if (!b) {
                                    emitter.onError(new LocalDisposeException("目录创建失败!"));
                                    emitter.onComplete();
                                    return;
                                }
                            }

                            File[] files = dataFile.listFiles((pathname) -> isTarFile(pathname));
                            new StringBuilder().append("files.length:").append(files.length);
                            // If decrypt_backup already holds files, decryption is skipped and
                            // only the tar extraction runs, so a second run reuses the output of
                            // the first.
                            if (rootPathFile.exists() && rootPathFile.listFiles().length > 0) {
                                TarUtils.extractAllTarsIn(rootPathFile);
                            } else if (files.length > 0) {
                                for (File file : files) {
                                    // Each piece keeps its file name inside decrypt_backup, and
                                    // extractAllTarsIn then unpacks everything in that folder.
                                    String decryptFilePath = rootPath + File.separator + file.getName();
                                    try {
                                        aesCtrCipherParams.decryptFile(file.getAbsolutePath(), decryptFilePath);
                                        System.out.println(System.currentTimeMillis());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        emitter.onError(new LocalDisposeException("解析失败!"));
                                        emitter.onComplete();
                                    }
                                }
                                TarUtils.extractAllTarsIn(rootPathFile);
                            }
                        }
                    } else {
                        TarUtils.extractTo(dataFile, dataFile.getParent());
                    }
                    // The extraction-step event is sent after either extraction branch.
                    ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解压备份数据");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new LocalDisposeException("解压失败"));
                }
                ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第四步解析微信数据库");
                // After extraction, the same folder is searched again for user databases.
                list = WeChatDbFinder.findMicroMsgUsers(dataFile.getParent());
            }
            // The list from the second search is emitted even if it is still empty.
            emitter.onNext(list);
        } else
            //小米用户解压备份数据
            if (RomUtils.isXiaomi()) {
                if (ListUtils.isNullOrEmpty(list)) {
                    try {
                        // The archive is unzipped into its own parent folder, which the next
                        // search scans.
                        int result = ArchiveExtractor.unzip(dataFile.getPath(), dataFile.getParent() + File.separator);
                        ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第二步解压备份数据(小米)");
                        new StringBuilder().append("code:").append(result);
                    } catch (Exception e) {
                        emitter.onError(new LocalDisposeException("解压失败（小米）"));
                    }
                    ZldMobclickAgent.onEvent(mView.getViewContext(), "Um_Event_ChatAuto", "Um_Key_AutoStep", "第三步解析微信数据库(小米)");
                    // After unzipping, the same parent folder is searched again.
                    list = WeChatDbFinder.findMicroMsgUsers(dataFile.getParent());
                    new StringBuilder().append("list.size():").append(list.size());
                }
                emitter.onNext(list);
            } else {
                // On other devices, the list from the first search is emitted as it is.
                emitter.onNext(list);
            }
    }

    /**
     * Used as the filter for encrypted pieces; the ".tar" suffix check is case-sensitive, so
     * "a.TAR" does not match.
     */
    public static boolean isTarFile(File f) {
        return f.getName().endsWith(".tar");
    }
}
