package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Writes the data to a file through the given processor and options.
 *
 * @param <DataType> the type of the data that is written
 */
public class StreamEncoder<DataType> implements FileCache.Writer {
    public final FileProcessor<DataType> processor;

    public final DataType data;

    public final EncodeOptions options;

    public StreamEncoder(FileProcessor<DataType> processor,
                         DataType data, EncodeOptions options) {
        this.processor = processor;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean encodeToFile(@NonNull File file) {
        return processor.process(data, file, options);
    }
}
