/*
 * Binds AccountActivity's views: the constructor looks up each view by id under a root, stores it
 * in the activity's fields, and gives seven clickable views a debouncing listener that forwards to
 * target.onViewClicked, which tells them apart by the view passed in. unbind nulls those fields,
 * detaches the listeners and clears target, so it can run only once; a second call throws. The
 * clickable views are also held in this binding so unbind can still reach them after the
 * activity's fields are cleared.
 */
package cn.belvotor.chat.recovery.manager.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvotor.chat.recovery.manager.R;

import com.xw.repo.XEditText;

/**
 * Binds the views of AccountActivity and routes its clickable views to onViewClicked.
 */
public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a repeated unbind is caught.
   */
  public AccountActivity target;

  /**
   * Kept here, not only in the activity, because unbind detaches listeners after the activity's
   * fields are nulled; iv_navigation_bar_left has no activity field at all.
   */
  public View viewLlContainerWechat;

  public View viewLlContainerQq;

  public View viewIvNavigationBarLeft;

  public View viewTvAgreement;

  public View viewTvPrivacyPolicy;

  public View viewBtnSubmit;

  public View viewLlLoinDialog;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // With no root given, lookups start at the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found, cast into its field, stored here, then wired.
    View view;
    // The lookup throws if the id is absent or the view is of another type; the quoted text only
    // names the field in that error.
    target.llContainerCheckMode = Utils.findRequiredViewAsType(source, R.id.ll_container_check_mode, "field 'llContainerCheckMode'", LinearLayout.class);
    target.ckAgree = Utils.findRequiredViewAsType(source, R.id.ck_agree, "field 'ckAgree'", CheckBox.class);
    target.llHitAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.ll_hit_agree_protocol, "field 'llHitAgreeProtocol'", LinearLayout.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.ed_userName, "field 'edUserName'", XEditText.class);
    target.edKey = Utils.findRequiredViewAsType(source, R.id.ed_key, "field 'edKey'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_container_wechat, "field 'llContainerWechat' and method 'onViewClicked'");
    target.llContainerWechat = Utils.castView(view, R.id.ll_container_wechat, "field 'llContainerWechat'", LinearLayout.class);
    viewLlContainerWechat = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread has moved on
    // from the last accepted one, across all such listeners, so a rapid double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container_qq, "field 'llContainerQq' and method 'onViewClicked'");
    target.llContainerQq = Utils.castView(view, R.id.ll_container_qq, "field 'llContainerQq'", LinearLayout.class);
    viewLlContainerQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only wired for clicks; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "method 'onViewClicked'");
    viewIvNavigationBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_loin_dialog, "field 'llLoinDialog' and method 'onViewClicked'");
    target.llLoinDialog = Utils.castView(view, R.id.ll_loin_dialog, "field 'llLoinDialog'", LinearLayout.class);
    viewLlLoinDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fails fast on a second unbind instead of reaching the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the activity's view fields are null, so code running after unbind must not touch
    // them.
    target.llContainerWechat = null;
    target.llContainerQq = null;
    target.llContainerCheckMode = null;
    target.ckAgree = null;
    target.llHitAgreeProtocol = null;
    target.tvAgreement = null;
    target.tvPrivacyPolicy = null;
    target.llAgreement = null;
    target.llLoinDialog = null;
    target.edUserName = null;
    target.edKey = null;
    target.btnSubmit = null;
    // The listeners are reached through this binding's own view fields, so clearing target first
    // does not affect the steps below.
    target = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    viewLlContainerWechat.setOnClickListener(null);
    viewLlContainerWechat = null;
    viewLlContainerQq.setOnClickListener(null);
    viewLlContainerQq = null;
    viewIvNavigationBarLeft.setOnClickListener(null);
    viewIvNavigationBarLeft = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewLlLoinDialog.setOnClickListener(null);
    viewLlLoinDialog = null;
  }
}
