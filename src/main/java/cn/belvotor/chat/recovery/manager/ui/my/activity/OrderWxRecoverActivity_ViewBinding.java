/*
 * Fills OrderWxRecoverActivity's title text view and goods list fields from the layout and routes
 * back-arrow clicks to its no-argument onViewClicked. initToolbar and initRecyclerView read these
 * fields, so the binding has to run before them. unbind clears the fields, the listener and the
 * target, and it may run only once.
 */
package cn.belvotor.chat.recovery.manager.ui.my.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.chat.recovery.manager.R;

public class OrderWxRecoverActivity_ViewBinding implements Unbinder {
  public OrderWxRecoverActivity target;

  public View viewNavigationBarLeft;

  @UiThread
  public OrderWxRecoverActivity_ViewBinding(OrderWxRecoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderWxRecoverActivity_ViewBinding(final OrderWxRecoverActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class, and
    // its message names the field.
    target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
    target.rvGood = Utils.findRequiredViewAsType(source, R.id.rv_good, "field 'rvGood'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy so the activity's fields can still be cleared after this.target has been
    // reset.
    OrderWxRecoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarCenter = null;
    target.rvGood = null;

    viewNavigationBarLeft.setOnClickListener(null);
    viewNavigationBarLeft = null;
  }
}
