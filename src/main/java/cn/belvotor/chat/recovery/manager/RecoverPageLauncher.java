/*
 * Opens recovery list screens for audio, documents, photos, videos and archives, and logs an
 * analytics event for each. Each show method looks up search paths from ScanPathRepository using a
 * category key and a source key. It then passes those paths with fixed type codes to a
 * per-category launch method and logs the event after the screen starts. The audio, document and
 * photo launchers open the new-style screen when recoverPagestatus is 2. Otherwise they open the
 * old-style screen, which gets a remaining free count from ScanFreeUtil for the same keys. The
 * archive methods do this lookup and branching inline.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.aduio.AudioRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.document.DocRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.document.DocRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.photo.PhotoRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.reccover.video.VideoRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListNewActivity;
import cn.misatix.data.recover.core.mvp.reccover.zip.ZipRecoverListOldActivity;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilterSelectBean;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static entry points and no state; every method needs a BaseActivity, both to start the
 * target screen and to pass to analytics.
 */
public class RecoverPageLauncher {

    /**
     * 启动音频恢复列表页
     * @param activity 当前Activity，用于跳转
     * @param recoverPagestatus 为2时打开新版页面，否则打开旧版页面
     * @param listPath 搜索路径列表
     * @param buttonTxt 按钮文案
     * @param fileType 文件类型
     * @param sourceType 来源类型
     * @param childType 音频子类型
     * @param file_type 搜索类型
     * @param file_path 搜索源
     */
    public static void launchAudioRecover(BaseActivity activity, int recoverPagestatus, List<String> listPath, String buttonTxt,
                                          int type, int fileType, int sourceType, String childType, String file_type, String file_path) {
        // Only the exact value 2 selects the new-style screen; any other value, including 0 or 1,
        // takes the old-style branch.
        if (recoverPagestatus == 2) {
            // The new-style bundle carries fileType and the raw file_type and file_path keys, so
            // that screen receives the search keys themselves.
            activity.startActivity(AudioRecoverListNewActivity.class,
                    AudioRecoverListNewActivity.buildBundle(
                            listPath,
                            buttonTxt,
                            type,
                            fileType,
                            sourceType,
                            childType,
                            file_type,
                            file_path
                    ));
        } else {
            // The old-style screen gets neither fileType nor the keys. Its remaining free count is
            // therefore computed here from the same two keys, and only this branch calls
            // ScanFreeUtil.
            int freeNum = ScanFreeUtil.getRemainingFreeNum(file_type, file_path);
            activity.startActivity(AudioRecoverListOldActivity.class,
                    AudioRecoverListOldActivity.buildBundle(
                            listPath,
                            buttonTxt,
                            type,
                            sourceType,
                            childType,
                            freeNum
                    ));
        }
    }

