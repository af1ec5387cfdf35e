/*
 * Binds WelActivity's three view fields by looking up their ids in a root view, the window's decor
 * view by default, and failing if any id is missing or has the wrong type. unbind clears those
 * fields and drops the target; a second call throws.
 */
package cn.belvotor.chat.recovery.manager.ui.other;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvotor.chat.recovery.manager.R;

public class WelActivity_ViewBinding implements Unbinder {
    public WelActivity target;

    @UiThread
    public WelActivity_ViewBinding(WelActivity target) {
      // Uses the activity's whole window as the lookup root.
      this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelActivity_ViewBinding(WelActivity target, View source) {
      this.target = target;

      target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
      target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
      target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
      WelActivity target = this.target;
      // Clearing target first means only the first unbind succeeds.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.adContainer = null;
      target.ivLogo = null;
      target.tvName = null;
    }
  }
