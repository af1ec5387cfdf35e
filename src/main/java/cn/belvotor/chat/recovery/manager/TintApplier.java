/*
 * Tints a view according to its type. Loading and pull-refresh views receive only the tint's
 * default color. Image views and compound buttons receive the full ColorStateList, and any other
 * view is passed to ViewTintCompat.handleUnsupportedView.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class TintApplier extends BackgroundTintApplier {
    @Override
    public void applyTint(@NonNull3 View view, @NonNull3 String attrValueName, ColorStateList tint) {
        // A null tint leaves the view untouched.
        if (tint == null) {
            return;
        }
        if (view instanceof QMUILoadingView) {
            ((QMUILoadingView) view).setColor(tint.getDefaultColor());
        } else if (view instanceof QMUIPullRefreshLayout.RefreshView) {
            ((QMUIPullRefreshLayout.RefreshView) view).setColorSchemeColors(tint.getDefaultColor());
        } else if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, tint);
        } else if (view instanceof CompoundButton) {
            CompoundButtonCompat.setButtonTintList((CompoundButton) view, tint);
        } else {
            // attrValueName is used only in this branch.
            ViewTintCompat.handleUnsupportedView(view, attrValueName);
        }
    }
}
