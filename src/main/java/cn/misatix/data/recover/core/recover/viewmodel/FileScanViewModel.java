package cn.misatix.data.recover.core.recover.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.belvotor.chat.recovery.manager.ScanPathRepository;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.SimplifySetConfigUtil;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Scans the given folders for files whose extension is one of the file types (audio, documents,
 * videos, archives) and posts the progress as ImageScan states.
 */
public class FileScanViewModel extends AndroidViewModel {
    private static final String DATA_CENTER = "数据中心";
    private final MutableLiveData<ImageScan> scanLiveData = new MutableLiveData<>();
    private final List<FileSelectBean> fileList = Collections.synchronizedList(new ArrayList<>());
    private List<String> paths = new ArrayList<>();
    private List<String> fileTypes = new ArrayList<>();
    private List<String> clearPaths = new ArrayList<>();
    private String type = "";
    private int maxCount;
    private volatile boolean stopped;
    private volatile Thread scanThread;
    private boolean showResult = true;

    public FileScanViewModel(@NonNull Application application) {
        super(application);
    }

    /** Each state reaches the observers in order: postValue would keep only the last of quick posts. */
    private void post(ImageScan scan) {
        new Handler(Looper.getMainLooper()).post(() -> scanLiveData.setValue(scan));
    }

    public MutableLiveData<ImageScan> getScanLiveData() {
        return scanLiveData;
    }

    public void setPaths(List<String> paths) {
        this.paths = new ArrayList<>(paths);
    }

    /** Lowercase extensions without the dot, e.g. "mp3". */
    public void setFileTypes(List<String> fileTypes) {
        this.fileTypes = new ArrayList<>();
        for (String t : fileTypes) {
            this.fileTypes.add(t.toLowerCase(Locale.ROOT));
        }
    }

    /** Skips the folders stored as clear paths of this type ("audio", "doc", ...) and source. */
    public void setFileFilter(String type, String childType) {
        this.type = type;
        clearPaths = childType == null ? new ArrayList<>() : ScanPathRepository.queryPaths(type, childType.replace("scan_", "clear_"));
    }

    /** At most maxCount files are listed; 0 lists all. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void clearSelection() {
        stopped = false;
        fileList.clear();
    }

    /** Starts the scan of the paths set on a worker thread, for the file types set by now. */
    public void startScan() {
        stopScan();
        List<String> types = fileTypes;
        Thread thread = new Thread(() -> scan(types), "file-scan");
        scanThread = thread;
        showResult = true;
        stopped = false;
        fileList.clear();
        post(new ImageScan().setState(ImageScan.ImageScanState.START_SCAN));
        thread.start();
    }

    /** Stops the running scan. */
    public void stopScan() {
        stopped = true;
        Thread thread = scanThread;
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Selects every file found. */
    public void selectAll() {
        setAllSelected(true);
    }

    public void deselectAll() {
        setAllSelected(false);
    }

    /** Drops the files of the previous scan once a new one has started. */
    public void clearFiles() {
        fileList.clear();
    }

    public void resetScanData() {
        clearFiles();
    }

    /** True once per scan: whether the end of this scan has still to be shown. */
    public boolean consumeShowResult() {
        boolean show = showResult;
        showResult = false;
        return show;
    }

    public boolean needShowResult() {
        return consumeShowResult();
    }

    public boolean shouldShowResultDialog() {
        return consumeShowResult();
    }

    public List<FileSelectBean> getSelectedFiles() {
        return fileList;
    }

    public void release() {
        stopScan();
    }

    private void setAllSelected(boolean selected) {
        synchronized (fileList) {
            for (FileSelectBean bean : fileList) {
                bean.setSelected(selected);
            }
        }
        post(new ImageScan().setState(ImageScan.ImageScanState.CHECK));
    }

    private void scan(List<String> fileTypes) {
        int scanned = 0;
        LinkedList<File> dirs = new LinkedList<>();
        for (String path : paths) {
            dirs.add(new File(path));
        }
        while (!dirs.isEmpty() && !isStopped()) {
            File[] entries = dirs.removeFirst().listFiles();
            if (entries == null) {
                continue;
            }
            for (File entry : entries) {
                if (isStopped()) {
                    break;
                }
                if (entry.isDirectory()) {
                    if (isScannedDir(entry)) {
                        dirs.add(entry);
                    }
                    continue;
                }
                scanned++;
                String name = entry.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (name.contains(".") && fileTypes.contains(ext) && (maxCount == 0 || fileList.size() < maxCount)) {
                    FileSelectBean bean = new FileSelectBean();
                    bean.setFile(entry);
                    bean.setSelected(false);
                    fileList.add(bean);
                    post(new ImageScan().setState(ImageScan.ImageScanState.CHANGE).setScannedCount(scanned));
                }
            }
        }
        if (scanThread != Thread.currentThread()) {
            return;
        }
        post(new ImageScan().setState(stopped ? ImageScan.ImageScanState.STOP : ImageScan.ImageScanState.END_SCAN).setScannedCount(scanned));
        scanThread = null;
    }

    /** True when the scan was stopped or a newer scan has taken over. */
    private boolean isStopped() {
        return stopped || scanThread != Thread.currentThread();
    }

    /** DCIM only when the config lets the gallery be scanned; never the data center or a clear path. */
    private boolean isScannedDir(File dir) {
        String path = dir.getAbsolutePath();
        if (path.toLowerCase().contains(DATA_CENTER)) {
            return false;
        }
        if (!SimplifySetConfigUtil.isScanerVideoGalley() && dir.getName().equalsIgnoreCase("DCIM")) {
            return false;
        }
        for (String clearPath : clearPaths) {
            if (path.contains(clearPath)) {
                return false;
            }
        }
        return true;
    }

    public static class ImageInfoFactory implements ViewModelProvider.Factory {
        private final Application application;

        public ImageInfoFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return modelClass.cast(new FileScanViewModel(application));
        }
    }
}
