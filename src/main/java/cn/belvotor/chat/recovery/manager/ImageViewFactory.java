/*
 * Builds image views by type: types 1 and 2 go to createSpecialView, which returns null here, and
 * every other type gets a SubsamplingScaleImageView. The two setters load a Uri or File only into
 * a view of the matching class.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class ImageViewFactory {

    public final View createView(Context context, int type, int extra) {
        return (type == 1 || type == 2) ? createSpecialView(context, type, extra) : createSubsamplingView(context);
    }

    public View createSpecialView(Context context, int type, int extra) {
        return null;
    }

    public ImageViewFactory() {
    }

    public SubsamplingScaleImageView createSubsamplingView(Context context) {
        return new SubsamplingScaleImageView(context);
    }

    public View createScaledImageView(Context context, ImageView.ScaleType scaleType, boolean flag) {
        ImageView imageView = new ImageView(context);
        // A null scale type leaves the ImageView default in place.
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        return imageView;
    }

    public void loadFileInto(View view, int type, File file) {
    }

    public void loadUriInto(View view, Uri uri) {
    }

    public boolean isSpecialType(int type) {
        return type == 1 || type == 2;
    }

    public void setSubsampledImageUri(View view, Uri uri) {
        // Views of any other class are skipped without error and stay empty.
        if (view instanceof SubsamplingScaleImageView) {
            ((SubsamplingScaleImageView) view).setImage(ImageSource.uri(uri));
        }
    }

    public void setImageFile(View view, File file) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageURI(Uri.fromFile(file));
        }
    }
}
