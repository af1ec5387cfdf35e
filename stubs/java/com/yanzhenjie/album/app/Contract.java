// Stand-in for Album (com.yanzhenjie:album, needs the old support libraries, not usable here): the presenter and view halves of an album screen.
package com.yanzhenjie.album.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.album.api.widget.Widget;

public final class Contract {

    /** The presenter of the camera-entry screen. */
    public interface NullPresenter {
        /** Takes a picture. */
        void takePicture();

        /** Records a video. */
        void takeVideo();
    }

    /** The view of the camera-entry screen, on the activity that shows it. */
    public abstract static class NullView {
        private final Activity activity;
        private final NullPresenter presenter;

        public NullView(Activity activity, NullPresenter presenter) {
            this.activity = activity;
            this.presenter = presenter;
        }

        /** The presenter that clicks are handed to. */
        public NullPresenter getPresenter() {
            return presenter;
        }

        /** A drawable of the app's resources. */
        public Drawable getDrawable(int id) {
            return ContextCompat.getDrawable(activity, id);
        }

        /** A colour of the app's resources. */
        public int getColor(int id) {
            return ContextCompat.getColor(activity, id);
        }

        /** The up icon of the activity's action bar, where it has one. */
        public void setHomeAsUpIndicator(Drawable icon) {
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(icon);
                }
            }
        }

        /** Shows or hides the take-picture button. */
        public abstract void setMakeImageDisplay(boolean isVisible);

        /** Shows or hides the record-video button. */
        public abstract void setMakeVideoDisplay(boolean isVisible);

        /** Shows the message of the given string resource. */
        public abstract void setMessage(int messageId);

        /** Draws the screen in the widget's colours. */
        public abstract void setupViews(Widget widget);
    }
}
