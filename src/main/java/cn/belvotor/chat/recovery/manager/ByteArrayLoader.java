/*
 * Serves an in-memory byte array as image-loading input in whatever shape a DataConverter picks. A
 * factory supplies the converter, buildLoadData pairs it with the bytes in a ByteArrayFetcher, and
 * the fetcher hands the converted data to the callback as soon as loadData is called. The two
 * factories differ only in their converter: one wraps the bytes as a ByteBuffer, the other as a
 * ByteArrayInputStream.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
    public final DataConverter<Data> converter;

    /**
     * Turns the raw bytes into the target type and names that type, so the fetcher can report its
     * data class.
     */
    public interface DataConverter<Data> {
        Data convert(byte[] model);

        Class<Data> getDataClass();
    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        public final DataConverter<Data> converter;
        public final byte[] data;

        /**
         * Nothing is opened or run in the background, so cleanup and cancel have no work to do.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        public ByteArrayFetcher(byte[] data2, DataConverter<Data> converter2) {
            this.data = data2;
            this.converter = converter2;
        }

        @Override
        @NonNull
        public Class<Data> getDataClass() {
            return this.converter.getDataClass();
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            // Delivers synchronously on the calling thread, and nothing reports failure, so an
            // exception from convert reaches the caller directly.
            callback.onDataReady(this.converter.convert(this.data));
        }
    }

    public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
        @Override
        @NonNull
        public ModelLoader<byte[], ByteBuffer> buildLoader(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new DataConverter<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] model) {
                    // ByteBuffer.wrap shares the array rather than copying it, so later changes to
                    // the bytes show through.
                    return ByteBuffer.wrap(model);
                }
            });
        }

        @Override
        public void teardown() {
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
        @Override
        @NonNull
        public ModelLoader<byte[], InputStream> buildLoader(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new DataConverter<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] model) {
                    // The stream reads the array in place, without copying it.
                    return new ByteArrayInputStream(model);
                }
            });
        }

        @Override
        public void teardown() {
        }
    }

    public ByteArrayLoader(DataConverter<Data> converter2) {
        this.converter = converter2;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull LoadOptions options) {
        // Each call builds a new fetcher bound to this exact array, and the first LoadData
        // argument is built from the same bytes.
        return new LoadData<>(new UriFetcher(model), new ByteArrayFetcher<>(model, this.converter));
    }

    @Override
    public boolean handles(@NonNull byte[] model) {
        // Every byte array is accepted, an empty one included.
        return true;
    }
}
