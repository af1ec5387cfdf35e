/*
 * Carries one progress event as a state plus three ints, built by chaining, for example new
 * ImageScan().setState(ImageScanState.SCANNING).setProgress(40). Any field left unset reads as 0,
 * and state reads as null.
 */
package cn.misatix.data.recover.core.recover.entity;

/**
 * A scan state posted by the scan engines. Setters return this so calls can be chained.
 */
public class ImageScan {
    public enum ImageScanState {START_SCAN, SCANNING, CHANGE, CHECK, ADD_DATA, CLICK, STOP, END_SCAN}

    private ImageScanState state;
    private int currentIndex;
    private int scannedCount;
    private int progress;

    public ImageScanState getState() {
        return state;
    }

    public ImageScan setState(ImageScanState state) {
        this.state = state;
        return this;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * This setter, with its name as spelled, is the only way to fill currentIndex.
     */
    public ImageScan setCurrenIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public int getScannedCount() {
        return scannedCount;
    }

    public ImageScan setScannedCount(int scannedCount) {
        this.scannedCount = scannedCount;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public ImageScan setProgress(int progress) {
        this.progress = progress;
        return this;
    }
}
