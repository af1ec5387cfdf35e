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
 * forwarded through OooOOO0().
 */
public class CameraEntryBar extends Contract.OooO0OO implements View.OnClickListener {


    public Activity activity;
    public Toolbar toolbar;
    public TextView messageView;
    public AppCompatButton cameraImageButton;
    public AppCompatButton cameraVideoButton;


    public CameraEntryBar(Activity activity, Contract.NullPresenter nullPresenter) {
        super(activity, nullPresenter);
        this.activity = activity;

        // Views are looked up once. Both button ids must exist in the layout, or
        // setOnClickListener below throws NullPointerException.
        this.toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        this.messageView = (TextView) activity.findViewById(R.id.tv_message);
        this.cameraImageButton = (AppCompatButton) activity.findViewById(R.id.btn_camera_image);
        this.cameraVideoButton = (AppCompatButton) activity.findViewById(R.id.btn_camera_video);
        this.cameraImageButton.setOnClickListener(this);
        this.cameraVideoButton.setOnClickListener(this);
    }



    @Override
    public void OooooO0(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space.
        this.cameraImageButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OooooOO(boolean isVisible) {
        this.cameraVideoButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OooooOo(int messageId) {
        this.messageView.setText(messageId);
    }

    @Override
    public void Oooooo0(Widget widget) {
        this.toolbar.setBackgroundColor(widget.OooOo00());

        int statusBarColor = widget.OooOOo();
        Drawable drawable = OooOO0(R.drawable.album_ic_back_white);

        // When OooOo0() is 1, the status bar is switched to light mode and the back icon is tinted
        // dark.
        if (widget.OooOo0() == 1) {
            // Fall back to a black status bar when light mode can't be applied
            if (StatusBarHelper.setStatusBarLightMode(activity, true)) {
                StatusBarHelper.setStatusBarColor(activity, statusBarColor);
            } else {
                StatusBarHelper.setStatusBarColor(activity, OooO0oo(R.color.albumColorPrimaryBlack));
            }
            DrawableTintUtils.applyTint(drawable, OooO0oo(R.color.albumIconDark));
        } else {
            StatusBarHelper.setStatusBarColor(activity, statusBarColor);
        }
        // Runs after the tint, so the tinted icon is the one passed on.
        Oooo00o(drawable);
        StatusBarHelper.setNavigationBarColor(activity, widget.OooOOo0());

        Widget.ButtonStyle buttonStyle = widget.OooO0o();
        ColorStateList buttonColor = buttonStyle.OooO0OO();
        this.cameraImageButton.setSupportBackgroundTintList(buttonColor);
        this.cameraVideoButton.setSupportBackgroundTintList(buttonColor);

        // Style 1 tints the button icons and text dark.
        if (buttonStyle.OooO0o() == 1) {
            // Index 0 is the left drawable. Reusing it keeps the bounds that setCompoundDrawables
            // needs, and the other three positions are cleared.
            Drawable drawable1 = this.cameraImageButton.getCompoundDrawables()[0];
            DrawableTintUtils.applyTint(drawable1, OooO0oo(R.color.albumIconDark));
            this.cameraImageButton.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = this.cameraVideoButton.getCompoundDrawables()[0];
            DrawableTintUtils.applyTint(drawable2, OooO0oo(R.color.albumIconDark));
            this.cameraVideoButton.setCompoundDrawables(drawable2, null, null, null);

            this.cameraImageButton.setTextColor(OooO0oo(R.color.albumFontDark));
            this.cameraVideoButton.setTextColor(OooO0oo(R.color.albumFontDark));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other id are ignored.
        int id = v.getId();
        if (id == R.id.btn_camera_image) {
            OooOOO0().o0000o0();
        } else if (id == R.id.btn_camera_video) {
            OooOOO0().o000();
        }
    }

}
