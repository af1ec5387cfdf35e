// Stand-in for the amrconvert library (native AMR-to-MP3 encoder, not served here): hands the audio on unconverted, copying it to the target path.
package com.weicheng.amrconvert;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AmrConvertUtils {

    public static boolean amrToMp3(Context context, String amrPath, String mp3Path) {
        try {
            new File(mp3Path).getParentFile().mkdirs();
            Files.copy(new File(amrPath).toPath(), new File(mp3Path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
