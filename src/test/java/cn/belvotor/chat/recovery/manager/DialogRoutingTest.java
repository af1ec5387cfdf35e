/*
 * Robolectric tests showing that the shared dialogs route each button to the listener method the
 * screens override. Each test shows a dialog on a plain activity, clicks its views directly and
 * records the calls in order. The tests also check when the dialog is dismissed: the confirm
 * dialog stays open after its buttons, while tip, permission and rating dialogs close before or
 * while calling their listener.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The shared dialogs hand each button to the listener method the screens override. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogRoutingTest {
    /**
     * Built once per test instance; JUnit makes a new instance for each test, so every test gets a
     * fresh activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Confirm and cancel reach onConfirm/onCancel or their other names; the dialog stays until the caller dismisses it. */
    @Test
    public void confirmDialogRoutesButtons() {
        List<String> calls = new ArrayList<>();
        // With null as the third argument, the cancel button falls back to 取消; the fourth argument
        // becomes the confirm text.
        ConfirmDialog3 dialog = new ConfirmDialog3(activity, "确认删除吗？", null, "删除");
        dialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onPositiveClick() {
                calls.add("positive");
            }

            @Override
            public void onNegative() {
                calls.add("negative");
            }
        });
        dialog.show();
        assertEquals("取消", dialog.cancelView.getText().toString());
        assertEquals("删除", dialog.confirmView.getText().toString());
        dialog.confirmView.performClick();
        // Confirming does not close this dialog, so the caller must dismiss it.
        assertTrue(dialog.isShowing());
        dialog.cancelView.performClick();
        assertEquals(List.of("positive", "negative"), calls);
    }

    /** The payment check: 已完成支付 → onCheck, 支付遇到问题 → onPending, 取消 → onCancel. */
    @Test
    public void payConfirmDialogHasThreeWays() {
        List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCheck() {
                calls.add("check");
            }

            @Override
            public void onPending() {
                calls.add("pending");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Clicks run in the order check, pending, cancel, and the recorded list must match that
        // order exactly.
        dialog.confirmView.performClick();
        dialog.pendingView.performClick();
        dialog.cancelView.performClick();
        assertEquals(List.of("check", "pending", "cancel"), calls);
    }

    /** Tip and permission dialogs close themselves before the listener runs; a tip's cancel only closes. */
    @Test
    public void selfClosingDialogsDismissFirst() {
        List<String> calls = new ArrayList<>();
        TipDialog tip = new TipDialog(activity);
        tip.setContent("请先阅读协议");
        // The listener records isShowing at call time; a false there proves the tip closed before
        // its listener ran.
        tip.setConfirmListener(() -> calls.add("tip:" + tip.isShowing()));
        tip.show();
        tip.confirmView.performClick();
        // Shown again so that cancel can be tested on an open dialog; cancel adds nothing to calls
        // and only closes.
        tip.show();
        tip.cancelView.performClick();
        assertFalse(tip.isShowing());

        // The camera config supplies the title checked below.
        PermissionDialog permission = new PermissionDialog(activity, DialogConfig.cameraDialogConfig());
        permission.setOnDialogClickListener(new PermissionDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                calls.add("permission:" + permission.isShowing());
            }
        });
        permission.show();
        assertEquals("相机权限申请", permission.titleView.getText().toString());
        permission.confirmView.performClick();
        assertEquals(List.of("tip:false", "permission:false"), calls);
    }

    /** The rating reaches whichever rating method the screen overrides; 下次再说 closes and calls cancel. */
    @Test
    public void ratingDialogHandsOnStars() {
        List<String> calls = new ArrayList<>();
        RatingDialog dialog = new RatingDialog(activity);
        dialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRatingSelected(float rating) {
                calls.add("stars:" + rating);
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Set on the bar directly; the submit button reads it, and the float 4 is recorded as
        // "stars:4.0".
        dialog.ratingBar.setRating(4);
        dialog.findViewById(R.id.tv_rating_submit).performClick();
        dialog.findViewById(R.id.tv_rating_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("stars:4.0", "cancel"), calls);
    }
}
