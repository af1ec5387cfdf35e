/*
 * Finds image files, and images embedded in cache files, on device storage and publishes the
 * growing result list through LiveData. A scan request goes onto taskQueue, where one long-lived
 * worker thread runs ScanStartTask. That task resolves the volume roots and calls scanDirectories,
 * which spreads directory tasks over a per-scan thread pool and blocks on a semaphore until
 * ScanFinishWaiter sees a quiet period. Directory tasks classify each file with getFileOptions or
 * getDocumentOptions, then add plain images directly or carve JPEG data out of cache files with
 * the stream scanners. The static searchStop flag, stopFlag, lastActiveTime and imageList are
 * shared by all these threads, and the filter settings are read during the walk, so they should be
 * set before a scan is queued.
 */
package cn.misatix.data.recover.core.recover.dao;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;

import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.FileScanBean;
import cn.belvotor.chat.recovery.manager.DocumentPathUtils;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.FileCopier;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.ThreadHelper;
import cn.belvotor.chat.recovery.manager.ImageFoundEvent;
import cn.belvotor.chat.recovery.manager.ImageDecoder;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.RecoverManager;
import cn.belvotor.chat.recovery.manager.IoUtils;
import cn.belvotor.chat.recovery.manager.FileHeader;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.PushHelper;
import cn.belvotor.chat.recovery.manager.ScanPathRepository;
import cn.belvotor.chat.recovery.manager.ImageScanOptions;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.recover.FileType;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.libjpeg.Image;

/**
 * Holds both the scan machinery and the filter settings; the nested tasks are inner classes, so
 * they read and write this instance's fields directly.
 */
public class ImageScanDataDao {

    // ---------------------------------------------------------------------
    //  常量与共享状态
    // ---------------------------------------------------------------------


    public static final String dataCenterName = "数据中心";
    /**
     * Default for scanIdleTimeout: the milliseconds of inactivity, with an idle pool, after which
     * ScanFinishWaiter treats the scan as finished.
     */
    public static final long DEFAULT_SCAN_IDLE_TIMEOUT = 2000L;
    /**
     * Half of the carving buffer: scanFileStream and scanDocumentStream allocate twice this,
     * 1,048,576 bytes, and read up to 524,288 bytes per pass into the upper half.
     */
    private static final int IMAGE_BUFFER_MAX_LEN = 8192 * 64; // 512K
    /**
     * Set by getInstance on first use; the public constructors do not assign it.
     */
    public static ImageScanDataDao instance;
    /**
     * Static, so a stop requested through any instance halts scanning for every instance;
     * ScanStartTask clears it at the start of each scan, and the loops and adders check it as they
     * go.
     */
    public static AtomicBoolean searchStop = new AtomicBoolean(false);
    public final Application application;
    /**
     * Roots to scan; once filled, getVolumePaths returns this same list instead of querying
     * storage again, and setVolumePathList replaces it.
     */
    public List<String> volumePaths = new ArrayList<>();
    /**
     * Result list read by the UI through getImages; addFileImage, addDocumentImage and the stream
     * scanners add to it while holding its monitor, and starting a scan does not clear it, so
     * clearImages is needed to start fresh.
     */
    public List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Instance-level stop mark, raised together with searchStop by setSearchStop and cleared by
     * ScanStartTask; addFileImage tests only this flag at entry.
     */
    public boolean stopFlag = false;

    /**
     * Enables JPEG detection in isImageFile and matchFileOptions, both in the extension checks and
     * in the magic-byte checks.
     */
    public AtomicBoolean cacheEnabled  = new AtomicBoolean(true);
    /**
     * Enables PNG detection in the same checks; off by default.
     */
    public AtomicBoolean pngEnabled    = new AtomicBoolean(false);
    /**
     * Byte floor for plain files and carved images; files shorter than this are skipped before any
     * decoding.
     */
    public AtomicLong    minFileSize   = new AtomicLong(0);
    /**
     * Single thread that runs QueueWorkerTask for the life of the instance, so queued scans run
     * one at a time.
     */
    public ExecutorService scanExecutor  = Executors.newSingleThreadExecutor();
    /**
     * Per-scan pool created by scanDirectories and set back to null when the scan ends; submit
     * drops tasks whenever it is null or shut down.
     */
    public ExecutorService scanExecutor2 = null;
    /**
     * Scan roots under Android/data on scoped storage; SafDirScanTask descends only into
     * directories related to one of these, and an empty list lets it descend everywhere.
     */
    public List<String> androidDataPaths = new ArrayList<>();
    /**
     * True while ScanStartTask is running and false otherwise; isSearchStopped returns this value.
     */
    public AtomicBoolean scanStopped   = new AtomicBoolean(false);
    /**
     * Scan requests waiting for the worker; QueueWorkerTask trims it to the newest request after
     * each run.
     */
    public LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    public MutableLiveData<ImageScan> scanLiveData = new MutableLiveData<>();
    /**
     * Counts processed images and is used to throttle CHANGE notifications.
     */
    public AtomicInteger scannedCount  = new AtomicInteger(0);
    public int foundCount;
    public int addedCount;
    /**
     * Replaced with a zero-permit semaphore by each scanDirectories call; the caller blocks on it
     * until ScanFinishWaiter releases the single permit.
     */
    public Semaphore scanSemaphore = new Semaphore(0);
    /**
     * Time of the most recent submit or image hit; ScanFinishWaiter measures idleness from it.
     */
    public AtomicLong lastActiveTime = new AtomicLong(0);
    /**
     * Set when ScanFinishWaiter ends its wait and by setScanFinished; read through isScanFinished.
     */
    public boolean scanCompleteFlag;
    public AtomicLong progressCounter = new AtomicLong(0);

    /**
     * Number of selected images; selectImage keeps it at zero or above, and setAllSelected sets it
     * outright.
     */
    public AtomicInteger selectedCount = new AtomicInteger(0);
    /**
     * Number of tasks handed to the scan pool by submit, reset only by clearImages and sent with
     * the CHANGE and CHECK states.
     */
    public int currentIndex = 0;

    // ---------------------------------------------------------------------
    //  配置参数 (Options)
    // ---------------------------------------------------------------------
    public long scanIdleTimeout = DEFAULT_SCAN_IDLE_TIMEOUT;
    /**
     * Time window for isRecentFile and isRecentDoc: lastModified must be at least scanTimeMin and
     * below scanTimeMax.
     */
    public long scanTimeMin     = 0;
    /**
     * Starts as the construction time; while timeMaxSet is false, every time check overwrites it
     * with the current time, so only setMaxTime fixes an upper bound.
     */
    public long scanTimeMax     = System.currentTimeMillis();
    public boolean timeMaxSet   = false;
    /**
     * Path fragments to exclude, loaded by setFileType; isPathAllowed rejects any path that
     * contains one of them.
     */
    public List<String> clearPathList = new ArrayList<>();
    public long  sizeMin        = 0;
    /**
     * Upper size bound for isSizeInRange; -1 means no upper bound.
     */
    public long  sizeMax        = -1;
    public int   fileType       = 0;   // 0 全部，1 QQ，2 微信，3 钉钉，4 其他，5 系统自带
    /**
     * Cap on the size of imageList for the adders; 0 means no cap.
     */
    public int   maxCount       = 0;
    public String formatFilter  = "全部";
    /**
     * Size above which addFileImage sends its one-time ImageFoundEvent; 200 * 1024 = 204,800
     * bytes.
     */
    public long   largeFileSize = 200 * 1024; // 200 KB
    public long   totalSize     = 0;


    // 隐私/目录路径集合
    public List<String> tencentMmPaths = new ArrayList<>();
    public List<String> tencentQqPaths = new ArrayList<>();


    /**
     * Takes the application from AppGlobals2 and does not start the queue worker, so enqueued
     * scans stay queued until startQueueWorker is called.
     */
    public ImageScanDataDao() {
        // 默认构造函数，不启动调度线程
        this.application = AppGlobals2.getApplication();
    }


    /**
     * 单例模式
     */
    public static ImageScanDataDao getInstance(Application applicationparam) {
        // Creates the instance lazily on the first call; the Application argument of later calls
        // is ignored.
        if (instance == null) {
            instance = new ImageScanDataDao(applicationparam);
        }
        return instance;
    }

