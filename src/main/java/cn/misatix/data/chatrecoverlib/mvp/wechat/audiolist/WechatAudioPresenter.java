/*
 * Finds voice recordings in .amr form on shared storage, filters and sorts them, and converts
 * chosen ones to MP3, reporting each stage to the view. loadAudioList runs scanAudioFiles, which
 * walks one app data root through collectAudioFiles and turns each match into an AudioBean.
 * filterAudios first writes the public bound fields, which isValidAudio then reads while
 * filterAndSort keeps and orders the list. exportAudios converts files one at a time through
 * convertAmrToMp3, which reports success only through the shared lastConvertSucceeded field, so
 * each result is read right after its call. feedBackAdd sends text through dataManager and shows
 * the response message.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ThreadUtils;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.DocumentPathUtils;
import cn.belvotor.chat.recovery.manager.DocumentResolver;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.FileUtils2;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;

import com.weicheng.amrconvert.AmrConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import io.reactivex.Observable;
import io.reactivex.Emitter;

/**
 * Every stream started here is registered with addDisposable, tying it to the base presenter's
 * disposal handling.
 */
public class WechatAudioPresenter extends BasePresenter<AudioListContract.View2> implements AudioListContract.Presenter {

    /**
     * Shows a loading dialog until the scan emits; on failure the view still gets an empty list,
     * so it always leaves the loading state with something to render.
     */
    @Override
    public void loadAudioList() {

        view.showLoadingDialog();
        addDisposable(Observable.<List<AudioBean>>create(emitter -> scanAudioFiles(emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<AudioBean>>(view) {
                    @Override
                    public void onNext(List<AudioBean> audios) {
                        view.dismissLoadingDialog();
                        view.showRecoveredAudios(audios);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showRecoveredAudios(new ArrayList<>());
                    }
                }));

    }

    /**
     * Filter bounds written by filterAudios and read by isValidAudio; the defaults accept files
     * modified from the epoch up to the moment this presenter was built, with a size above zero
     * bytes.
     */
    public long minModified = 0L;
    public long maxModified = System.currentTimeMillis();
    public long minSize = 0L;
    /**
     * -1 means no upper size limit; any other value is an exclusive upper bound.
     */
    public long maxSize = -1;
    public boolean useFilter;


    /**
     * Null beans fail; otherwise both the size and the date range must hold.
     */
    public final boolean isValidAudio(AudioBean audio) {
        if (audio == null) {
            return false;
        }
        File file = audio.getFile();
        return isSizeInRange(file) && isModifiedInRange(file);
    }

    /**
     * Both bounds are exclusive: with minSize 0 and maxSize -1 a 0-byte file fails and a 500-byte
     * file passes; with maxSize 1000 a file of exactly 1000 bytes fails.
     */
    public final boolean isSizeInRange(File file) {
        long size = file.length();
        return maxSize == -1
                ? size > minSize
                : (size > minSize && size < maxSize);
    }

    /**
     * Lower bound inclusive, upper bound exclusive, so a file stamped exactly maxModified is
     * rejected.
     */
    public final boolean isModifiedInRange(File file) {
        return file.lastModified() >= minModified
                && file.lastModified() < maxModified;
    }

    /**
     * Overwrites the shared bounds before filtering starts, because filterAndSort reads them
     * through isValidAudio rather than taking them as arguments.
     */
    @Override
    public void filterAudios(List<AudioBean> audios, int type, long minModifiedProgressValue, long maxModifiedProgressValue, long minSizeProgressValue, long maxSizeProgressValue, boolean useFilter) {
        this.minModified = minModifiedProgressValue;
        this.maxModified = maxModifiedProgressValue;
        this.minSize = minSizeProgressValue;
        this.maxSize = maxSizeProgressValue;
        this.useFilter = useFilter;

        view.showLoadingDialog();
        // The list is wrapped with just and handed to filterAndSort as both of its list arguments.
        addDisposable(Observable.just(audios)
                .map(strings -> filterAndSort(audios, type, strings))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<List<AudioBean>>(view) {
                    @Override
                    public void onNext(List<AudioBean> infos) {

                        view.dismissLoadingDialog();
                        view.showAudios(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        view.showToast("筛选异常");
                        e.printStackTrace();
                    }
                }));

    }

    /**
     * Builds a new list, leaving the caller's list untouched, then sorts it in place. filterType 0
     * and 1 order by size, largest or smallest first, 2 and 3 by last-modified, newest or oldest
     * first; any other value keeps scan order. Only originalImages is read.
     */
    private List<AudioBean> filterAndSort(List<AudioBean> originalImages, int filterType, List<AudioBean> sourceImages) throws Exception {
        List<AudioBean> targetImages = new ArrayList<>();
        for (AudioBean image : originalImages) {
            if (isValidAudio(image)) {
                targetImages.add(image);
            }
        }


        switch (filterType) {
            case 0:
                Collections.sort(targetImages, sizeDescComparator);
                break;
            case 1:
                Collections.sort(targetImages, sizeAscComparator);
                break;
            case 2:
                Collections.sort(targetImages, modifiedDescComparator);
                break;
            case 3:
                Collections.sort(targetImages, modifiedAscComparator);
                break;
            default:
                break;
        }
        return targetImages;
    }

    /**
     * Each comparator delegates to a static method below, reading length or timestamp from the
     * file on every comparison; ties return 0, and since Collections.sort is stable, tied files
     * keep their scan order.
     */
    public Comparator<AudioBean> sizeDescComparator = (o1, o2) -> compareSizeDesc(o1, o2);
    public Comparator<AudioBean> sizeAscComparator = (o1, o2) -> compareSizeAsc(o1, o2);
    public Comparator<AudioBean> modifiedDescComparator = (o1, o2) -> compareModifiedDesc(o1, o2);
    public Comparator<AudioBean> modifiedAscComparator = (o1, o2) -> compareModifiedAsc(o1, o2);

    /**
     * Larger files first: sizes 10 and 20 give 1, so the 20-byte file sorts ahead.
     */
    public static int compareSizeDesc(AudioBean image1, AudioBean image2) {
        if (image1.getFile().length() > image2.getFile().length()) {
            return -1;
        } else if (image1.getFile().length() < image2.getFile().length()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Inverse of compareSizeDesc, putting smaller files first.
     */
    public static int compareSizeAsc(AudioBean image1, AudioBean image2) {
        if (image1.getFile().length() > image2.getFile().length()) {
            return 1;
        } else if (image1.getFile().length() < image2.getFile().length()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Newer files first, comparing lastModified milliseconds.
     */
    public static int compareModifiedDesc(AudioBean image1, AudioBean image2) {
        if (image1.getFile().lastModified() > image2.getFile().lastModified()) {
            return -1;
        } else if (image1.getFile().lastModified() < image2.getFile().lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Older files first, the inverse of compareModifiedDesc.
     */
    public static int compareModifiedAsc(AudioBean image1, AudioBean image2) {
        if (image1.getFile().lastModified() > image2.getFile().lastModified()) {
            return 1;
        } else if (image1.getFile().lastModified() < image2.getFile().lastModified()) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * Scans a single fixed directory under external storage, emits the whole result once, then
     * completes.
     */
    private void scanAudioFiles(Emitter<List<AudioBean>> emitter) throws Exception {
        List<String> strings = new ArrayList<>();
        // Whether this root is read by the plain File walk or the DocumentFile walk in
        // collectAudioFiles depends on AppLinkUtil.isAndroidDataPath.
        strings.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm");
        List<AudioBean> allAudios = collectAudioFiles(strings);

        emitter.onNext(allAudios);

        emitter.onComplete();

    }

    /**
     * Opens the progress dialog at 0 before the loop updates it; the observer is built with a null
     * view, the dialog is closed on success or failure, and on success the count of converted
     * files is shown.
     */
    @Override
    public void exportAudios(Activity activity, List<AudioBean> audios) {
        view.showWheelProgressDialog(0,"正在努力导出，请稍等......");
        addDisposable(Observable.<Integer>create(emitter -> exportAudioFiles(audios,activity,emitter))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(null) {
                    @Override
                    public void onNext(Integer total) {
                        view.closeWheelProgressDialog();
                        view.showTotalCount(total);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.closeWheelProgressDialog();
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Converts sequentially; exported counts only conversions that succeeded while i counts
     * attempts, so the percentage advances even for failures. An empty list skips the loop, so no
     * division happens, and 0 is emitted.
     */
    private void exportAudioFiles(List<AudioBean> audios,Activity activity, Emitter<Integer> emitter) throws Exception {
        int i = 0;
        int exported = 0;
        for (AudioBean audio : audios) {
          convertAmrToMp3(activity,audio.getFile().getAbsolutePath());
          // convertAmrToMp3 returns the target path, not the outcome, so success has to be read
          // from this field straight after the call.
          if (lastConvertSucceeded) {
              exported++;
          }
          i++;
          // Computed after i is incremented, so with 4 files the dialog shows 25, 50, 75 and 100.
          int progress = i*100/audios.size();
          String msg = "正在努力导出，已导出"+exported+"个文件";
          // Progress is posted through ThreadUtils.runOnUiThread because the view is touched from
          // inside the emitter loop.
          ThreadUtils.runOnUiThread(() -> view.showWheelProgressDialog(progress, msg));
        }
        emitter.onNext(exported);
        emitter.onComplete();
    }

    /**
     * Written by each convertAmrToMp3 call and read by exportAudioFiles; it holds only the latest
     * result.
     */
    private boolean lastConvertSucceeded;

    /**
     * 导出Amr语音为MP3
     */
    public final String convertAmrToMp3(Activity activity, String path) {
        // Writes into a fixed folder under external storage, creating it on first use. replace
        // swaps every occurrence of .amr, so voice.amr becomes voice.mp3, and a name without .amr
        // is kept unchanged.
        File mps = new File(path);
        String name = "Music/数据中心/语音导出";
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name;
        File mp3File = new File(dataPath);
        if (!mp3File.exists()) {
            mp3File.mkdirs();
        }
        String mp3Path = dataPath+File.separator+mps.getName().replace(".amr", ".mp3");
        long start = System.currentTimeMillis();
        boolean a = false;
        // Missing or empty sources are not converted and count as failures; the returned path is
        // the intended target whether or not a file was written.
        if (mps.exists() && mps.length() > 0) {
            start = System.currentTimeMillis();
            a = AmrConvertUtils.amrToMp3(activity, path, mp3Path);
            long end = System.currentTimeMillis();
        }
        if (a) {
        } else {
            long end = System.currentTimeMillis();

        }

       lastConvertSucceeded = a;
       return mp3Path;
    }

    /**
     * Passes path before content to dataManager.feedBackAdd. Status 1 shows the message and then
     * the empty view; any other status shows the message only.
     */
    @Override
    public void feedBackAdd(String content, String path) {
        view.showLoadingDialog();
        addDisposable(dataManager.feedBackAdd(path, content)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.dismissLoadingDialog();
                        if (baseResponse.getStatus() == 1) {
                            view.showToast(baseResponse.getMsg());
                            view.showEmptyView();
                        } else {
                            view.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Two walks: plain directories are read with File listing, while paths that AppLinkUtil marks
     * as Android data are gathered and then read through a DocumentFile tree. Only names ending in
     * .amr become beans, and the activity taken from the view is used only by the DocumentFile
     * walk.
     */
    public final List<AudioBean> collectAudioFiles(List<String> dirs) {
        FragmentActivity activity = view.getViewContext();

        List<AudioBean> allAudios = new ArrayList<>();//在同目录下的，包括其子目录的所有
        List<String> androidPaths = new ArrayList<>();

        for (String dir : dirs) {
            if (AppLinkUtil.isAndroidDataPath(dir)) {
                androidPaths.add(dir);
            } else {
                File audioFile = new File(dir);

                if (FileUtils2.fileExists(audioFile)) {
                    //获取文件夹下所有文件
                    File[] audios = audioFile.listFiles();
                    // The queue is drained inside the loop over top-level entries, so each
                    // subdirectory tree is walked completely before the next top-level entry is
                    // looked at.
                    Queue<File> listQueue = new LinkedList<>();
                    for (File item : audios) {
                        if (item.isDirectory()) {
                            listQueue.add(item);
                        } else {
                            if (item.getName().endsWith(".amr")) {
                                allAudios.add(fileToAudioBean(item));
                            }
                        }
                        while (!listQueue.isEmpty()) {
                            item = listQueue.remove();
                            File[] tempList = item.listFiles();
                            for (File temp : tempList) {
                                if (temp.isDirectory()) {
                                    listQueue.add(temp);
                                } else {
                                    if (temp.getName().endsWith(".amr")) {
                                        allAudios.add(fileToAudioBean(temp));
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }


        // One tree rooted at Android/data is walked once for all collected targets, not once per
        // path.
        if (!ListUtils.isNullOrEmpty(androidPaths)) {

            DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(DocumentResolver.toTreeUriString(DocumentResolver.rootPath + "Android/data")));
            DocumentFile[] audios = documentFile.listFiles();
            Queue<DocumentFile> listQueue = new LinkedList<>();
            // Every first-level folder is queued without matching, and files lying directly under
            // the root are ignored.
            for (DocumentFile item : audios) {
                if (item.isDirectory()) {
                    listQueue.add(item);
                }
            }

            while (!listQueue.isEmpty()) {
                DocumentFile item = listQueue.remove();
                String path = item.getUri().toString();
                DocumentFile[] tempList = item.listFiles();
                for (DocumentFile temp : tempList) {
                    boolean ischild = false;
                    for (String str : androidPaths) {
                        String s = DocumentResolver.toDocumentUriPath(str);
                        // Containment in either direction keeps both ancestors of a target, so the
                        // walk can reach it, and anything beneath it. For a target under
                        // Android/data/A, a folder Android/data/A/voice passes, while entries
                        // inside Android/data/B fail, so that folder's contents are skipped.
                        if (temp.getUri().toString().contains(s) || s.contains(temp.getUri().toString())) {
                            ischild = true;
                            break;
                        }
                    }
                    if (ischild) {
                        if (temp.isDirectory()) {
                            listQueue.add(temp);
                        } else {
                            if (temp.getName().endsWith(".amr")) {
                                allAudios.add(documentToAudioBean(temp));
                            }
                        }
                    }
                }


            }
        }


        return allAudios;

    }


    /**
     * Maps the document URI back to a File, so filtering and sorting can use File length and
     * timestamps. The id is the seven characters at indexes 16 to 22 of the name.
     */
    public final AudioBean documentToAudioBean(DocumentFile documentFile) {
        AudioBean audio = new AudioBean();

        audio.setFile(DocumentPathUtils.uriToFile(documentFile.getUri()));
        audio.setSelected(false);
        try {
            audio.setId(documentFile.getName().substring(16, 23));
        } catch (Exception e) {
            // names too short to carry an id are left without one
        }
        return audio;
    }


    /**
     * Same mapping for a plain File: for a 30-character name, the id is the characters at indexes
     * 16 through 22.
     */
    public final AudioBean fileToAudioBean(File item) {

        AudioBean audio = new AudioBean();
        audio.setFile(item);
        audio.setSelected(false);
        try {
            audio.setId(item.getName().substring(16, 23));
        } catch (Exception e) {
            // names too short to carry an id are left without one
        }
        return audio;
    }


}
