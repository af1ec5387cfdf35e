/*
 * Loads, filters, groups, converts and exports voice recordings for an audio list screen, with
 * each long step running in an RxJava Observable and reporting back through
 * AudioListContract.View. Audio items come from AudioDataHelper or from a scan of a fixed app-data
 * directory under external storage that uses plain File walks or DocumentFile trees. Grouping
 * sorts items by time or by group name into AudioGroupBean lists. Conversion turns AMR files into
 * MP3 files in a cache folder, which sharing, downloading and merging then reuse. The instance
 * fields hold the time and size window and the comparator objects shared by these methods, and
 * attachView must run before any method that touches view.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ThreadUtils;

import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.AudioDataHelper;
import cn.belvotor.chat.recovery.manager.DocumentResolver;
import cn.belvotor.chat.recovery.manager.FileUtils2;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.IoUtils;
import cn.belvotor.chat.recovery.manager.FilePaths;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.IoUtils2;
import cn.belvotor.chat.recovery.manager.DocumentUtils;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;
import cn.misatix.data.chatrecoverlib.core.event.UpdateShowNameEvent;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.event.UpdateFreeUseNumEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.adevent.AwardEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.weicheng.amrconvert.AmrConvertUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class AudioListPresenter extends BasePresenter<AudioListContract.View> {
    /**
     * Window read by isModifiedInTimeRange: start is inclusive and end is exclusive. endTime is
     * fixed when the presenter is created, so files modified after that are rejected until a
     * caller moves it.
     */
    public long startTime = 0, endTime = System.currentTimeMillis();//修改时间的开始结束时间
    /**
     * Size window for isFileInSizeRange, in bytes with both bounds exclusive; a maxFileSize of -1
     * removes the upper bound.
     */
    public long minFileSize = 0,maxFileSize = -1;
    /**
     * Comparator objects that wrap the static comparison methods below, so callers can pass them
     * to Collections.sort.
     */
    public Comparator<AudioBean> audioSizeDescComparator = (abean, bbean) -> AudioListPresenter.audioSizeDescComparator(abean, bbean);
    public Comparator<AudioBean> audioSizeAscComparator = (abean, bbean) -> AudioListPresenter.audioSizeAscComparator(abean, bbean);
    public Comparator<AudioV2Bean> audioDescComparator = (abean, bbean) -> AudioListPresenter.audioDescComparator(abean, bbean);
    public Comparator<AudioV2Bean> audioNameComparator = (abean, bbean) -> AudioListPresenter.audioNameComparator(abean, bbean);
    public Comparator<AudioV2Bean> audioAscComparator = (abean, bbean) -> AudioListPresenter.audioAscComparator(abean, bbean);
    public boolean exporting;

    @Override
    public void attachView(AudioListContract.View view) {
        super.attachView(view);
        // Event subscriptions are added on every attach and call methods on view, so they depend
        // on the view set by super.attachView just before.
        registerEvent();
    }

    /**
     * Sends feedback and reports the server result; contact is passed to the data manager before
     * content.
     */
    public void feedBackAdd(String content, String contact) {
        view.showLoadingDialog();
        addSubscribe(dataManager.feedBackAdd(contact, content).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onNext(BaseResponse response) {
                        view.dismissLoadingDialog();
                        // Status 1 counts as accepted. Both branches toast the server message, but
                        // only success calls onFeedbackAdded.
                        if (response.getStatus() == 1) {
                            view.showToast(response.getMsg());
                            view.onFeedbackAdded();
                        } else {
                            view.showToast(response.getMsg());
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
     * Reads every stored audio item off the caller's path and hands the list to showAudioList.
     */
    public void loadAudios() {
        view.showLoadingDialog();
        addSubscribe(Observable.<List<AudioV2Bean>>create(emitter -> {
            List<AudioV2Bean> videoBeanList = AudioDataHelper.getAllAudios();
            emitter.onNext(videoBeanList);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<AudioV2Bean>>(view) {
                    @Override
                    public void onNext(List<AudioV2Bean> list) {
                        view.dismissLoadingDialog();
                        view.showAudioList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        // On failure the view still gets an empty list, so the screen can render
                        // an empty state instead of waiting.
                        view.showAudioList(new ArrayList<>());
                    }
                }));
    }

    /**
     * Lists the audio items in one directory, newest first, and passes them to showScannedAudios.
     */
    public void loadAudioData(String directoyr){
        view.showLoadingDialog();
        addSubscribe(Observable.<List<AudioV2Bean>>create(emitter -> {
            List<AudioV2Bean> videoList = AudioDataHelper.getAudiosInDir(directoyr);
            // Sorting happens inside the Observable body, off the subscriber callbacks, before the
            // list is emitted.
            Collections.sort(videoList,audioDescComparator);
            emitter.onNext(videoList);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<AudioV2Bean>>(view) {
                    @Override
                    public void onNext(List<AudioV2Bean> list) {
                        view.dismissLoadingDialog();
                        view.showScannedAudios(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                        view.showScannedAudios(new ArrayList<>());
                    }
                }));
    }

    /**
     * Keeps only items inside the time window and groups them with buildAudioGroups; these
     * startTime and endTime parameters hide the fields of the same name.
     */
    public void groupAudios(List<AudioV2Bean> videoList,long startTime,long endTime,int sortType,boolean showPay) {
        view.showLoadingDialog();
        addSubscribe(Observable.<List<AudioGroupBean>>create(emitter -> {
                    List<AudioV2Bean> audioList = new ArrayList<>();
                    for (AudioV2Bean audioBean : videoList) {
                        // Both bounds are exclusive, unlike isModifiedInTimeRange, whose start is
                        // inclusive: an item stamped exactly at startTime is dropped here.
                        if (audioBean.getTimestamp() > startTime && audioBean.getTimestamp() < endTime) {
                            audioList.add(audioBean);
                        }
                    }
                    emitter.onNext(buildAudioGroups(audioList, sortType, showPay));
                    emitter.onComplete();
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<AudioGroupBean>>(view) {
                    @Override
                    public void onNext(List<AudioGroupBean> list) {
                        view.dismissLoadingDialog();
                        view.showAudioGroups(list);
                        // Called with 1 after each successful grouping, once the groups are shown.
                        SimplifyUtil.subtractNoTViPCanDeleteCount(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Builds display groups from audioList. sortType 0 groups by calendar day, newest first, and
     * any other value groups by group name. audioList is sorted in place, and every item's free
     * flag is reset.
     */
    public final List<AudioGroupBean> buildAudioGroups(List<AudioV2Bean> audioList, int sortType, boolean showPay) {
        List<AudioGroupBean> audios = new ArrayList<>();
        // Starts as the current time and is replaced by the first item's start of day before any
        // comparison uses it.
        long date = System.currentTimeMillis();
        if (sortType == 0) {
            Collections.sort(audioList, audioDescComparator);
            for (AudioV2Bean audioBean : audioList) {
                // Clearing the flag on every item leaves only the one chosen at the end marked
                // free.
                audioBean.setFreeFlag(false);
                // The first item always opens the first group and sets date to the start of its
                // day.
                if (audioList.indexOf(audioBean) == 0) {
                    date = AppLinkUtil.getStartOfDayMillis(new Date(audioBean.getTimestamp()));
                    AudioGroupBean audioGroupBean = new AudioGroupBean();
                    audioGroupBean.setSelected(showPay);
                    audioGroupBean.setTitle(TimeFormatUtils.formatDate(date));
                    List<AudioV2Bean> data = new ArrayList<>();
                    data.add(audioBean);
                    audioGroupBean.setData(data);
                    audios.add(audioGroupBean);
                } else {
                    // An item joins the last group unless it is older than that group's
                    // start-of-day in `date`. Only then does it open a new group, and `date` moves
                    // to the start of that item's day.
                    if (audioBean.getTimestamp() < date) {
                        // Example with items sorted newest first at day 3 10:00, day 3 08:00 and
                        // day 2 23:00: the first sets date to day 3 00:00, the second is not below
                        // it and joins, and the third is below it, so it opens a day 2 group and
                        // date becomes day 2 00:00.
                        date = AppLinkUtil.getStartOfDayMillis(new Date(audioBean.getTimestamp()));

                        AudioGroupBean audioGroupBean = new AudioGroupBean();
                        audioGroupBean.setSelected(showPay);
                        audioGroupBean.setTitle(TimeFormatUtils.formatDate(date));
                        List<AudioV2Bean> data = new ArrayList<>();
                        data.add(audioBean);
                        audioGroupBean.setData(data);
                        audios.add(audioGroupBean);
                    } else {
                        // The list is sorted newest first, so the last group is always the one
                        // whose day this item falls in.
                        audios.get(audios.size() - 1).getData().add(audioBean);
                    }
                }
            }
        } else {
            // Sorting by group name puts equal names next to each other, so a single pass with one
            // remembered name can form each group.
            Collections.sort(audioList, audioNameComparator);
            String selectStr = "";
            for (AudioV2Bean audioBean : audioList) {
                audioBean.setFreeFlag(false);
                // A new group starts at each change of group name; selectStr holds the name of the
                // group being filled.
                if (!audioBean.getGroupName().equals(selectStr)) {
                    selectStr = audioBean.getGroupName();
                    AudioGroupBean audioGroupBean = new AudioGroupBean();
                    audioGroupBean.setSelected(showPay);
                    // A custom show name wins as the title, and the group name is used when the
                    // show name is empty.
                    audioGroupBean.setTitle(IoUtils.isEmpty(audioBean.getShowName()) ? audioBean.getGroupName() : audioBean.getShowName());
                    List<AudioV2Bean> data = new ArrayList<>();
                    data.add(audioBean);
                    audioGroupBean.setData(data);
                    audios.add(audioGroupBean);
                } else {
                    audios.get(audios.size() - 1).getData().add(audioBean);
                }
            }
        }
        // Each group is re-sorted newest first, which matters in name mode, where the name sort
        // leaves the order inside a group as it was.
        for(AudioGroupBean audioGroupBean : audios){
            Collections.sort(audioGroupBean.getData(), audioDescComparator);
        }
        // When either check allows it, only the newest item of the first group is marked free; an
        // empty result skips this, so get(0) never runs on an empty list.
        if(audios.size() > 0 && (SchemeRouter.shouldShowPayEntry() || SimplifyUtil.isShowAdFreeReorecover())){
            audios.get(0).getData().get(0).setFreeFlag(true);
        }
        return audios;
    }

    /**
     * Applies a new show name to every item in the given list that shares the renamed item's group
     * name, then stores it. Items outside this list keep their old show name until they are
     * reloaded.
     */
    public void renameAudio(List<AudioV2Bean> audios,AudioV2Bean audioBean,String name, int differAudioList) {
        String oleName = audioBean.getGroupName();
        for(AudioV2Bean a : audios){
            if(a.getGroupName().equals(oleName)){
                a.setShowName(name);
            }
        }
        // Persists the name under the group name, so later loads through AudioDataHelper carry it.
        AudioDataHelper.updateShowName(audioBean.getGroupName(), name);
    }

    /**
     * Joins the selected recordings oldest first into one MP3 under the share folder, converting
     * any item that has no MP3 yet. The caller's list is sorted in place.
     */
    public void mergeAudios(List<AudioV2Bean> audios) {
        view.showLoadingDialog();
        addSubscribe(Observable.<String>create(emitter -> {
            List<String> amrFileList = new ArrayList<>();
            Collections.sort(audios,audioAscComparator);
            for(AudioV2Bean audio : audios){
                // An MP3 path that exists is reused; otherwise the AMR is converted and the new
                // path is stored on the item for later calls.
                if(!FileUtils4.isFileExists(audio.getMp3Path())){
                    String path = convertAmrToMp3(audio.getFilePath());
                    AudioDataHelper.saveMp3Path(audio,path);
                    amrFileList.add(path);
                }else {
                    amrFileList.add(audio.getMp3Path());
                }
            }
            // Numeric addition happens before the string join: a time of 1000 ms gives "1003", so
            // the file is 1003.mp3.
            String access = System.currentTimeMillis()+3+"";
            String path = FilePaths.sharePath()+access+".mp3";
            // A failed conversion adds an empty path; opening it throws, the merged file is
            // deleted, and onNext then reports the merge as failed.
            appendFilesToFile(path,amrFileList);
            emitter.onNext(path);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        // The file's existence decides success, because appendFilesToFile prints
                        // its errors and does not rethrow them.
                        if(FileUtils4.isFileExists(path)){
                            view.showExportPath(path);
                            // Free exports are spent only when not everything is free, checkIsGoh
                            // is false and a positive count remains. With 2 left and 3 merged, 3
                            // is subtracted.
                            if(!SimplifyUtil.isAdRecoverAllFree()&&!SimplifyUtil.checkIsGoh()){
                                int adfreenum = SimplifyUtil.getOneWatchAdFreeExportNum();
                                if(adfreenum > 0){
                                    SimplifyUtil.subtractOneWatchAdFreeExportNum(audios.size());
                                    view.showToast("您已消耗"+audios.size()+"个免费导出个数");
                                }
                            }
                        }else {
                            view.showToast("音频合并失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                        view.showToast("音频合并失败");
                    }
                }));
    }

    // 依次把各个文件的内容追加写入目标文件
    public static void appendFilesToFile(String path, List<String> paths) {
        // The target is opened in append mode and each source is added in list order. An exception
        // on one source ends the loop: the partly written target is deleted, and the exception is
        // only printed.
        try {
            File targetFile = new File(path);
            for (String sourcePath : paths) {
                // Bytes are appended in list order, which is why mergeAudios sorts oldest first
                // before calling this.
                IoUtils2.writeStreamToFile(targetFile, new FileInputStream(sourcePath), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(path).delete();
        }
    }

    /**
     * Keeps items whose timestamps lie strictly between the bounds and passes them to
     * showAudioResults; an error only dismisses the dialog.
     */
    public void filterByTime(List<AudioV2Bean> audios,long startTime,long endTime) {
        view.showLoadingDialog();
        addSubscribe(Observable.<List<AudioV2Bean>>create(emitter -> {
                    List<AudioV2Bean> audioList = new ArrayList<>();
                    for(AudioV2Bean audio : audios){
                        if(audio.getTimestamp() > startTime && audio.getTimestamp() < endTime){
                            audioList.add(audio);
                        }
                    }
                    emitter.onNext(audioList);
                    emitter.onComplete();
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<AudioV2Bean>>(view) {
                    @Override
                    public void onNext(List<AudioV2Bean> list) {
                        view.dismissLoadingDialog();
                        view.showAudioResults(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * 返回amr文件夹中的音频
     */
    public void loadExportAudios(boolean isdialog) {
        // The loading dialog is shown and dismissed only when isdialog is true, so silent
        // refreshes can reuse this method.
        if(isdialog){
            view.showLoadingDialog();
        }
        addSubscribe(Observable.<List<AudioV2Bean>>create(emitter -> {
            List<String> wxAmrPaths = new ArrayList<>();
            // Scans this single fixed path under external storage; scanAmrFiles decides whether it
            // goes through plain files or DocumentFile.
            String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mm";
            wxAmrPaths.add(audioPath);
            List<AudioV2Bean> audioBeanList = scanAmrFiles(wxAmrPaths);
            emitter.onNext(audioBeanList);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new ErrorSubscriber<List<AudioV2Bean>>(view) {
            @Override
            public void onNext(List<AudioV2Bean> audioBeans) {
                if(isdialog){
                    view.dismissLoadingDialog();
                }
                // On error no list is delivered, so the view keeps whatever it showed before.
                view.showAudioItems(audioBeans);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(isdialog){
                    view.dismissLoadingDialog();
                }
            }
        }));
    }

    /**
     * Converts one recording to MP3 and shows its path; the MP3 path is stored only when the
     * output file exists.
     */
    public void downAudio(AudioV2Bean audio) {
        view.showLoadingDialog();
        addSubscribe(Observable.<String>create(emitter -> {
                    // convertAmrToMp3 returns an empty string on failure, and the existence check
                    // below filters it out without a message.
                    String path = convertAmrToMp3(audio.getFilePath());
                    emitter.onNext(path);
                    emitter.onComplete();
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        if(FileUtils4.isFileExists(path)){
                            AudioDataHelper.saveMp3Path(audio,path);
                            view.showMessage(path);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                        view.showToast("转格式失败");
                    }
                }));
    }

    /**
     * Subscribes to bus events and updates the view on the main thread. Each call adds a new set
     * of subscriptions.
     */
    public final void registerEvent() {
        /**
         * 处理修改显示名称的
         */
        addSubscribe(RxBus.getInstance().toObservable(UpdateShowNameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // A name change reloads every audio item with the stored show names and
                    // refreshes the whole list.
                    view.showAudioList(AudioDataHelper.getAllAudios());
                }));
        //付款成功
        addSubscribe(RxBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> view.showEmptyState()));

        // User info updates and logins trigger the same empty-state refresh as a payment.
        addSubscribe(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> view.showEmptyState()));

        addSubscribe(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> view.showEmptyState()));
        //更新配置文件
        addSubscribe(RxBus.getInstance().toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> {
                    // A new service configuration triggers onUserLoggedIn.
                    view.onUserLoggedIn();
                }));
        //领取了广告次数
        addSubscribe(RxBus.getInstance().toObservable(AwardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adEvent -> {
                    // A granted ad reward opens the audio detail with the context and free export
                    // count carried by the event.
                    view.openAudioDetail(adEvent.getContext(), adEvent.getWatchAdFreeExportNum());
                }));
        //更新免费使用次数。
        addSubscribe(RxBus.getInstance().toObservable(UpdateFreeUseNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paySuccessEvent -> {
                    // A change in the free-use count triggers showNoData.
                    view.showNoData();
                }));
    }

    /**
     * A null audio is rejected at once; otherwise the file must pass both the size check and the
     * modification-time check.
     */
    public final boolean isValidAudio(AudioBean audio) {
        if(audio == null) return false;
        File audioFile = audio.getFile();
        return isFileInSizeRange(audioFile) && isModifiedInTimeRange(audioFile);
    }

    public final boolean isModifiedInTimeRange(File audioFile) {
        // lastModified is read twice, so a file that changes between the reads can be judged on
        // two different values.
        return audioFile.lastModified() >= startTime && audioFile.lastModified() < endTime;
    }

    /**
     * With the defaults (min 0, max -1), a 0-byte file fails and a 10-byte file passes; with max
     * 100, a 100-byte file fails because both bounds are exclusive.
     */
    public final boolean isFileInSizeRange(File audioFile) {
        long fileSize = audioFile.length();
        if (maxFileSize == -1) {
            // 不限制最大值
            return fileSize > minFileSize;
        }
        return fileSize > minFileSize && fileSize < maxFileSize;
    }

    /**
     * Collects .amr recordings under the given roots. Paths that isAndroidDataPath accepts are
     * walked through the DocumentFile tree; all others are walked with java.io.File. Each walk is
     * breadth first with a LinkedList queue.
     */
    public final List<AudioV2Bean> scanAmrFiles(List<String> wxAmrPaths) {
        // The activity context is needed only for the DocumentFile walk and is taken from view, so
        // a view must be attached.
        FragmentActivity activity = view.getViewContext();
        List<AudioV2Bean> amrFileList = new ArrayList<>();
        List<String> audioPaths = new ArrayList<>();
        for(String path : wxAmrPaths){
            // Such paths are deferred to the DocumentFile pass below instead of being read through
            // File.
            if(AppLinkUtil.isAndroidDataPath(path)){
                audioPaths.add(path);
                continue;
            }
            File rootFile = new File(path);
            if (FileUtils2.fileExists(rootFile)) {
                File[] parentDirFiles = rootFile.listFiles();
                LinkedList<File> linkedList = new LinkedList<>();
                for (File file : parentDirFiles) {
                    if (!file.isDirectory()) {
                        if (file.getName().endsWith(".amr")) {
                            // Top-level .amr files are turned into items but, unlike nested ones,
                            // are not passed to saveAudioPath.
                            amrFileList.add(AudioDataHelper.createAudio(file));
                        }
                    } else {
                        linkedList.add(file);
                    }
                    // The queue is drained inside the loop over top-level entries, so each
                    // top-level directory is searched in full before the next entry.
                    while (!linkedList.isEmpty()) {
                        File head = linkedList.removeFirst();
                        File[] files = head.listFiles();
                        for (File childFile : files) {
                            if (childFile.isDirectory()) {
                                linkedList.add(childFile);
                            } else {
                                if (childFile.getName().endsWith(".amr")) {
                                    amrFileList.add(AudioDataHelper.createAudio(childFile));
                                    // Nested recordings are also recorded by path through
                                    // AudioDataHelper.
                                    AudioDataHelper.saveAudioPath(childFile.getPath());
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!ListUtils.isNullOrEmpty(audioPaths)) {
            // The walk starts at the tree for the Android/data root built by DocumentResolver, not
            // at the requested paths, and filters on the way down.
            DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(DocumentResolver.toTreeUriString(DocumentResolver.rootPath + "Android/data")));
            DocumentFile[] files = documentFile.listFiles();
            LinkedList<DocumentFile> linkedList = new LinkedList<>();
            for (DocumentFile dir : files) {
                if (dir.isDirectory()) {
                    linkedList.add(dir);
                }
            }
            // Each queued directory is listed once; only children that match a requested path go
            // further.
            while (!linkedList.isEmpty()) {
                DocumentFile parentDir = linkedList.removeFirst();
                String uri = parentDir.getUri().toString();
                DocumentFile[] dirFiles = parentDir.listFiles();
                for (DocumentFile file : dirFiles) {
                    boolean match = false;
                    for (String select : audioPaths) {
                        select = DocumentResolver.toDocumentUriPath(select);
                        // A child matches when its URI contains a requested path, which keeps
                        // everything below the target, or is contained in one, which lets the
                        // ancestors that lead to the target through.
                        if (file.getUri().toString().contains(select) || select.contains(file.getUri().toString())) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        if (file.isDirectory()) {
                            linkedList.add(file);
                        } else {
                            if (file.getName().endsWith(".amr")) {
                                amrFileList.add(AudioDataHelper.createAudioFromDocument(file));
                                // Document-based recordings are stored through saveAudioDocument,
                                // the counterpart of saveAudioPath in the file walk.
                                AudioDataHelper.saveAudioDocument(file);
                            }
                        }
                    }
                }
            }
        }
        // File results come first, then document results, in traversal order without sorting.
        return amrFileList;
    }
    /**
     * Newest first. Explicit comparisons instead of subtracting the long timestamps keep the sign
     * right for any pair.
     */
    public static int audioDescComparator(AudioV2Bean a, AudioV2Bean b) {
        // 最新修改时间在前
        if(a.getTimestamp() > b.getTimestamp()){
            return -1;
        }
        if(a.getTimestamp() < b.getTimestamp()){
            return 1;
        }
        return 0;
    }

    /**
     * Oldest first; mergeAudios uses it so the joined audio plays in recording order.
     */
    public static int audioAscComparator(AudioV2Bean a, AudioV2Bean b){
        // 最早修改时间在前
        if(a.getTimestamp() > b.getTimestamp()){
            return 1;
        }
        if(a.getTimestamp() < b.getTimestamp()){
            return -1;
        }
        return 0;
    }

    /**
     * Plain String.compareTo, so the order is case-sensitive and by character code, not
     * locale-aware.
     */
    public static int audioNameComparator(AudioV2Bean a, AudioV2Bean b){
        // 按名称升序
        return a.getGroupName().compareTo(b.getGroupName());
    }

    /**
     * Smallest file first. File.length is read from disk on every comparison, and a missing file
     * counts as 0 bytes.
     */
    public static int audioSizeAscComparator(AudioBean a, AudioBean b) {
        if(a.getFile().length() > b.getFile().length()){
            return 1;
        }
        if(a.getFile().length() < b.getFile().length()){
            return -1;
        }
        return 0;
    }
    /**
     * Largest file first, with the same disk reads as the ascending version.
     */
    public static int audioSizeDescComparator(AudioBean a, AudioBean b){
        // 按大小降序
        if(a.getFile().length() > b.getFile().length()){
            return -1;
        }
        if(a.getFile().length() < b.getFile().length()){
            return 1;
        }
        return 0;
    }

    /**
     * Converts one recording and hands the MP3 to sharing through a ShareFileEvent; a failed
     * conversion gives an empty path and no event.
     */
    public void shareAudio(AudioV2Bean audioBean) {
        view.showLoadingDialog();
        addSubscribe(Observable.<String>create(emitter -> {
            String path = convertAmrToMp3(audioBean.getFilePath());
            emitter.onNext(path);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(view) {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        if(FileUtils4.isFileExists(path)){
                            AudioDataHelper.saveMp3Path(audioBean,path);
                            // Sharing is done by whoever listens for ShareFileEvent on the bus,
                            // not by this presenter.
                            RxBus.getInstance().post(new ShareFileEvent(view.getViewContext(),path));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoadingDialog();
                        e.printStackTrace();
                        view.showToast("转格式失败");
                    }
                }));
    }

    /**
     * Converts one AMR file into a fixed folder under external storage's Music directory and
     * returns the MP3 path. Unlike convertAmrToMp3, the path is opened directly with no
     * DocumentFile copy.
     */
    public final String exportToMusicDir(Activity activity,String path) {
        File amrFile = new File(path);
        // The folder is created on first use; existing files with the same MP3 name are targets
        // for the converter.
        File exportFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "Music/数据中心/语音导出");
        if (!exportFile.exists()) {
            exportFile.mkdirs();
        }
        // A failed conversion returns null.
        String mp3Path = exportFile.getPath()+ File.separator + amrFile.getName().replace(".amr", ".mp3");
        long solongstart = System.currentTimeMillis();
        // A missing or empty source skips conversion and returns null.
        boolean success = amrFile.exists() && amrFile.length() > 0;
        if (success) {
            solongstart = System.currentTimeMillis();
            // The converter's boolean result decides whether the path is returned.
            success = AmrConvertUtils.amrToMp3(activity, path, mp3Path);
            long solongend = System.currentTimeMillis();
        }
        if(success){
            return mp3Path;
        }
        solongstart = System.currentTimeMillis();
        return null;
    }

    /**
     * Exports each item to the Music folder while updating a wheel dialog, then reports how many
     * exports returned a path.
     */
    public void exportAudios(Activity activity,List<AudioV2Bean> audios) {
        // The dialog opens at 0 before any work starts.
        view.showWheelProgressDialog(0,"正在努力导出，请稍等......");
        addSubscribe(Observable.<Integer>create(emitter -> {
            int i = 0;
            int num = 0;
            for (AudioV2Bean audio : audios) {
                // A null return counts as a failure, but the loop keeps going with the next item.
                if (exportToMusicDir(activity,audio.getFilePath()) != null) {
                    num++;
                }
                i++;
                // Progress is taken after `i` is incremented. With 4 items this shows 25, 50, 75
                // and 100; an empty list never reaches the division and emits 0.
                int progress = i*100/audios.size();
                String msg = "正在努力导出，已导出"+num+"个文件";
                // progress and msg are new locals on each pass because the lambda needs
                // effectively final values while i and num keep changing; ThreadUtils posts the
                // update to the UI thread.
                ThreadUtils.runOnUiThread(() -> view.showWheelProgressDialog(progress, msg));
            }
            // Counts successful exports only.
            emitter.onNext(num);
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<Integer>(null) {
                    @Override
                    public void onNext(Integer num) {
                        view.closeWheelProgressDialog();
                        view.onExportFinished(num);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.closeWheelProgressDialog();
                    }
                }));
    }

    /**
     * Converts one AMR file into the app cache folder convertmp3 and returns the MP3 path, or an
     * empty string on failure.
     */
    public final String convertAmrToMp3(String path) {
        String tempPath = FilePaths.tmpPath()+ FileUtils4.getFileName(path);
        // App-data paths are copied to the temp folder through DocumentFile first, because the
        // converter is given a plain file path.
        if(AppLinkUtil.isAndroidDataPath(path)){
            DocumentFile oriFile = DocumentResolver.getDocumentFile(view.getViewContext(),path);
            if(oriFile.exists()){
                File tmpFile = new File(tempPath);
                boolean success = DocumentUtils.copyToFile(view.getViewContext(),oriFile,tmpFile);
                if(success){
                    // The temp copy is used only if the copy succeeded; otherwise the original
                    // path is tried as is.
                    path = tempPath;
                }
            }
        }
        File amrFile = new File(path);
        // The cache location depends on the view's context, so an attached view is required.
        File audioDir = new File(view.getViewContext().getCacheDir().getAbsolutePath()+ File.separator+"convertmp3");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        // The name comes from the path actually converted, and every ".amr" in it is replaced; a
        // name without ".amr" keeps its name under the cache folder.
        String mp3Path = audioDir.getPath() + File.separator + FileUtils4.getFileName(path).replace(".amr", ".mp3");
        // An empty source is not converted.
        boolean success = amrFile.exists() && amrFile.length() > 0;
        if (success) {
            long solongstart = System.currentTimeMillis();
            success = AmrConvertUtils.amrToMp3(view.getViewContext(), path, mp3Path);
            long solongend = System.currentTimeMillis();
        }
        if (!success) {
            // Callers check for an existing file rather than for null, so an empty string serves
            // as the failure value.
            return "";
        }
        return mp3Path;
    }

    /**
     * Regroups an already filtered list without a loading dialog, for quick refreshes such as a
     * sort change; the caller's list is sorted in place.
     */
    public void refreshAudioGroups(List<AudioV2Bean> audios, int sortType, boolean showPay) {
        addSubscribe(Observable.<List<AudioGroupBean>>create(emitter -> {
            // The same grouping rules as groupAudios apply, but the time filter and the count
            // update after display are skipped.
            emitter.onNext(buildAudioGroups(audios, sortType, showPay));
            emitter.onComplete();
        }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<List<AudioGroupBean>>(view) {
                    @Override
                    public void onNext(List<AudioGroupBean> list) {
                        view.showAudioGroups(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

}
