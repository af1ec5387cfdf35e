package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.recover.FileType;

/**
 * A header found inside a container file: where it starts and, once findFileEnd has run, how long
 * it is (0 while the end is not found).
 */
public class FileScanBean {
    private final FileType.ImageScanner fileType;
    private final FileHeader header;
    private long fileSize;
    private long headIndex;
    private String filePath;

    public FileScanBean(FileType.ImageScanner fileType, FileHeader header, long fileSize) {
        this.fileType = fileType;
        this.header = header;
        this.fileSize = fileSize;
    }

    public FileType.ImageScanner getFileType() {
        return fileType;
    }

    public FileHeader getHeader() {
        return header;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getHeadIndex() {
        return headIndex;
    }

    public void setHeadIndex(long headIndex) {
        this.headIndex = headIndex;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