    /**
     * Starting the worker here means an instance made by getInstance is ready to take scan
     * requests at once.
     */
    public ImageScanDataDao(Application applicationparam) {
        this.application = applicationparam;
        startQueueWorker();

    }

    public final void startQueueWorker() {
        // 启动一个长期运行的任务，从 taskQueue 中获取任务并执行
        scanExecutor.execute(new QueueWorkerTask());
    }
    public MutableLiveData<ImageScan> getScanLiveData() {
        return scanLiveData;
    }


    public void selectAll() {
        setAllSelected(true);
    }

    /**
     * Queues a ScanStartTask; put on this queue, created without a capacity, does not block, and
     * an interrupt is only printed.
     */
    public void enqueueScan() {

        try {
            taskQueue.put(new ScanStartTask());
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Entry point for every scan-pool task. It refreshes the idle clock so ScanFinishWaiter keeps
     * waiting, and it drops the task without notice when a stop was requested or no pool is live,
     * for example after scanDirectories has shut the pool down.
     */
    public final void submit(Runnable task) {
        if (searchStop.get()) {
            return; // 如果扫描已停止，不再添加新任务
        }
        lastActiveTime.set(System.currentTimeMillis());
        ExecutorService executor = scanExecutor2;
        if (executor == null || executor.isShutdown()) {
            return; // 如果线程池已关闭，直接返回
        }
        // currentIndex counts submissions, not finished tasks.
        currentIndex++;
        executor.execute(task);
    }


    public void deselectAll() {
        setAllSelected(false);
    }

    /**
     * Marks every non-null entry and posts a CHECK state carrying currentIndex.
     */
    public final void setAllSelected(boolean isSelect){

        if(isSelect){
            for(int i = 0;i<imageList.size();i++){
                if(imageList.get(i)!=null){
                    imageList.get(i).setSelect(true);
                }
            }
            // The count is the list size, so null entries are counted as selected.
            selectedCount.set(imageList.size());
            scanLiveData.postValue(new ImageScan().setState(ImageScan.ImageScanState.CHECK).setCurrenIndex(currentIndex));
        }else{

            for(int i = 0;i<imageList.size();i++){
                if(imageList.get(i)!=null){
                    imageList.get(i).setSelect(false);
                }
            }
            selectedCount.set(0);
            scanLiveData.postValue(new ImageScan().setState(ImageScan.ImageScanState.CHECK).setCurrenIndex(currentIndex));
        }


    }
    /**
     * Full scan run on the queue worker thread: resets the counters and stop flags, resolves the
     * roots, runs scanDirectories to completion and posts STOP if a stop was requested during the
     * run, or END_SCAN otherwise.
     */
    public class ScanStartTask implements Runnable {

        @Override
        public void run() {
            try {
                // Raised for the whole run and lowered on both exit paths, so isSearchStopped
                // reads true while a scan is running.
                scanStopped.set(true);
                scanLiveData.postValue(new ImageScan().setState(ImageScan.ImageScanState.SCANNING));
                foundCount = 0;
                addedCount = 0;
                totalSize = 0;
                // Clearing the stop flags here lets a new scan start after stopScan; a stop
                // requested before this line has no effect on this run.
                searchStop.set(false);
                stopFlag = false;
                List<String> dirs = getVolumePaths(application.getApplicationContext());
                scanDirectories(dirs);

                // Chooses STOP when either stop flag was raised during the run, otherwise
                // END_SCAN.
                scanLiveData.postValue(new ImageScan().setState(searchStop.get()||stopFlag?ImageScan.ImageScanState.STOP:ImageScan.ImageScanState.END_SCAN));
            } catch (Exception e) {
                // On an exception no final state is posted; only the running flag is lowered.
                scanStopped.set(false);
                return;
            }
            scanStopped.set(false);
        }
    }
    /**
     * Runs one scan and blocks the calling thread until it is over; the pool, the semaphore and
     * the waiter are all created here, and the pool is torn down before returning.
     */
    public final void scanDirectories(List<String> dirs) {

        // A fresh zero-permit semaphore per call, so a permit left over from an earlier scan
        // cannot end this one early.
        scanSemaphore=new Semaphore(0);

        int coreCount = Runtime.getRuntime().availableProcessors();
        // At most five threads: 8 cores give 5 threads, 4 cores give 4.
        int threadCount = coreCount > 5 ? 5 : coreCount;
        scanExecutor2 = Executors.newFixedThreadPool(threadCount);
        ThreadPoolExecutor tpe2 = (ThreadPoolExecutor) scanExecutor2;
        tpe2.setKeepAliveTime(2, TimeUnit.SECONDS);
        // Starts the idle clock for this scan before the waiter reads it, so the first timeout
        // window is measured from here and not from the last activity of an earlier scan.
        lastActiveTime.set(System.currentTimeMillis());
        // The waiter runs on its own thread because this thread blocks on the semaphore below.
        ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
        fixedThreadPool.execute(new ScanFinishWaiter());
        // On scoped storage, Android/data is read through the document tree API, while the other
        // roots are walked with File.
        if(PermissionChecker.isScopedStorage()){
            // 1. 把参数目录按是否包含 Android/data 拆分

            List<String> containsList = new ArrayList<>();
            List<String> notContainsList = new ArrayList<>();
            for(String dir : dirs) {
                if (dir.contains("Android/data")) {
                    containsList.add(dir);
                }else{
                    notContainsList.add(dir);
                }
            }

            // 2. 不包含 Android/data 的目录直接遍历
            if(!ListUtils.isNullOrEmpty(notContainsList)){

                for (String dir : notContainsList) {
                    File file = new File(dir);
                    if (file.exists() && file.isDirectory()) {
                        submit(new DirScanTask(file));
                    }
                }

            }

            // Recorded for SafDirScanTask.matchesAndroidDataPath, which limits descent to these
            // roots.
            androidDataPaths = containsList;


            // 3. Android/data 通过 DocumentFile 扫描
            String path  = PermissionUtils2.rootPath+"Android/data";
            String pathUri = PermissionUtils2.toTreeUri(path);
            Context context = PushHelper.getContext();
            // One tree rooted at Android/data under PermissionUtils2.rootPath serves every
            // Android/data root; descent is then narrowed by androidDataPaths.
            DocumentFile documentPath = DocumentFile.fromTreeUri(context,Uri.parse(pathUri));
            if(containsList.size()>0){
                submit(new SafDirScanTask(documentPath));
            }
            // A single root that is not under Android/data also starts the document scan; with
            // androidDataPaths empty, that scan descends into every allowed directory.
            if(containsList.size()==0&&dirs.size()==1){
                submit(new SafDirScanTask(documentPath));
            }
        }else{
            for (String dir : dirs) {
                File file = new File(dir);
                if (file.exists() && file.isDirectory()) {
                    submit(new DirScanTask(file));
                }
            }
        }

        // 等待扫描空闲超时
        try {
            // Blocks until ScanFinishWaiter releases the permit, after the idle timeout or a stop.
            scanSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Shutting the pool down and clearing the field make any late submit from a still-running
        // task return without queuing work; tasks already queued still run.
        scanExecutor2.shutdown();


        scanExecutor2 =null;
        // Posts a final CHANGE with the submission count, unless a stop was requested.
        notifyScanState(true);

    }

    /**
     * The end of a scan is inferred from inactivity. The loop polls every 500 ms and exits once
     * scanIdleTimeout (2000 ms by default) has passed since lastActiveTime and the scan pool has no
     * running or queued task, or on a stop, so the end is seen about 2 to 2.5 s after the last
     * activity. Work that runs longer than the timeout keeps the wait going.
     */
    public class ScanFinishWaiter implements Runnable {

        public ScanFinishWaiter() {
        }

        /**
         * Reports work still running or queued in the scan pool; it returns false once
         * scanExecutor2 is null, because instanceof fails on null.
         */
        private boolean isPoolBusy() {
            ExecutorService executor = scanExecutor2;
            if (!(executor instanceof ThreadPoolExecutor)) {
                return false;
            }
            ThreadPoolExecutor tpe = (ThreadPoolExecutor) executor;
            return tpe.getActiveCount() > 0 || !tpe.getQueue().isEmpty();
        }

        @Override
        public void run() {
            // 一段时间内没有新任务提交，则视为扫描结束
            while ((System.currentTimeMillis() - lastActiveTime.get() < scanIdleTimeout || isPoolBusy()) && !searchStop.get()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The permit is released before scanCompleteFlag is set, so scanDirectories may resume
            // before the flag is true.
            scanSemaphore.release();
            scanCompleteFlag=true;

        }
    }

    /**
     * Lists one directory. Files go through getFileOptions, and matching images are processed
     * inline on this pool thread; subdirectories become new pool tasks, so the tree is walked in
     * parallel across the pool.
     */
    public class DirScanTask implements Runnable {
        public File dir;

        public DirScanTask(File dir) {
            this.dir = dir;
        }

        /**
         * Returns false for any path containing dataCenterName and, when the gallery setting is
         * off, also for a directory named DCIM in any letter case.
         */
        public final boolean isNotGalleryDir(File dir){
            boolean isGalleyDir = true;
            if (SimplifySetConfigUtil.isScanerPicGalley()) {

                isGalleyDir = !dir.getAbsolutePath().toLowerCase().contains(dataCenterName.toLowerCase());

            }else{
                isGalleyDir = !dir.getName().equalsIgnoreCase("DCIM") && !dir.getAbsolutePath().toLowerCase().contains(dataCenterName.toLowerCase());
            }
            return isGalleyDir;
        }

        @Override
        public void run() {
            if (searchStop.get() || stopFlag) {
                return;
            }
            // listFiles gives null for an unreadable directory; that case and an empty directory
            // both end the task.
            File[] entries = dir.listFiles();
            if (entries == null || entries.length == 0) {
                return;
            }

            for (File entry : entries) {
                // 停止标志检查，确保用户取消扫描时及时中断
                if (searchStop.get() || stopFlag) {
                    return;
                }
                if (entry.isFile()) {
                    if (!acceptFile(entry)) {
                        continue;
                    }
                    // The options decide both whether the file is reported and whether it is
                    // treated as a cache file to carve.
                    ImageScanOptions imageFileInfo = getFileOptions(entry);

                    if(imageFileInfo.isImage()) {
                        // 任务1：图片文件保存任务
                        ImageFileTask imageFileSaveTask = new ImageFileTask(entry, imageFileInfo);
                        // Refreshing the idle clock before processing lets a long run of files in
                        // one directory keep the scan alive even though no new task is submitted.
                        lastActiveTime.set(System.currentTimeMillis());
                        imageFileSaveTask.run();
                    }
                } else if (entry.isDirectory()) {
                    // Recursion goes through the pool rather than this call stack, so deep trees
                    // do not deepen the stack.
                    submit(new DirScanTask(entry));
                }
            }
        }

        public final boolean acceptFile(File file) {
            return true;
        }
    }

    /**
     * Adds one plain image or carves one cache file, then hands a CHANGE notification to
     * ThreadHelper.post.
     */
    public class ImageFileTask implements Runnable {
        public File file;
        public ImageScanOptions options;

        public ImageFileTask(File file, ImageScanOptions options) {
            this.file = file;
            this.options = options;
        }

        @Override
        public void run() {
            addFileImage(file, options.isCache(), options);
            ThreadHelper.post(this::resetScanState);
        }

        /**
         * 扫描异步任务完成一次，进行回调一次
         */
        public void resetScanState() {
            notifyScanState(false);
        }
    }

    /**
     * Document-tree counterpart of DirScanTask: files go through getDocumentOptions and
     * ImageFileSaveTask inline, and subdirectories must pass isPathAllowed and
     * matchesAndroidDataPath before they are submitted.
     */
    public class SafDirScanTask implements Runnable {

        public DocumentFile dir;

        public SafDirScanTask(DocumentFile dir) {
            this.dir = dir;
        }

        @Override
        public void run() {
            if (searchStop.get()) {
                return;
            }

            DocumentFile[] entries = dir.listFiles();
            if (entries == null || entries.length == 0) {
                return;
            }

            for (DocumentFile entry : entries) {
                if(searchStop.get()){
                    return;
                }

                // 停止标志检查，确保用户取消扫描时及时中断
                if (searchStop.get() || stopFlag) {
                    return;
                }
                if (entry.isFile()) {
                    ImageScanOptions imageFileInfo = getDocumentOptions(entry);
                    // getDocumentOptions returns null when the entry no longer exists.
                    if(imageFileInfo == null) {
                        continue;
                    }
                    if(imageFileInfo.isImage()) {
                        // 任务1：图片文件保存任务
                        ImageFileSaveTask imageFileSaveTask = new ImageFileSaveTask(entry, imageFileInfo);
                        lastActiveTime.set(System.currentTimeMillis());
                        imageFileSaveTask.run();
                    }
                } else if (entry.isDirectory()) {
                    // The tree URI is mapped back to a file path so that the same clearPathList
                    // fragments apply to document entries.
                    if(!isPathAllowed(PermissionUtils2.treeUriToPath(entry.getUri().toString()))) {

                        continue;
                    }

                    // 如果 androidDataPaths 不为空，只扫描与其存在包含关系的目录
                    if(!matchesAndroidDataPath()){
                        continue;
                    }

                    submit(new SafDirScanTask(entry));
                }
            }
        }

        /**
         * True when androidDataPaths is empty, or when an entry and this task's directory path
         * contain one another. Example: with the entry
         * /storage/emulated/0/Android/data/com.tencent.mm, a directory mapped to
         * /storage/emulated/0/Android/data matches because the entry contains it, while
         * .../Android/data/com.other matches neither way. The test uses this task's directory, so
         * it gives the same answer for every child of one listing.
         */
        public final boolean matchesAndroidDataPath() {
            String documentDir = DocumentPathUtils.getFileFromUri(dir.getUri()).getPath();
            boolean matches = true;
            if(!ListUtils.isNullOrEmpty(androidDataPaths)){
                for(String path : androidDataPaths){
                    if(documentDir.contains(path)||path.contains(documentDir)){
                        matches = true;
                        break;
                    }
                    matches = false;
                }
            }
            return matches;
        }

        public final boolean acceptFile(File file) {
            return true;
        }
        /**
         * Same rule as DirScanTask.isNotGalleryDir: false for paths containing dataCenterName, and
         * also for directories named DCIM when the gallery setting is off.
         */
        public final boolean  isNotGalleryDir(File dir){
            boolean isGalleyDir = true;
            if (SimplifySetConfigUtil.isScanerPicGalley()) {

                isGalleyDir = !dir.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.dataCenterName.toLowerCase());

            }else{
                isGalleyDir = !dir.getName().equalsIgnoreCase("DCIM") && !dir.getAbsolutePath().toLowerCase().contains(ImageScanDataDao.dataCenterName.toLowerCase());
            }
            return isGalleyDir;
        }
    }

    /**
     * Document-file counterpart of ImageFileTask; it checks searchStop before doing any work.
     */
    public class ImageFileSaveTask implements Runnable {
        public DocumentFile file;
        public ImageScanOptions options;

        public ImageFileSaveTask(DocumentFile file, ImageScanOptions options) {
            this.file = file;
            this.options = options;
        }

        @Override
        public void run() {
            if(searchStop.get()){
                return;
            }
            addDocumentImage(file, options.isCache(), options);
            ThreadHelper.post(this::resetScanState);
        }

        /**
         * 扫描异步任务完成一次，进行回调一次
         */
        public void resetScanState() {
            notifyScanState(false);
        }
    }


    /**
     * Returns the cached roots after rewriting any wildcard paths; otherwise it fills the list
     * from StorageManager or falls back to primary external storage. The returned list is the
     * volumePaths field itself, so callers share it.
     */
    public List<String> getVolumePaths(Context context) {
        // splitTencentPaths runs only on this cached path, so roots set through setVolumePathList
        // are rewritten here, while roots just discovered below are not.
        if (!ListUtils.isNullOrEmpty(volumePaths)) {
            splitTencentPaths();
            return volumePaths;
        }

        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is called by reflection; any failure is printed and leads to the
            // fallback below.
            String[] paths = (String[]) StorageManager.class
                    .getMethod("getVolumePaths").invoke(sm);
            if (paths != null && paths.length > 0) {
                volumePaths.addAll(Arrays.asList(paths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果未获取到任何路径，尝试添加主存储路径
        if (volumePaths.size() == 0 && Environment.getExternalStorageDirectory() != null) {
            // Used only when neither the cache nor StorageManager produced a root.
            volumePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return volumePaths;
    }
    /**
     * Returns scanStopped, which ScanStartTask holds true while it runs, so true means a scan is
     * in progress.
     */
    public boolean isSearchStopped() {
        return scanStopped.get();
    }

    public boolean isScanFinished() {
        return scanCompleteFlag ;
    }

    /**
     * Matches filesystem type names by substring, ignoring case; for example, vfat matches through
     * fat and ext4 through ext, while tmpfs matches none of the entries.
     */
    public final boolean isFileSystemType(String type) {
        type = type.toLowerCase(Locale.ROOT);
        return  type.contains("fat") || type.contains("ext") ||
                type.contains("ntfs") || type.contains("btrfs") ||
                type.contains("yaffs") || type.contains("fuseblk") ||
                type.contains("usbfs") || type.contains("iso9660") ||
                type.contains("f2fs") || type.contains("hfs");

    }

    /**
     * Posts START_SCAN at once and queues the scan; the scan itself posts SCANNING when the worker
     * picks it up.
     */
    public void startScanTask() {

        scanLiveData.postValue(new ImageScan().setState(ImageScan.ImageScanState.START_SCAN));
        enqueueScan();

    }

    public final void notifyChange() {

        notifyScanState(false);
    }

    /**
     * Unless a stop was requested, posts a CHANGE state carrying currentIndex by changing the
     * current LiveData value; the forceEnd argument does not change what is posted.
     */
    public final synchronized void notifyScanState(boolean forceEnd){

        if (!searchStop.get()) {
            int currentIndex2 = currentIndex;
            scanLiveData.postValue(scanLiveData.getValue().setState(ImageScan.ImageScanState.CHANGE).setCurrenIndex(currentIndex2));
        }
    }


    /**
     * Same pattern as notifyScanState, but with ADD_DATA and without the index.
     */
    public final void notifyAddData(){

        if(!searchStop.get()) {
            scanLiveData.postValue(scanLiveData.getValue().setState(ImageScan.ImageScanState.ADD_DATA));

        }

    }





    /**
     * Only raises the flags; running tasks notice at their next check, and ScanFinishWaiter leaves
     * its loop at its next poll.
     */
    public void stopScan() {
        setSearchStop();
    }

    /**
     * Updates one image's selection and the shared count, then posts CLICK.
     */
    public void selectImage(boolean isSelect,ImageInfo imageInfo){
        imageInfo.setSelect(isSelect);
        if(isSelect){
            selectedCount.incrementAndGet();
        }else{
            selectedCount.decrementAndGet();
            // The floor at zero keeps the count non-negative when more deselects than selects
            // arrive.
            if(selectedCount.get()<0){
                selectedCount.set(0);
            }
        }
        scanLiveData.postValue(new ImageScan().setState(ImageScan.ImageScanState.CLICK));
    }
    public List<ImageInfo> getImages() {
        return imageList;
    }

    public int getSelectedCount() {
        return selectedCount.get();
    }

    /**
     * Resetting currentIndex here ties the reported index to the life of the list rather than to a
     * single scan.
     */
    public void clearImages() {
        List<ImageInfo> list = imageList;
        if (list != null) {
            list.clear();
        }
        currentIndex = 0;
    }









    // ---------------------------------------------------------------------
    //  配置设置方法
    // ---------------------------------------------------------------------

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }
    /**
     * Loads the excluded path fragments for the chosen source from ScanPathRepository under the
     * img category; isPathAllowed reads clearPathList during the walk, so this should be called
     * before a scan.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;

        switch (fileType) {
            case 0:
                clearPathList = ScanPathRepository.queryPaths("img", "clear_all");
                break;
            case 1:// qq
                clearPathList = ScanPathRepository.queryPaths("img", "clear_qq");
                break;
            case 2: //微信
                clearPathList = ScanPathRepository.queryPaths("img", "clear_wx");
                break;

            case 3: //钉钉
                clearPathList = ScanPathRepository.queryPaths("img", "clear_dd");
                break;
            case 4://其他
                clearPathList = ScanPathRepository.queryPaths("img", "clear_other");
                break;
            case 5: // 系统自带
                clearPathList = ScanPathRepository.queryPaths("img", "clear_system_app");
                break;
            // Unknown codes keep the previous clearPathList.
            default:
                break;
        }

    }

    public void setMinFileSize(long minFileSize) {
        this.minFileSize.set(minFileSize);
    }

    public void setFormatFilter(String formatFilter) {
        this.formatFilter = formatFilter;
    }

    public void setMaxSize(long sizemax) {
        this.sizeMax = sizemax;
    }

    public void setMinSize(long sizemin) {
        this.sizeMin = sizemin;
    }

    public void setVolumePathList(List<String>listPath) {
        volumePaths = new ArrayList<>();
        this.volumePaths.addAll(listPath);
        tencentMmPaths.clear();
        tencentQqPaths.clear();

    }

    /**
     * Fixing the upper bound stops isRecentFile and isRecentDoc from moving it to the current time
     * on each call.
     */
    public void setMaxTime(long timemax) {
        this.scanTimeMax = timemax;
        timeMaxSet = true;
    }

    /**
     * 停止扫描（设置标志位）
     */
    public void setSearchStop() {
        // Raises both the shared static flag and this instance's flag.
        searchStop.getAndSet(true);
        stopFlag = true;
    }

    public void setMinTime(long timemin) {
        this.scanTimeMin = timemin;
    }



    public void setScanFinished(boolean isScanFinish) {
        scanCompleteFlag = isScanFinish;
    }


    public RecoverManager getRecoverManager(){
        return RecoverManager.getInstance();
    }

    /**
     * 扫描图片缓存文件，按索引逐个读取其中的图片
     */
    public final void scanImageCacheFile(File file) {
        // Reads a container that the Image object indexes and adds one cache entry for each stored
        // image whose byte span decodes to positive dimensions. The Image handle is released in
        // the outer finally and the file reader is closed in the inner one, whatever happens while
        // reading.
        Image cache = null;
        try {
            cache = new Image();
            cache.open(file.getAbsolutePath());
            if (cache.isValid()) {
                long count = cache.getImageCount();
                RandomAccessFile reader = null;
                try {
                    reader = new RandomAccessFile(file.getAbsolutePath(), "r");
                    long length = reader.length();
                    for (int i = 0; i < count; i++) {
                        ImageInfo info = new ImageInfo();
                        info.setCache(1);
                        info.setImgPath(file.getAbsolutePath());
                        info.setCreateTime(FileUtils4.getCreateTime(file.getAbsoluteFile()));
                        info.setItemType(1);
                        info.setHeadIndex(cache.getHeadIndex(i));
                        info.setTailIndex(cache.getTailIndex(i));
                        info.setImageType(ImageType.IMAGECACHE);
                        // The size is tail minus head plus 2, the inverse of the stream scanners'
                        // tail = size + head - 2; head 100 and tail 1,099 give 1,001 bytes.
                        info.setImgSize(info.getTailIndex() - info.getHeadIndex() + 2);
                        // Entries below minFileSize are skipped before any bytes are read.
                        if (info.getImgSize() < minFileSize.get()) {
                            continue;
                        }
                        info.setImgSizeStr(FileCopier.formatSize(info.getImgSize()));
                        info.setImageSuffix(ImageSuffix.JPEG);
                        // Clamps a span that runs past the end of the file: head 600 with size 500
                        // in a 1,000-byte file becomes 400 bytes.
                        if (info.getHeadIndex() + info.getImgSize() > length) {
                            info.setImgSize((int)(length - info.getHeadIndex()));
                        }
                        // 原始图片新增 两个参数：宽高信息
                        byte[] data = new byte[(int)info.getImgSize()];
                        reader.seek(info.getHeadIndex());
                        reader.readFully(data, 0, data.length);
                        int[] dimensions = ImageDecoder.getImageSizeFromBytes(data);
                        info.setImgWidth(dimensions[0]);
                        info.setImgHeight(dimensions[1]);
                        // Only spans that decode to a positive width and height count; the others
                        // are dropped without notice.
                        if (info.getImgWidth() > 0 && info.getImgHeight() > 0) {

                            // For cache entries, isSizeInRange applies only the sizeMin and
                            // sizeMax bounds.
                            if (!searchStop.get() && isSizeInRange(info)) {
                                imageList.add(info);

                            }

                            // Notifies for each count that is not a multiple of 30.
                            if(scannedCount.incrementAndGet()%30!=0){
                                notifyChange();
                            }

                        }
                    }
                } catch (IOException e) {
                    // 读取失败时结束本文件的扫描
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            if (cache != null) {
                cache.release();
            }
        }
    }



    /**
     * 扫描文档流中的图片缓存
     */
    public final void scanDocumentStream(DocumentFile file) {
        // Carves images from a document's byte stream. ImageScanner looks for a header at each
        // offset, findFileEnd fills in the end and size, and each span that decodes to a bitmap
        // becomes a cache entry whose offsets are absolute in the stream.
        FileType.ImageScanner scanner = new FileType.ImageScanner();
        // Two halves: the lower half is scanned while the upper half holds the next chunk, so the
        // bytes that follow a scanned offset are already in the buffer.
        byte[] buffer = new byte[IMAGE_BUFFER_MAX_LEN * 2];
        try {
            Uri uri = file.getUri();
            // 使用ContentResolver打开输入流
            Context context = PushHelper.getContext();
            ContentResolver contentResolver = context.getContentResolver();
            InputStream iss = contentResolver.openInputStream(uri);
            try {
                int readLength = 0;
                int bytesRead = 0;
                long scanned = 0;
                boolean isLastChunk = false;
                // Each pass scans the chunk read in the previous pass. For a 700,000-byte stream,
                // pass one reads 524,288 bytes and scans nothing; pass two reads the remaining
                // 175,712 bytes, scans the first chunk with scanned at 0 and marks the last chunk;
                // pass three reads nothing, scans 175,712 bytes with scanned at 524,288 and
                // returns.
                while (true) {
                    // Move the second half of the buffer to the first half
                    System.arraycopy(buffer, IMAGE_BUFFER_MAX_LEN, buffer, 0, IMAGE_BUFFER_MAX_LEN);
                    // Read data into the second half of the buffer, starting from IMAGE_BUFFER_MAX_LEN
                    bytesRead = ((FileInputStream) iss).read(buffer, IMAGE_BUFFER_MAX_LEN, IMAGE_BUFFER_MAX_LEN);
                    // 遍历 buffer，逐字节判断图片
                    for (int temp = 0; temp < readLength; temp++) {
                        if (scanner.matchesHeader(buffer, temp)) {
                            FileScanBean findBean = new FileScanBean(scanner, (FileHeader) scanner.getHeaders().get(0), 0L);
                            String absolutePath = DocumentPathUtils.getFileFromUri(file.getUri()).getPath();
                            findBean.setFilePath(absolutePath);
                            // Adding scanned turns the buffer offset into a stream offset; temp 10
                            // in the second scanned chunk gives head 524,298.
                            findBean.setHeadIndex(temp + scanned);
                            // 查找图片结尾
                            scanner.findFileEnd(getRecoverManager().getRecoverData(), findBean);
                            try {
                                // 构建bitmap
                                Bitmap bitmap = findBean.getFileType()
                                        .decodeBitmap(getRecoverManager().getRecoverData(), findBean);
                                // A span that does not decode is skipped; the extra increment
                                // moves the search one byte further than the loop alone would.
                                if (bitmap == null) {
                                    // 跳过已识别的文件头
                                    temp++;
                                    continue;
                                }
                                ImageInfo imageContent = new ImageInfo();
                                imageContent.setCache(1);
                                imageContent.setImgPath(absolutePath);
                                try {
                                    imageContent.setCreateTime(FileUtils4.getCreateTimeByPath(absolutePath));
                                    imageContent.setItemType(1);
                                    imageContent.setHeadIndex(findBean.getHeadIndex());
                                    imageContent.setImgSize(findBean.getFileSize());
                                    // The tail is size plus head minus 2, matching the +2 used by
                                    // scanImageCacheFile.
                                    imageContent.setTailIndex(imageContent.getImgSize() + findBean.getHeadIndex() - 2);
                                    imageContent.setImgSizeStr(FileCopier.formatSize(imageContent.getImgSize()));
                                    imageContent.setImageType(ImageType.IMAGECACHE);
                                    imageContent.setImageSuffix(ImageSuffix.JPEG);
                                    // 扫描出来一个缓存数据，就加入数据
                                    if (!searchStop.get() && !stopFlag) {
                                        synchronized (imageList) {
                                            // maxCount 0 means no cap; at the cap, further carved
                                            // images are still decoded but not kept.
                                            if(this.maxCount==0||imageList.size()<this.maxCount) {
                                                imageList.add(imageContent);
                                                addedCount++;
                                            }
                                        }
                                    }

                                    bitmap.recycle();
                                    // 跳过已识别的文件头
                                    temp++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // scanned grows by the chunk just scanned, so it equals the stream offset of
                    // buffer[0] in the next pass.
                    scanned = scanned + readLength;
                    if (isLastChunk) {
                        IoUtils.closeQuietly(iss);
                        notifyChange();
                        return;
                    }
                    // A short read, including -1 at the end of the stream, marks the next pass as
                    // the last; that pass scans the remaining chunk and then closes the stream.
                    if (bytesRead != IMAGE_BUFFER_MAX_LEN) {
                        // 已读到末尾，下一轮处理完最后一块后结束
                        isLastChunk = true;
                    }
                    readLength = bytesRead;
                }
            } catch (Exception e) {
                e.printStackTrace();
                IoUtils.closeQuietly(iss);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(null);
        } catch (Throwable th) {
            IoUtils.closeQuietly(null);
            th.printStackTrace();
        }
    }

    /**
     * Handles one file from DirScanTask or FileListScanTask. A cache file is handed to
     * scanFileStream for carving, while a plain file becomes one entry if it meets minFileSize,
     * decodes to positive dimensions and passes isSizeInRange.
     */
    public final void addFileImage(File file,boolean isIsCache,ImageScanOptions options){
        if(stopFlag){
            return;
        }
        if(!file.exists()){
            return;
        }
        if (isIsCache) {
            this.scanFileStream(file);

        } else {
            // Checked before the dimension read, so files below the floor are not opened.
            if (file.length() < minFileSize.get()) {
                return;
            }
            ImageInfo imageContent = new ImageInfo();
            imageContent.setCache(0);
            imageContent.setImgPath(file.getAbsolutePath());
            imageContent.setItemType(1);
            imageContent.setCreateTime(FileUtils4.getCreateTime(file.getAbsoluteFile()));
            imageContent.setImageType(ImageType.IMAGE);
            imageContent.setImgSize(file.length());
            imageContent.setImgSizeStr(FileCopier.formatSize(file.length()));
            imageContent.setImageSuffix(options.getSuffix());
            // 原始图片新增 两个参数：宽高信息
            int[] lengths = ImageDecoder.getImageSize(imageContent.getImgPath());
            imageContent.setImgWidth(lengths[0]);
            imageContent.setImgHeight(lengths[1]);
            // Files whose header gives no usable size are dropped without counting toward
            // scannedCount.
            if(imageContent.getImgWidth()<=0L||imageContent.getImgHeight()<=0) {
                return;
            }

            try {
                if(!searchStop.get() && isSizeInRange(imageContent)) {
                    // 首次遇到超过阈值的大图时发送通知
                    synchronized (imageList) {
                        // The first qualifying image above largeFileSize is posted as an
                        // ImageFoundEvent instead of being added to imageList; ScanStartTask does
                        // not reset largeFileNotified, so this happens once for the life of the
                        // instance.
                        if (!largeFileNotified && imageContent.getImgSize() > largeFileSize) {
                            largeFileNotified = true;
                            RxBus.getInstance().post(new ImageFoundEvent(imageContent));
                        } else if(this.maxCount==0||imageList.size()<this.maxCount) {
                            imageList.add(imageContent);
                            addedCount++;
                            notifyChange();
                        }
                    }
                }
                // Counts every file that reached this point, added or not, and sends an extra
                // CHANGE on every thirtieth.
                if(scannedCount.incrementAndGet()%30==0){
                    notifyChange();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Document-tree version of addFileImage: cache files go to scanDocumentStream, and plain files
     * are added under the same size, dimension and range checks, but without the large-file event
     * or the 30-file throttle.
     */
    public final void addDocumentImage(DocumentFile file, boolean isIsCache,ImageScanOptions options){
        if(stopFlag){
            return;

        }

        if(searchStop.get()){
            return;

        }
        // The tree URI is mapped to a file path once, and that path is what gets stored and used
        // for the creation time.
        String absolutePath = DocumentPathUtils.getFileFromUri(file.getUri()).getPath();
        if(!file.exists()){
            return;
        }
        if (isIsCache) {
            this.scanDocumentStream(file);

        } else {
            if (file.length() < minFileSize.get()) {
                return;
            }
            ImageInfo imageContent = new ImageInfo();
            imageContent.setCache(0);
            imageContent.setImgPath(absolutePath);
            imageContent.setItemType(1);
            imageContent.setCreateTime(FileUtils4.getCreateTimeByPath(absolutePath));
            imageContent.setImageType(ImageType.IMAGE);
            imageContent.setImgSize(file.length());
            imageContent.setImgSizeStr(FileCopier.formatSize(file.length()));
            imageContent.setImageSuffix(options.getSuffix());
            // 原始图片新增 两个参数：宽高信息
            int[] lengths = ImageDecoder.getDocumentImageSize(file);
            imageContent.setImgWidth(lengths[0]);
            imageContent.setImgHeight(lengths[1]);
            if(imageContent.getImgWidth()<=0L||imageContent.getImgHeight()<=0) {
                return;
            }
            try {
                if(!searchStop.get() && isSizeInRange(imageContent)) {

                    synchronized (imageList) {
                        if(this.maxCount==0||imageList.size()<this.maxCount) {
                            imageList.add(imageContent);
                            addedCount++;
                            notifyChange();
                        }
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    //扫描非document二级缓存文件对图片的解析
    public final void scanFileStream(File file) {

        // Carves images out of a plain file with the same two-half buffer and pass structure as
        // scanDocumentStream; each decoded span is stored with the bitmap's width and height, and
        // spans that fail to decode are skipped.
        FileType.ImageScanner scanner = new FileType.ImageScanner();
        byte[] buffer = new byte[IMAGE_BUFFER_MAX_LEN * 2];
        try {
            FileInputStream reader = new FileInputStream(file);
            try {
                int readLength=0;
                int bytesRead = 0;
                long scanned = 0;
                boolean isLastChunk = false;
                while (true) {
                    // Move the second half of the buffer to the first half
                    System.arraycopy(buffer, IMAGE_BUFFER_MAX_LEN, buffer, 0, IMAGE_BUFFER_MAX_LEN);
                    // Read data into the second half of the buffer, starting from IMAGE_BUFFER_MAX_LEN
                    bytesRead = reader.read(buffer, IMAGE_BUFFER_MAX_LEN, IMAGE_BUFFER_MAX_LEN);
                    for (int temp = 0; temp < readLength; temp++) {
                        if (scanner.matchesHeader(buffer, temp)) {
                            // Offsets are absolute in the file, because scanned holds the file
                            // offset of buffer[0].
                            FileScanBean findBean = new FileScanBean(scanner, (FileHeader) scanner.getHeaders().get(0), 0L);
                            findBean.setFilePath(file.getAbsolutePath());
                            // 设置文件扫描的头索引（加上之前的偏移量）
                            findBean.setHeadIndex(temp + scanned);
                            // 提取文件尾索引并验证文件
                            scanner.findFileEnd(getRecoverManager().getRecoverData(), findBean);
                            try {
                                Bitmap bitmap = scanner.decodeBitmap(getRecoverManager().getRecoverData(), findBean);

                                if (bitmap != null) {
                                    ImageInfo imageContent = new ImageInfo();
                                    imageContent.setCache(1);
                                    imageContent.setImgPath(file.getAbsolutePath());
                                    imageContent.setCreateTime(FileUtils4.getCreateTime(file.getAbsoluteFile()));
                                    imageContent.setItemType(1);
                                    imageContent.setHeadIndex(findBean.getHeadIndex());
                                    imageContent.setImgSize(findBean.getFileSize());
                                    // Same tail formula as scanDocumentStream: size plus head
                                    // minus 2.
                                    imageContent.setTailIndex(findBean.getFileSize() + findBean.getHeadIndex() - 2);
                                    imageContent.setImageType(ImageType.IMAGECACHE);
                                    imageContent.setImgSizeStr(FileCopier.formatSize(imageContent.getImgSize()));
                                    imageContent.setImageSuffix(ImageSuffix.JPEG);
                                    imageContent.setImgWidth(bitmap.getWidth());
                                    imageContent.setImgHeight(bitmap.getHeight());

                                    if (!searchStop.get() && !stopFlag) // 扫描出来一个缓存数据，就加入数据
                                    {
                                        synchronized (imageList) {
                                            if(this.maxCount==0||imageList.size()<this.maxCount) {
                                                imageList.add(imageContent);
                                                addedCount++;
                                            }
                                        }
                                    }
                                    bitmap.recycle();
                                }
                                // 跳过已识别的文件头
                                temp++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    scanned += readLength;
                    // The close on the last pass is the only close on the normal path; after an
                    // exception the stream is closed in the catch below.
                    if (isLastChunk) {
                        IoUtils.closeQuietly(reader);
                        return;
                    }
                    if (bytesRead != IMAGE_BUFFER_MAX_LEN) {
                        // 已读到末尾，下一轮处理完最后一块后结束
                        isLastChunk = true;
                    }
                    readLength = bytesRead;
                }
            } catch (Exception e) {
                e.printStackTrace();
                IoUtils.closeQuietly(reader);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(null);
        } catch (Throwable th) {
            IoUtils.closeQuietly(null);
            th.printStackTrace();
        }
    }

    /**
     * Set by addFileImage after the first large-image event and not cleared in this class, so
     * later large images are added to the list normally.
     */
    public boolean largeFileNotified = false;

    /**
     * Path fragment a file must contain to pass matchesFilterPath; the empty default means no
     * restriction.
     */
    public String filterPath = "";
    public final void splitTencentPaths() {
        List<String> containsMm = new ArrayList<>();
        List<String> containsMobileQq = new ArrayList<>();
        for(String path : volumePaths) {
            boolean isContainsMm = false;
            boolean isContainsQq = false;
            if(path.contains("com.tencent.mm")&&path.contains("/*/")) {
                //'/storage/emulated/0/Android/data/com.tencent.mm/*/Tencent/MicroMsg/WxSight/'
                String savePath = path.substring(path.indexOf("/*/")+2);
                // indexOf plus 2 skips the slash and the star, so the example path above gives
                // /Tencent/MicroMsg/WxSight/.
                tencentMmPaths.add(savePath);
                isContainsMm = true;

            }
            if(isContainsMm) {
                containsMm.add(path);
            }
            if(path.contains("com.tencent.mobileqq")&&path.contains("/*/")) {
                String savePath = path.substring(path.indexOf("/*/")+2);
                tencentQqPaths.add(savePath);
                isContainsQq =  true;
            }
            if(isContainsQq){
                containsMobileQq.add(path);
            }
        }



        // The parent root is added only when a wildcard path was removed in this call, so repeated
        // calls do not add duplicates.
        if (!ListUtils.isNullOrEmpty(containsMm)) {
            // 从volumePaths中移除所有包含/*/的微信路径
            volumePaths.removeAll(containsMm);

            // 2. 至少保留路径到 com.tencent.mm这个地方的目录
            String mmParentPath = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm";
            volumePaths.add(mmParentPath);
        }

        if (!ListUtils.isNullOrEmpty(containsMobileQq)) {
            // 从volumePaths中移除所有包含/*/的QQ路径
            volumePaths.removeAll(containsMobileQq);

            // 2. 至少保留路径到 com.tencent.mobileqq这个地方的目录
            String qqParentPath = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq";

            volumePaths.add(qqParentPath);
        }
    }

    /**
     * File filter for cache mode in FileListScanTask.
     */
    public class CacheFileFilter implements IOFileFilter {

        @Override
        public boolean accept(File file) {
            // Taken together, a file passes only if its name contains cache, thumb and gallery3d
            // and isImageFile rejects it: a name with gallery3d that isImageFile accepts fails at
            // the last return, and a name without gallery3d fails either at the gallery3d check or
            // at the last return.
            if (!file.isFile()) {
                return false;
            }
            if (!file.getName().contains("cache")) {
                return false;
            }
            if (!file.getName().contains("thumb")) {
                return false;
            }
            if (!file.getName().contains("cache")) {
                return false;
            }
            if (!file.getName().contains("gallery3d") && !isImageFile(file)) {
                return false;
            }
            if (searchStop.get()) {
                return false;
            }

            return !isImageFile(file);
        }


        @Override
        public boolean accept(File file, String s) {

            // Name-based variant: rejects paths containing dataCenterName or tencent in any letter
            // case, whatever the name argument is.
            String filePath = file.getAbsolutePath();
            if(filePath==null) {
                return false;
            }

            if (searchStop.get()) {
                return false;
            }
            if (filePath.toLowerCase().contains(dataCenterName.toLowerCase())) {
                return false;
            }
            return !filePath.toLowerCase().contains("tencent".toLowerCase());
        }
    }

    /**
     * Non-cache filter for FileListScanTask: regular files strictly larger than minFileSize.
     */
    public class SizeFileFilter implements IOFileFilter {

        public SizeFileFilter() {
        }

        @Override
        public boolean accept(File file) {
            if (searchStop.get() || !file.isFile()) {
                return false;
            }
            // Strictly greater, so a file of exactly minFileSize bytes is rejected here.
            return file.length() > minFileSize.get();
        }


        @Override
        public boolean accept(File file, String s) {
            String filePath = file.getAbsolutePath();
            if(filePath==null) {
                return false;
            }

            if (searchStop.get()) {
                return false;
            }
            if (filePath.toLowerCase().contains(dataCenterName.toLowerCase())) {
                return false;
            }
            return !filePath.toLowerCase().contains("tencent".toLowerCase());
        }
    }

    /**
     * Directory filter for the recursive listing; returning false once searchStop is raised keeps
     * the walk from entering further directories.
     */
    public static final class MyDirectoryFileFilter extends AbstractFileFilter implements Serializable {

        private static final long serialVersionUID = -991394813941491234L;
        private boolean cache;

        public MyDirectoryFileFilter() {
        }

        public MyDirectoryFileFilter(boolean cache) {
            this.cache = cache;
        }

        public static IOFileFilter INSTANCE(boolean cache) {
            return new MyDirectoryFileFilter(cache);
        }

        @Override
        public boolean accept(File file) {

            return !searchStop.get()&&file.isDirectory();

        }

    }

    /**
     * Alternative walker that uses the commons-io recursive listing on the calling thread; each
     * listed file is classified again by matchFileOptions and added with the given cache mode,
     * with one CHANGE notification at the end.
     */
    public class FileListScanTask implements Runnable {
        public final File dir;
        public final boolean cache;

        public FileListScanTask(File dir, boolean cache) {
            this.dir = dir;
            this.cache = cache;
        }

        @Override
        public void run() {
            for (File file : FileUtils.listFiles(dir, cache ? new CacheFileFilter() : new SizeFileFilter(),
                    MyDirectoryFileFilter.INSTANCE(cache))) {
                ImageScanOptions options = matchFileOptions(file, cache);
                if (options.isImage()) {
                    addFileImage(file, cache, options);
                }
            }
            notifyChange();
        }
    }

    /**
     * Long-lived loop on scanExecutor: it takes one request, runs it to completion on this thread,
     * then trims the backlog. An exception that escapes a task ends the loop and the worker with
     * it.
     */
    public class QueueWorkerTask implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    Runnable runningTask = taskQueue.take();
                    if (runningTask != null) {
                        runningTask.run();
                    }
                    // 只保留最新的一个待执行任务
                    while (taskQueue.size() > 1) {
                        // poll removes the oldest entries first, so requests A, B and C queued
                        // during a scan leave only C.
                        taskQueue.poll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    // 设置扫描条件
    public final boolean isSizeInRange(ImageInfo bean) {
        // 非缓存图片小于 5KB 的直接过滤
        if(!bean.getImageType().equals(ImageType.IMAGECACHE)) {
            // Applies only to entries that are not IMAGECACHE: a 4,000-byte plain file is below 5
            // * 1024 = 5,120 and is rejected even with sizeMin 0, while a carved 4,000-byte image
            // passes.
            if(bean.getImgSize() <5*1024) {
                return false;
            }

        }

        // Both bounds are strict: with sizeMin 10,000 and sizeMax 50,000, a 10,000-byte image
        // fails and a 10,001-byte image passes.
        return (sizeMax==-1L?(bean.getImgSize()> sizeMin):(bean.getImgSize() > sizeMin) && (bean.getImgSize() < sizeMax));
    }

    /**
     * Half-open window [scanTimeMin, scanTimeMax) on lastModified.
     */
    public final boolean isRecentFile(File file) {
        // 如果没有指定最大扫描时间，则使用当前时间
        if (!timeMaxSet) {
            scanTimeMax = System.currentTimeMillis();
        }
        return(file.lastModified()>= scanTimeMin) && (file.lastModified() < scanTimeMax);
    }

    /**
     * Same window test on the document's own lastModified.
     */
    public final boolean isRecentDoc(DocumentFile file) {
        // 如果没有指定最大扫描时间，则使用当前时间
        if (!timeMaxSet) {
            scanTimeMax = System.currentTimeMillis();
        }
        return(file.lastModified()>= scanTimeMin) && (file.lastModified() < scanTimeMax);
    }

    /**
     * Substring match on the absolute path; an empty filter lets everything through.
     */
    public final boolean matchesFilterPath(File file) {
        if(TextUtils.isEmpty(filterPath)){
            return true;
        }
        return file.getAbsolutePath().contains(filterPath);
    }

    /**
     * Substring match against each excluded fragment; an empty clearPathList allows every path.
     */
    public final boolean isPathAllowed(String path) {

        for(String clearPath : clearPathList){
            if(path.contains(clearPath)){
                return false;
            }
        }
        return true;
    }

    /**
     * A path under com.tencent.mm must contain one of the saved fragments once that list is
     * non-empty. Example: with /Tencent/MicroMsg/WxSight/ saved,
     * .../com.tencent.mm/123/Tencent/MicroMsg/WxSight/a.jpg passes and
     * .../com.tencent.mm/123/cache/a.jpg does not.
     */
    public final boolean isAllowedTencentPath(String path) {
        // 微信路径需包含 tencentMmPaths 中的某一项
        if(path.contains("/com.tencent.mm")){
            if(ListUtils.isNullOrEmpty(tencentMmPaths)){

                return true;
            }

            for(String allowPath : tencentMmPaths){

                if(path.contains(allowPath)){

                    return true;
                }

            }

            return false;
        }

        // com.tencent.mobileqq and com.tencent.tim paths share the tencentQqPaths list.
        if(path.contains("/com.tencent.mobileqq")||path.contains("/com.tencent.tim")){
            if(ListUtils.isNullOrEmpty(tencentQqPaths)){
                return true;
            }
            for(String allowPath : tencentQqPaths){
                if(path.contains(allowPath)){
                    return true;
                }
            }
            return false;

        }

        return true;
    }



    /**
     * Cache files pass with the 全部 or jpg filter and fail with any other; plain files pass with
     * 全部, or when FileUtils4.getFileFormat equals the filter text.
     */
    public final boolean matchesFormat(boolean iscahce, File file) {
        if (iscahce && formatFilter.equals("全部")) {
            return true;
        } else if (iscahce && formatFilter.equals("jpg")) {
            return true;
        } else if (iscahce && !formatFilter.equals("jpg")) {
            return false;
        } else if (!iscahce && formatFilter.equals("全部")) {
            return true;
        }
        return FileUtils4.getFileFormat(file).equals(formatFilter);
    }

    /**
     * Checks the extension first and then the file's magic bytes through ImageDecoder, with JPEG
     * gated by cacheEnabled and PNG by pngEnabled; with cacheEnabled on and pngEnabled off,
     * photo.jpg passes on its extension, while a file without an extension passes only if its
     * bytes identify as JPEG.
     */
    public final boolean isImageFile(File file) {
        // 基于文件后缀判断
        String lowerCaseName = file.getAbsolutePath()==null?"":file.getAbsolutePath().toLowerCase();
        boolean isImage = false;
        if (cacheEnabled.get()) {
            isImage = (lowerCaseName.endsWith(".jpg") || lowerCaseName.endsWith(".jpeg"));
        }
        if (pngEnabled.get() && !isImage) {
            isImage = lowerCaseName.endsWith(".png");
        }
        if (isImage) return true;

        // 基于图片魔数判断
        ImageSuffix suffix = ImageDecoder.getImageSuffix(file.getAbsolutePath());

        if (cacheEnabled.get() && suffix == ImageSuffix.JPEG) {

            isImage = true;
        }
        if (pngEnabled.get() && suffix == ImageSuffix.PNG) {

            return true;
        }
        return isImage;
    }

    /**
     * Classifier used by FileListScanTask. In cache mode, only names containing thumb, cache or
     * gallery3d that isImageFile rejects are taken as JPEG cache data. Otherwise the extension
     * decides: jpg, jpeg and png are gated by their flags, gif and webp get a suffix but are never
     * marked as images, and any other name is judged by its magic bytes.
     */
    public final ImageScanOptions matchFileOptions(File file, boolean cache) {
        ImageScanOptions info = new ImageScanOptions();
        String rawPath = file.getAbsolutePath();
        String lowerCaseName = rawPath==null?"":rawPath.toLowerCase();

        // 数据中心目录不参与扫描
        if (lowerCaseName.contains(dataCenterName)) {
            // Paths containing dataCenterName are never reported.
            info.setSuffix(ImageSuffix.UNKNOWN);
            info.setImage(false);
            return info;
        }
        boolean isImage = false;
        if (cache) {
            if ((lowerCaseName.contains("thumb") || lowerCaseName.contains("cache") || lowerCaseName.contains("gallery3d"))
                    && !isImageFile(file)) {
                info.setSuffix(ImageSuffix.JPEG);
                isImage = cacheEnabled.get();
            }
        } else if (lowerCaseName.endsWith(".jpg") || lowerCaseName.endsWith(".jpeg")) {
            info.setSuffix(ImageSuffix.JPEG);
            isImage = cacheEnabled.get();
        } else if (lowerCaseName.endsWith(".png")) {
            info.setSuffix(ImageSuffix.PNG);
            isImage = pngEnabled.get();
        } else if (lowerCaseName.endsWith(".gif")) {
            info.setSuffix(ImageSuffix.GIF);
        } else if (lowerCaseName.endsWith(".webp")) {
            info.setSuffix(ImageSuffix.WEBP);
        } else {
            // 基于图片魔数判断
            ImageSuffix suffix = ImageDecoder.getImageSuffix(rawPath);
            isImage = (cacheEnabled.get() && suffix == ImageSuffix.JPEG)
                    || (pngEnabled.get() && suffix == ImageSuffix.PNG);
            info.setSuffix(suffix);
        }
        info.setImage(isImage);
        return info;
    }

    /**
     * Classifier used by DirScanTask: picks a suffix and a cache mode from the extension, then
     * marks the file as an image when it passes the format, time, excluded-path, filter-path and
     * wildcard-path checks.
     */
    public final ImageScanOptions getFileOptions(File file) {

        ImageScanOptions info = new ImageScanOptions();
        String rawPath = file.getAbsolutePath();
        String lowerCaseName = rawPath==null?"":rawPath.toLowerCase();

        boolean isCache = false;
        ImageSuffix suffix;

        switch (FileUtils4.getExtension(lowerCaseName)) {
            case "jpg":
            case "jpeg":
            // hwbk files are treated as plain JPEG files.
            case "hwbk":
                suffix = ImageSuffix.JPEG;
                isCache = false;
                info.setCache(false);
                break;
            case "png":
                suffix = ImageSuffix.PNG;
                isCache = false;
                info.setCache(false);
                break;
            case "gif":
                suffix = ImageSuffix.GIF;
                isCache = false;
                info.setCache(false);
                break;
            case "webp":
                suffix = ImageSuffix.WEBP;
                isCache = false;
                info.setCache(false);
                break;
            case "heic":
                suffix = ImageSuffix.HEIC;
                isCache = false;
                info.setCache(false);
                break;
            default:
                // Names ending in .0, .1 or .thumbnail are taken as JPEG cache files to carve, so
                // a.thumbnail, for example, goes to scanFileStream.
                if (file.getName().toLowerCase().endsWith(".0") ||
                        file.getName().toLowerCase().endsWith(".1") ||file.getName().toLowerCase().endsWith(".thumbnail")) {
                    suffix = ImageSuffix.JPEG;
                    isCache = true;
                    info.setCache(true);
                }else {
                    // Other names fall back to magic-byte detection for the suffix.
                    suffix = ImageDecoder.getImageSuffix(rawPath);
                    isCache = cacheEnabled.get() && suffix == ImageSuffix.JPEG;
                    if(!isCache&&pngEnabled.get()) {
                        isCache = suffix == ImageSuffix.PNG;
                    }
                }
        }
        info.setSuffix(suffix);
        // 选择格式判断
        boolean isMatch = matchesFormat(info.isCache(), file)&&isRecentFile(file)&&isPathAllowed(file.getPath())&& matchesFilterPath(file)&&isAllowedTencentPath(file.getPath());
        // isImage is set from the filters alone; the suffix chosen above does not take part in it.
        info.setImage(isMatch);
        return info;
    }

    /**
     * Document-tree classifier that mirrors getFileOptions: it maps the URI to a file path for
     * every filter and returns null for an entry that no longer exists.
     */
    public final ImageScanOptions getDocumentOptions(DocumentFile file) {
        if (!file.exists()) {
            return null;
        }
        // 基于文件后缀判断
        String rawPath = DocumentPathUtils.getFileFromUri(file.getUri()).getPath();
        String lowerCaseName = rawPath==null?"":rawPath.toLowerCase();

        boolean isCache = false;
        ImageScanOptions info = new ImageScanOptions();
        ImageSuffix suffix;
        switch (FileUtils4.getExtension(lowerCaseName)) {
            case "jpg":
            case "jpeg":
            case "hwbk":
                suffix = ImageSuffix.JPEG;
                isCache = false;
                info.setSuffix(suffix).setCache(isCache);
                break;
            case "png":
                suffix = ImageSuffix.PNG;
                isCache = false;
                info.setSuffix(suffix).setCache(isCache);
                break;
            case "gif":
                suffix = ImageSuffix.GIF;
                isCache = false;
                info.setSuffix(suffix).setCache(isCache);
                break;
            case "webp":
                suffix = ImageSuffix.WEBP;
                isCache = false;
                info.setSuffix(suffix).setCache(isCache);
                break;
            case "heic":
                suffix = ImageSuffix.HEIC;
                isCache = false;
                info.setSuffix(suffix).setCache(isCache);
                break;
            default:
                // Here .0 is tested on the mapped path and .1 on the display name, and .thumbnail
                // is not treated as a cache name.
                if (rawPath.toLowerCase().endsWith(".0") || file.getName().toLowerCase().endsWith(".1")) {
                    suffix = ImageSuffix.JPEG;
                    isCache = true;
                    info.setSuffix(suffix).setCache(isCache);
                } else {
                    suffix = ImageDecoder.getImageSuffix(rawPath);
                    isCache = cacheEnabled.get() && suffix == ImageSuffix.JPEG;
                    if(!isCache&&pngEnabled.get()) {
                        isCache = suffix == ImageSuffix.PNG;
                    }
                    info.setSuffix(suffix);
                }
        }
        // 选择格式判断
        File rawFile = new File(rawPath);
        // The time window uses the document's own lastModified, while the other checks use the
        // mapped path.
        boolean isMatch = matchesFormat(info.isCache(), rawFile)&&isRecentDoc(file)&&isPathAllowed(rawFile.getPath())&& matchesFilterPath(rawFile)&&isAllowedTencentPath(rawFile.getPath());
        info.setImage(isMatch);
        return info;
    }

}
