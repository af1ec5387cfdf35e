package cn.misatix.data.recover.core.recover.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.misatix.data.recover.core.recover.dao.ImageScanDataDao;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import java.util.List;

/**
 * The photo screens' handle on the image scan (ImageScanDataDao).
 */
public class ImageScanViewModel extends AndroidViewModel {
    private final ImageScanDataDao dataDao;
    private boolean showResult = true;

    public ImageScanViewModel(@NonNull Application application) {
        super(application);
        dataDao = ImageScanDataDao.getInstance(application);
    }

    public MutableLiveData<ImageScan> getScanLiveData() {
        return dataDao.getScanLiveData();
    }

    public void setPaths(List<String> paths) {
        dataDao.setVolumePathList(paths);
    }

    /** 0 all, 1 QQ, 2 WeChat, 3 DingTalk, 4 other, 5 system apps. */
    public void setFileType(int fileType) {
        dataDao.setFileType(fileType);
    }

    /** At most maxCount images are listed; 0 lists all. */
    public void setMaxCount(int maxCount) {
        dataDao.setMaxCount(maxCount);
    }

    public void initData() {
        dataDao.clearImages();
        dataDao.setScanFinished(false);
    }

    /** Starts a new scan of the paths set. */
    public void reloadData() {
        showResult = true;
        dataDao.clearImages();
        dataDao.startScanTask();
    }

    public void stopScan() {
        dataDao.stopScan();
    }

    /** Clears the images of the previous scan once a new one has started. */
    public void clearImages() {
        dataDao.clearImages();
    }

    public void selectAll() {
        dataDao.selectAll();
    }

    public void clearSelection() {
        dataDao.deselectAll();
    }

    public List<ImageInfo> getImageInfos() {
        return dataDao.getImages();
    }

    /** True once per scan: whether the end of this scan has still to be shown. */
    public boolean consumeShowResult() {
        boolean show = showResult;
        showResult = false;
        return show;
    }

    public void release() {
        dataDao.stopScan();
    }

    public static class ImageInfoFactory implements ViewModelProvider.Factory {
        private final Application application;

        public ImageInfoFactory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return modelClass.cast(new ImageScanViewModel(application));
        }
    }
}
