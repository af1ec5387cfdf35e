package cn.belvotor.chat.recovery.manager;

import java.io.File;

/**
 * Writes data of type T to a file.
 */
public interface FileProcessor<T> {
    boolean process(T data, File file, EncodeOptions options);
}
