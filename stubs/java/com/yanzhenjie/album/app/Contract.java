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
        void o0000o0();

        /** Records a video. */
        void o000();
    }

    /** The view of the camera-entry screen, on the activity that shows it. */
    public abstract static class OooO0OO {
        private final Activity activity;
        private final NullPresenter presenter;

        public OooO0OO(Activity activity, NullPresenter presenter) {
            this.activity = activity;
            this.presenter = presenter;
        }

        /** The presenter that clicks are handed to. */
        public NullPresenter OooOOO0() {
            return presenter;
        }

        /** A drawable of the app's resources. */
        public Drawable OooOO0(int id) {
            return ContextCompat.getDrawable(activity, id);
        }

        /** A colour of the app's resources. */
        public int OooO0oo(int id) {
            return ContextCompat.getColor(activity, id);
        }

        /** The up icon of the activity's action bar, where it has one. */
        public void Oooo00o(Drawable icon) {
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(icon);
                }
            }
        }

        /** Shows or hides the take-picture button. */
        public abstract void OooooO0(boolean isVisible);

        /** Shows or hides the record-video button. */
        public abstract void OooooOO(boolean isVisible);

        /** Shows the message of the given string resource. */
        public abstract void OooooOo(int messageId);

        /** Draws the screen in the widget's colours. */
        public abstract void Oooooo0(Widget widget);
    }
}
