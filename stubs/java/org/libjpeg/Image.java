// Stand-in for the in-house native libjpeg cache reader (not served here): finds the JPEG images stored one after another in a cache file and checks each decodes through BitmapFactory.
package org.libjpeg;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class Image {
    private final List<long[]> images = new ArrayList<>();
    private boolean valid;

    /** Each image runs from its SOI (FF D8 FF) to the FF of the next EOI (FF D9). */
    public void open(String path) {
        images.clear();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (file.length() > Integer.MAX_VALUE) {
                return;
            }
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            int head = -1;
            for (int i = 0; i + 2 < data.length; i++) {
                if (head < 0 && (data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xFF) == 0xD8 && (data[i + 2] & 0xFF) == 0xFF) {
                    head = i;
                } else if (head >= 0 && (data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xFF) == 0xD9) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, head, i + 2 - head, options);
                    if (options.outWidth > 0) {
                        images.add(new long[]{head, i});
                    }
                    head = -1;
                }
            }
            valid = !images.isEmpty();
        } catch (IOException e) {
            valid = false;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public long getImageCount() {
        return images.size();
    }

    public long getHeadIndex(int index) {
        return images.get(index)[0];
    }

    public long getTailIndex(int index) {
        return images.get(index)[1];
    }

    public void release() {
        images.clear();
        valid = false;
    }
}
