/*
 * Binds a camera-entry screen's views from the activity layout, styles them from a Widget, and
 * forwards button clicks to the presenter. The constructor looks up the toolbar, message text and
 * two camera buttons by id and registers itself as their click listener, so the activity's content
 * view must already hold those ids. setupViews colors the toolbar, status bar, navigation bar and
 * buttons, and switches to dark icons and text when a ui style of 1 is set. onClick matches the
 * clicked view's id and calls takePicture or takeVideo on getPresenter().
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.Contract;

/**
 * Drives the camera-entry screen: toolbar, message text and two camera buttons, with clicks
 * forwarded through getPresenter().
 */
public class CameraEntryBar extends Contract.NullView implements View.OnClickListener {


    public Activity activity;
    public Toolbar toolbar;
    public TextView messageView;
    public AppCompatButton cameraImageButton;
    public AppCompatButton cameraVideoButton;


    /**
     * findViewById returns null for an id missing from the layout, so if either camera button is
     * absent, registering its listener here throws.
     */
    public CameraEntryBar(Activity activity, Contract.NullPresenter nullPresenter) {
        super(activity, nullPresenter);
        this.activity = activity;

        this.toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        this.messageView = (TextView) activity.findViewById(R.id.tv_message);
        this.cameraImageButton = (AppCompatButton) activity.findViewById(R.id.btn_camera_image);
        this.cameraVideoButton = (AppCompatButton) activity.findViewById(R.id.btn_camera_video);
        this.cameraImageButton.setOnClickListener(this);
        this.cameraVideoButton.setOnClickListener(this);
    }



    @Override
    public void setMakeImageDisplay(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden button gives up its layout space.
        this.cameraImageButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMakeVideoDisplay(boolean isVisible) {
        this.cameraVideoButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessage(int messageId) {
        // The int is taken as a string resource id, not as a number to display.
        this.messageView.setText(messageId);
    }

    @Override
    public void setupViews(Widget widget) {
        this.toolbar.setBackgroundColor(widget.getToolBarColor());

        int statusBarColor = widget.getStatusBarColor();
        Drawable drawable = getDrawable(R.drawable.album_ic_back_white);

        // When getUiStyle() is 1, the status bar is switched to light mode and the back icon is tinted
        // dark.
        if (widget.getUiStyle() == 1) {
            // Fall back to a black status bar when light mode can't be applied
            if (StatusBarHelper.setStatusBarLightMode(activity, true)) {
                StatusBarHelper.setStatusBarColor(activity, statusBarColor);
            } else {
                StatusBarHelper.setStatusBarColor(activity, getColor(R.color.albumColorPrimaryBlack));
            }
            DrawableTintUtils.applyTint(drawable, getColor(R.color.albumIconDark));
        } else {
            StatusBarHelper.setStatusBarColor(activity, statusBarColor);
        }
        // This runs only after the optional tint above, so the dark back icon is the one shown.
        setHomeAsUpIndicator(drawable);
        StatusBarHelper.setNavigationBarColor(activity, widget.getNavigationBarColor());

        Widget.ButtonStyle buttonStyle = widget.getButtonStyle();
        ColorStateList buttonColor = buttonStyle.getButtonSelector();
        // Both buttons share one selector, so their backgrounds follow the same state colors.
        this.cameraImageButton.setSupportBackgroundTintList(buttonColor);
        this.cameraVideoButton.setSupportBackgroundTintList(buttonColor);

        if (buttonStyle.getUiStyle() == 1) {
            // Index 0 is the left compound drawable, and reattaching it with nulls drops any top,
            // right or bottom drawable.
            Drawable drawable1 = this.cameraImageButton.getCompoundDrawables()[0];
            DrawableTintUtils.applyTint(drawable1, getColor(R.color.albumIconDark));
            this.cameraImageButton.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = this.cameraVideoButton.getCompoundDrawables()[0];
            DrawableTintUtils.applyTint(drawable2, getColor(R.color.albumIconDark));
            this.cameraVideoButton.setCompoundDrawables(drawable2, null, null, null);

            this.cameraImageButton.setTextColor(getColor(R.color.albumFontDark));
            this.cameraVideoButton.setTextColor(getColor(R.color.albumFontDark));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        int id = v.getId();
        if (id == R.id.btn_camera_image) {
            getPresenter().takePicture();
        } else if (id == R.id.btn_camera_video) {
            getPresenter().takeVideo();
        }
    }

}