    /**
     * 显示所有音频
     */
    public static void showAllAudio(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        // For all audio, paths come from "audio" and "scan_all", with fileType 5, sourceType 2 and
        // the child key "clear_all"; the same keys are reused for the free count.
        List<String> listPath = ScanPathRepository.queryPaths("audio", "scan_all");
        launchAudioRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 5, 2, "clear_all", "audio", "scan_all");
        // The event is logged after startActivity returns. The fixed label tells apart which audio
        // source was chosen under the one event id.
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind", "Um_Key_TypeAudio", "所有音频");
    }

    /**
     * 显示钉钉音频
     */
    public static void showDingDingAudio(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("audio", "scan_dd");
        launchAudioRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 3, 2, "clear_dd", "audio", "scan_dd");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind", "Um_Key_TypeAudio", "钉钉音频");
    }

    /**
     * 显示微信音频
     */
    public static void showWeChatAudio(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("audio", "scan_wx");
        launchAudioRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 2, 2, "clear_wx", "audio", "scan_wx");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind", "Um_Key_TypeAudio", "微信音频");
    }

    /**
     * 显示QQ音频
     */
    public static void showQqAudio(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("audio", "scan_qq");
        // Audio fileType codes used in this class: QQ 1, WeChat 2, DingDing 3, and 5 for all,
        // recorder and other.
        launchAudioRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 1, 2, "clear_qq", "audio", "scan_qq");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind", "Um_Key_TypeAudio", "QQ音频");
    }

    /**
     * 显示录音机音频（系统应用）
     */
    public static void showRecorderAudio(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("audio", "scan_system_app");
        // The recorder entry shares fileType 5 with all audio; only the path, child and search
        // keys differ.
        launchAudioRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 5, 2, "clear_system_app", "audio", "scan_system_app");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind", "Um_Key_TypeAudio", "录音机音频");
    }

    /**
     * 显示其他音频
     */
    public static void showOtherAudio(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("audio", "scan_other");
        // The "other" entries use sourceType 3, while the named sources and "all" use 2; the same
        // split recurs for documents, photos and videos.
        launchAudioRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 5, 3, "clear_other", "audio", "scan_other");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_AudioFind", "Um_Key_TypeAudio", "其他音频");
    }

    // ==================== 文档 ====================

    /**
     * 启动文档恢复列表页（无筛选参数）
     * @param activity 当前Activity
     * @param recoverPagestatus 为2时打开新版页面，否则打开旧版页面
     * @param listPath 搜索路径列表
     * @param buttonTxt 按钮文案
     * @param fileType 文件类型
     * @param sourceType 来源类型
     * @param childFileType 文档子类型
     * @param file_type 搜索类型
     * @param file_path 搜索源
     */
    public static void launchDocRecover(BaseActivity activity, int recoverPagestatus, List<String> listPath,
                                        String buttonTxt, int type, int fileType, int sourceType,
                                        String childFileType, String file_type, String file_path) {
        // Same split as audio: exactly 2 opens the new-style document screen, and anything else
        // opens the old-style one.
        if (recoverPagestatus == 2) {
            activity.startActivity(DocRecoverListNewActivity.class,
                    DocRecoverListNewActivity.getBundle(
                            listPath,
                            buttonTxt,
                            type,
                            fileType,
                            sourceType,
                            childFileType,
                            file_type,
                            file_path
                    ));
        } else {
            // The old-style document screen receives the free count in place of fileType and the
            // search keys.
            int freeNum = ScanFreeUtil.getRemainingFreeNum(file_type, file_path);
            activity.startActivity(DocRecoverListOldActivity.class,
                    DocRecoverListOldActivity.buildArguments(
                            listPath,
                            buttonTxt,
                            type,
                            sourceType,
                            childFileType,
                            freeNum
                    ));
        }
    }

    /**
     * 启动文档恢复列表页（带筛选参数，筛选条件仅传给新版页面）
     * @param activity 当前Activity
     * @param recoverPagestatus 为2时打开新版页面，否则打开旧版页面
     * @param listPath 搜索路径列表
     * @param buttonTxt 按钮文案
     * @param fileType 文件类型
     * @param sourceType 来源类型
     * @param childFileType 文档子类型
     * @param file_type 搜索类型
     * @param file_path 搜索源
     * @param filters 筛选条件列表
     */
    public static void launchDocRecoverWithFilters(BaseActivity activity, int recoverPagestatus, List<String> listPath,
                                                   String buttonTxt, int type, int fileType, int sourceType,
                                                   String childFileType, String file_type, String file_path,
                                                   List<FilterSelectBean> filters) {
        // Filters reach only the new-style screen through getFilterBundle. The old-style branch
        // below matches launchDocRecover exactly, so filters are dropped there.
        if (recoverPagestatus == 2) {
            activity.startActivity(DocRecoverListNewActivity.class,
                    DocRecoverListNewActivity.getFilterBundle(
                            listPath,
                            buttonTxt,
                            type,
                            fileType,
                            sourceType,
                            childFileType,
                            file_type,
                            file_path,
                            filters
                    ));
        } else {
            // The filters argument is not used on this path.
            int freeNum = ScanFreeUtil.getRemainingFreeNum(file_type, file_path);
            activity.startActivity(DocRecoverListOldActivity.class,
                    DocRecoverListOldActivity.buildArguments(
                            listPath,
                            buttonTxt,
                            type,
                            sourceType,
                            childFileType,
                            freeNum
                    ));
        }
    }

    /**
     * 显示所有文档
     */
    public static void showAllDocs(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("doc", "scan_all");
        // Document fileType codes used here: QQ 1, WeChat 2, DingDing 3, and 4 for all, combined
        // WeChat+QQ and other.
        launchDocRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 2, "clear_all", "doc", "scan_all");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "所有文档");
    }

    /**
     * 显示所有文档，并带上一个筛选条件
     * @param filterSelectBean 筛选条件
     */
    public static void showAllDocsWithFilter(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type,
                                             FilterSelectBean filterSelectBean) {
        // The single filter is wrapped in a one-element list because the launcher takes a list; a
        // null argument is stored as a null element.
        List<FilterSelectBean> filters = new ArrayList<>();
        filters.add(filterSelectBean);
        List<String> listPath = ScanPathRepository.queryPaths("doc", "scan_all");
        launchDocRecoverWithFilters(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 2, "clear_all", "doc", "scan_all", filters);
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "所有文档");
    }

    /**
     * 显示钉钉文档
     */
    public static void showDingDingDocs(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("doc", "scan_dd");
        launchDocRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 3, 2, "clear_dd", "doc", "scan_dd");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "钉钉文档");
    }

    /**
     * 显示微信文档
     */
    public static void showWeChatDocs(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("doc", "scan_wx");
        launchDocRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 2, 2, "clear_wx", "doc", "scan_wx");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "微信文档");
    }

    /**
     * 显示微信QQ文档（合并微信与QQ的搜索路径）
     */
    public static void showWeChatQqDocs(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        // A new list is built so that neither list returned by queryPaths is modified. WeChat
        // paths come first, then QQ paths, and any duplicates are kept.
        List<String> listPath = new ArrayList<>();
        listPath.addAll(ScanPathRepository.queryPaths("doc", "scan_wx"));
        listPath.addAll(ScanPathRepository.queryPaths("doc", "scan_qq"));
        // Although the paths include QQ, the child key, search keys and free count all use the
        // WeChat values ("clear_wx", "scan_wx"), with fileType 4.
        launchDocRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 2, "clear_wx", "doc", "scan_wx");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "微信QQ文档");
    }

    /**
     * 显示QQ文档
     */
    public static void showQqDocs(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("doc", "scan_qq");
        launchDocRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 1, 2, "clear_qq", "doc", "scan_qq");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "QQ文档");
    }

    /**
     * 显示其他文档
     */
    public static void showOtherDocs(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("doc", "scan_other");
        // "Other" documents use sourceType 3 and fileType 4, the same fileType as all documents.
        launchDocRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 3, "clear_other", "doc", "scan_other");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_FileSearch", "Um_Key_TypeFile", "其他文档");
    }

    // ==================== 图片 ====================

    /**
     * 启动图片恢复列表页
     * @param activity 当前Activity
     * @param recoverPagestatus 为2时打开新版页面，否则打开旧版页面
     * @param listPath 搜索路径列表
     * @param buttonTxt 按钮文案
     * @param isStatusDark 状态栏是否深色
     * @param isShowFrom 是否显示来源
     * @param fileType 文件类型
     * @param sourceType 来源类型
     * @param file_type 搜索类型
     * @param file_path 搜索源
     */
    public static void launchPhotoRecover(BaseActivity activity, int recoverPagestatus, List<String> listPath,
                                           String buttonTxt, int type, boolean isStatusDark, boolean isShowFrom,
                                           int fileType, int sourceType, String file_type, String file_path) {
        // Photos have no child type; instead, isStatusDark and isShowFrom are passed to both
        // screen variants.
        if (recoverPagestatus == 2) {
            activity.startActivity(PhotoRecoverListNewActivity.class,
                    PhotoRecoverListNewActivity.createArgsBundle(
                            listPath,
                            buttonTxt,
                            type,
                            isStatusDark,
                            isShowFrom,
                            fileType,
                            sourceType,
                            file_type,
                            file_path
                    ));
        } else {
            // The old-style builder takes sourceType before fileType, the reverse of the new-style
            // order. Swapping them would compile but mix up the two int codes. The free count is
            // computed inline from the same keys.
            activity.startActivity(PhotoRecoverListOldActivity.class,
                    PhotoRecoverListOldActivity.buildBundleWithFileType(
                            listPath,
                            buttonTxt,
                            type,
                            isStatusDark,
                            isShowFrom,
                            sourceType,
                            fileType,
                            ScanFreeUtil.getRemainingFreeNum(file_type, file_path)
                    ));
        }
    }

    /**
     * 显示相册照片（系统应用）
     */
    public static void showAllPhotos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("img", "scan_system_app");
        // The album entry reads "img" and "scan_system_app" with fileType 5 and sourceType 2; both
        // flags are false.
        launchPhotoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, false, false, 5, 2, "img", "scan_system_app");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch", "Um_Key_TypePhotos", "相册照片");
    }

    /**
     * 显示微信照片
     */
    public static void showWeChatPhotos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("img", "scan_wx");
        launchPhotoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, false, false, 2, 2, "img", "scan_wx");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch", "Um_Key_TypePhotos", "微信照片");
    }

    /**
     * 显示钉钉照片
     */
    public static void showDingDingPhotos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("img", "scan_dd");
        launchPhotoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, false, false, 3, 2, "img", "scan_dd");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch", "Um_Key_TypePhotos", "钉钉照片");
    }

    /**
     * 显示QQ照片
     */
    public static void showQqPhotos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("img", "scan_qq");
        launchPhotoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, false, false, 1, 2, "img", "scan_qq");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch", "Um_Key_TypePhotos", "QQ照片");
    }

    /**
     * 显示其他照片
     */
    public static void showOtherPhotos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("img", "scan_other");
        // "Other" photos use fileType 4 and sourceType 3.
        launchPhotoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, false, false, 4, 3, "img", "scan_other");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearch", "Um_Key_TypePhotos", "其他照片");
    }

    /**
     * 全盘扫描照片，并显示来源
     * @param from 来源标识（统计用）
     */
    public static void showPhotosFromSource(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type, String from) {
        List<String> listPath = ScanPathRepository.queryPaths("img", "scan_all");
        // This is the only caller passing isShowFrom true, and the only one using fileType 0 and
        // sourceType 1; it scans the "scan_all" paths.
        launchPhotoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, false, true, 0, 1, "img", "scan_all");
        // Unlike the other photo entries, this uses a separate event id and logs the caller's from
        // value as the label.
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_PhotoSearchCore", "Um_Key_ClickPosition", from);
    }

    // ==================== 视频 ====================

    /**
     * 启动视频恢复列表页
     * @param activity 当前Activity
     * @param recoverPagestatus 为2时打开新版页面，否则打开旧版页面
     * @param listPath 搜索路径列表
     * @param buttonTxt 按钮文案
     * @param fileType 文件类型
     * @param sourceType 来源类型
     * @param childType 视频子类型
     * @param file_type 搜索类型
     * @param file_path 搜索源
     */
    public static void launchVideoRecover(BaseActivity activity, int recoverPagestatus, List<String> listPath,
                                          String buttonTxt, int type, int fileType, int sourceType,
                                          String childType, String file_type, String file_path) {
        // Both branches below open VideoRecoverListNewActivity with the same bundle, so
        // recoverPagestatus does not change the video screen and no free count is fetched.
        if (recoverPagestatus == 2) {
            activity.startActivity(VideoRecoverListNewActivity.class,
                    VideoRecoverListNewActivity.getBundle(
                            listPath,
                            buttonTxt,
                            type,
                            fileType,
                            sourceType,
                            childType,
                            file_type,
                            file_path
                    ));
        } else {
            activity.startActivity(VideoRecoverListNewActivity.class,
                    VideoRecoverListNewActivity.getBundle(listPath, buttonTxt, type, fileType, sourceType, childType, file_type, file_path));
        }
    }

    /**
     * 显示所有视频
     */
    public static void showAllVideos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("video", "scan_all");
        // Video fileType codes used here: QQ 1, WeChat 2, DingDing 3, and 4 for all, album and
        // other.
        launchVideoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 2, "clear_all", "video", "scan_all");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch", "Um_Key_TypeVideo", "所有视频");
    }

    /**
     * 显示微信视频
     */
    public static void showWeChatVideos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("video", "scan_wx");
        launchVideoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 2, 2, "clear_wx", "video", "scan_wx");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch", "Um_Key_TypeVideo", "微信视频");
    }

    /**
     * 显示QQ视频
     */
    public static void showQqVideos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("video", "scan_qq");
        launchVideoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 1, 2, "clear_qq", "video", "scan_qq");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch", "Um_Key_TypeVideo", "QQ视频");
    }

    /**
     * 显示钉钉视频
     */
    public static void showDingDingVideos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("video", "scan_dd");
        launchVideoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 3, 2, "clear_dd", "video", "scan_dd");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch", "Um_Key_TypeVideo", "钉钉视频");
    }

    /**
     * 显示相册视频（系统应用）
     */
    public static void showSystemAppVideos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("video", "scan_system_app");
        // The album entry has fileType 4 like all videos; it differs only in its "scan_system_app"
        // keys.
        launchVideoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 2, "clear_system_app", "video", "scan_system_app");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch", "Um_Key_TypeVideo", "相册视频");
    }

    /**
     * 显示其他视频
     */
    public static void showOtherVideos(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        List<String> listPath = ScanPathRepository.queryPaths("video", "scan_other");
        // "Other" videos use sourceType 3.
        launchVideoRecover(activity, recoverPagestatus, listPath, buttonTxt, type, 4, 3, "clear_other", "video", "scan_other");
        ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VideoSearch", "Um_Key_TypeVideo", "其他视频");
    }

    // ==================== 压缩包 ====================

    /**
     * 显示所有压缩包文件
     */
    public static void showZipFiles(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        // Archives have no launch helper, so the path lookup is written out in each branch and
        // runs only in the branch taken.
        if (recoverPagestatus == 2) {
            // The new-style archive bundle gets the paths, a false flag, the "clear_all" child key
            // and the "zip"/"scan_all" search keys.
            activity.startActivity(ZipRecoverListNewActivity.class, ZipRecoverListNewActivity.createBundle(
                    ScanPathRepository.queryPaths("zip", "scan_all"),
                    buttonTxt, type, false, "clear_all", "zip", "scan_all"));
        } else {
            // The old-style archive bundle drops the search keys and instead gets the free count
            // for "zip" and "scan_all".
            activity.startActivity(ZipRecoverListOldActivity.class, ZipRecoverListOldActivity.buildBundle(
                    ScanPathRepository.queryPaths("zip", "scan_all"),
                    buttonTxt, type, false, "clear_all",
                    ScanFreeUtil.getRemainingFreeNum("zip", "scan_all")));
        }
        // Archive entries log through MobclickAgent directly, with no label and no user id. Both
        // archive methods share this event id, so the event does not tell the sources apart.
        MobclickAgent.onEvent(activity, "Um_Event_HomePage_zip");
    }

    /**
     * 显示微信压缩包文件
     */
    public static void showWeChatZips(BaseActivity activity, int recoverPagestatus, String buttonTxt, int type) {
        if (recoverPagestatus == 2) {
            // WeChat archives search "scan_wx" paths but still pass the "clear_all" child key on
            // both branches.
            activity.startActivity(ZipRecoverListNewActivity.class, ZipRecoverListNewActivity.createBundle(
                    ScanPathRepository.queryPaths("zip", "scan_wx"),
                    buttonTxt, type, false, "clear_all", "zip", "scan_wx"));
        } else {
            activity.startActivity(ZipRecoverListOldActivity.class, ZipRecoverListOldActivity.buildBundle(
                    ScanPathRepository.queryPaths("zip", "scan_wx"),
                    buttonTxt, type, false, "clear_all",
                    ScanFreeUtil.getRemainingFreeNum("zip", "scan_wx")));
        }
        // Logs the same event id as showZipFiles.
        MobclickAgent.onEvent(activity, "Um_Event_HomePage_zip");
    }
}
