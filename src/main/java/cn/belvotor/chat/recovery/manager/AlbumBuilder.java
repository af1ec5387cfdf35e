/*
 * The setters store options and return the builder, and build and multipleChoice return it
 * unchanged. start attaches a headless PickerFragment, which launches the system picker. When the
 * result comes back, the fragment removes itself and calls either deliver or the cancel action.
 * deliver copies the picked content into a cache file and passes its path on as a one-element
 * list.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Album configuration (image loader, locale), and one image pick: start() opens the system's
 * image picker, copies the picked image into the cache and hands it on as an AlbumFile, or calls
 * the cancel action.
 */
public class AlbumBuilder {
    public static final String TAG = "AlbumPicker";
    public Context context;
    public ImageLoaderCallback imageLoader;
    public Locale locale;
    public boolean camera;
    public int columnCount;
    /**
     * Defaults to a single image.
     */
    public int selectCount = 1;
    public AlbumAction<ArrayList<AlbumFile>> resultAction;
    /**
     * Receives "cancel" when no image comes back, or the exception message when copying fails. It
     * may be left null.
     */
    public AlbumAction<String> cancelAction;

    public static AlbumBuilder with(Context context) {
        AlbumBuilder builder = new AlbumBuilder();
        builder.context = context;
        return builder;
    }

    public AlbumBuilder setImageLoader(ImageLoaderCallback imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public AlbumBuilder setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public AlbumBuilder build() {
        return this;
    }

    public AlbumBuilder multipleChoice() {
        return this;
    }

    public AlbumBuilder camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public AlbumBuilder columnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public AlbumBuilder selectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    public AlbumBuilder onResult(AlbumAction<ArrayList<AlbumFile>> resultAction) {
        this.resultAction = resultAction;
        return this;
    }

    public AlbumBuilder onCancel(AlbumAction<String> cancelAction) {
        this.cancelAction = cancelAction;
        return this;
    }

    public void start() {
        PickerFragment fragment = new PickerFragment();
        fragment.builder = this;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        // onActivityResult does not check request code 1.
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    /** Copies the picked image into the cache, so callers get a file path. */
    public void deliver(Uri uri) {
        // Each pick gets a new cache file named after the current time. The .jpg suffix is fixed,
        // whatever type was picked.
        File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes both streams. If openInputStream returns null, read throws,
        // and the catch below handles it as a failure.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // With no cancel action set, a failed copy is silent and no result is delivered.
            if (cancelAction != null) {
                cancelAction.onAction(e.getMessage());
            }
            return;
        }
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getPath());
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(albumFile);
        // resultAction is not null-checked, so onResult must be set before start.
        resultAction.onAction(files);
    }

    public static class PickerFragment extends Fragment {
        /**
         * Set by start right after construction; the fragment reads it when the result arrives.
         */
        AlbumBuilder builder;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // The fragment removes itself whatever the outcome. commitAllowingStateLoss lets the
            // removal go ahead even if the activity's state has already been saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A successful result without a content URI counts as a cancel.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                builder.deliver(data.getData());
            } else if (builder.cancelAction != null) {
                builder.cancelAction.onAction("cancel");
            }
        }
    }
}
