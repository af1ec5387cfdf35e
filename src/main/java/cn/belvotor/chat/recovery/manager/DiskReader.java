package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

public class DiskReader {
    /**
     * 1048576 bytes, a 1 MiB window.
     */
    public static final int BUFFER_SIZE = 1048576;

    public final String devicePath;
    public final String label;
    public long diskSize = 0L;
    public long position = 0L;
    /**
     * Far negative, so the first read always falls outside the window and fills the buffer.
     */
    public long bufferStart = -1000000000L;
    public byte[] buffer;

    /**
     * Create a new DiskReader for the given device
     */
    public DiskReader(String devPath, String label0) throws IOException {
        devicePath = devPath;
        label = label0;

        // Create the large block buffer
        buffer = new byte[BUFFER_SIZE];

        // Open the device
        new StringBuilder().append("Opening device: ").append(devPath);
        try {
            DeviceAccess.open(devPath);
            // Get device size
            diskSize = DeviceAccess.getSize();
        } catch (Exception e) {
            ErrorLog.log("Exception while reading dev properties");
            ErrorLog.logException(e);
            e.printStackTrace();
        }
        // Exceptions from opening are only logged above. A size that is not positive is what
        // signals failure here.
        if (diskSize <= 0) {
            throw new IOException("Failed to detect or open the specified device.");
        }
        // Devices under 64 KiB (65536 bytes) are rejected.
        if (diskSize < 65536) {
            throw new IOException("Partition too small. Not worth scanning.");
        }
    }

    public String getDevicePath() {
        return devicePath;
    }

    /**
     * Seek a certain number of bytes back
     *
     * @param bytes Number of bytes to seek back
     */
    public void seekBack(int bytes) {
        // Clamped so the position never goes below 0.
        position -= bytes;
        if (position < 0) position = 0;
    }

    /**
     * Seek to the specified position
     *
     * @param position Position
     */
    public void seek(long position) {
        this.position = position;
        // Clamped to the range 0 to diskSize.
        if (position < 0) {
            this.position = 0;
        } else if (position >= diskSize) {
            this.position = diskSize;
        }
    }

    /**
     * Read bytes from the device
     *
     * @param destination Destination for where the bytes will be stored
     * @param readoffset  Where to start reading in the destination
     * @param readlength  Number of bytes to read
     * @throws IOException If the read goes beyond the size of the disk
     */
    public void read(byte[] destination, int readoffset, int readlength) throws IOException {
        // If beyond read position, throw
        if (position + readlength > diskSize) {
            throw new IOException("Attempted to read beyond the size of the disk.");
        }

        // If the buffer doesn't include this position, re-fill the buffer
        if (position < bufferStart || position + readlength >= bufferStart + BUFFER_SIZE) {
            // Move buffer window
            bufferStart = position - BUFFER_SIZE / 2; // the buffer should include the current pos.
            if (bufferStart < 0) bufferStart = 0;
            else if (bufferStart + BUFFER_SIZE > diskSize) bufferStart = diskSize - BUFFER_SIZE;

            // Read the buffer
            DeviceAccess.read(bufferStart, buffer, 0, BUFFER_SIZE);
        }

        // Read from the buffer rather than from the device
        System.arraycopy(buffer, (int) (position - bufferStart), destination, readoffset, readlength);

        // Increment position
        position += readlength;
    }

    /**
     * Skip bytes
     *
     * @param bytes_to_skip Number of bytes to skip
     */
    public void skip(long bytes_to_skip) {
        position += bytes_to_skip;
        // Only the upper end is clamped, to the last byte (diskSize − 1), whereas seek allows
        // diskSize itself.
        if (position >= diskSize) position = (diskSize - 1);
    }

    public String getLabel() {
        return label;
    }

    public long getSize() {
        return diskSize;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public void onClose() {
    }


    public void close() {

    }
}
