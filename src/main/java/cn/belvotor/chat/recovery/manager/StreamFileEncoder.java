/*
 * Copies an InputStream into a file through a 64 KiB byte buffer borrowed from Glide's ArrayPool.
 * It returns true only when the whole copy and the close succeed.
 */
package cn.belvotor.chat.recovery.manager;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class StreamFileEncoder implements FileProcessor<InputStream> {
    public static final String TAG = "StreamEncoder";
    public final ArrayPool bufferPool;

    public StreamFileEncoder(ArrayPool bufferPool) {
        this.bufferPool = bufferPool;
    }

    @Override
    public boolean process(@NonNull InputStream data, @NonNull File destination, @NonNull EncodeOptions options) {
        OutputStream outputStream = null;
        // The buffer must go back to the pool in the finally block, even when the copy fails.
        byte[] buffer = bufferPool.get(65536, byte[].class);
        boolean success = false;
        try {
            outputStream = new FileOutputStream(destination);
            int read;
            // Each read may fill only part of the buffer, so just those bytes are written.
            while ((read = data.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Closing here makes a failed close leave success false; closing again in finally does
            // nothing.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            Log.isLoggable(TAG, Log.DEBUG);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            bufferPool.put(buffer);
        }
        return success;
    }
}
