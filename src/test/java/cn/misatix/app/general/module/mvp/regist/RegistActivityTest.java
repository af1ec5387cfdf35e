/*
 * Exercises the registration screen against a local server. With the agreement ticked, a valid
 * form must create the account and finish with RESULT_OK, carrying the username. An unticked box
 * must show the agreement hint and send nothing. Names or passwords outside the length band, or
 * passwords that differ, must raise their toast while no account is created. submit fills the
 * three fields, clicks and settles, and latestToast with firstText pulls the message out of the
 * app's custom toast view.
 */
package cn.misatix.app.general.module.mvp.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.app.general.module.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register: the agreement box and the 6–20 character rule gate the request; a valid form registers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    public AppServer server;
    public RegistActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // A new activity for each test; the unticked-agreement test relies on the box starting
        // unchecked.
        activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Overwrites all three fields on every call, so repeated submits in one test never inherit
     * earlier text.
     */
    public void submit(String name, String pwd, String pwd2) {
        ((EditText) activity.findViewById(R.id.ed_userName)).setText(name);
        ((EditText) activity.findViewById(R.id.ed_key)).setText(pwd);
        ((EditText) activity.findViewById(R.id.ed_key1)).setText(pwd2);
        activity.findViewById(R.id.btn_submit).performClick();
        Screens.settle(1000);
    }

    @Test
    public void validFormRegistersAndReturnsTheAccount() {
        ((CheckBox) activity.findViewById(R.id.ck_agree)).setChecked(true);
        // Both passwords match and every length sits inside the band (eight characters each), so
        // only the agreement box could block this request.
        submit("user2024", "secret66", "secret66");

        assertTrue(server.state.accounts.containsKey("user2024"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("user2024", shadowOf(activity).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void uncheckedAgreementShakesAndSendsNothing() {
        submit("user2024", "secret66", "secret66");

        // The refusal shows as the hint container becoming visible; no account on the server shows
        // the request was never sent.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_hit_agree_protocol).getVisibility());
        assertTrue(server.state.accounts.isEmpty());
    }

    @Test
    public void namesAndPasswordsOutside6To20AreRefused() {
        ((CheckBox) activity.findViewById(R.id.ck_agree)).setChecked(true);
        // Five characters, below the band.
        submit("user5", "secret66", "secret66");
        assertEquals("账号必须大于6位且小于20位", latestToast());
        // Twenty-one characters, one above the band.
        submit("user2024user2024user2", "secret66", "secret66");
        assertEquals("账号必须大于6位且小于20位", latestToast());
        // Three-character passwords reach the password check only because the name now passes the
        // name check.
        submit("user2024", "pw5", "pw5");
        assertEquals("密码必须大于6位且小于20位", latestToast());
        // Both lengths pass but the entries differ, which reaches the mismatch message.
        submit("user2024", "secret66", "secret67");
        assertEquals("两次密码不一致,请确认后提交", latestToast());

        assertTrue(server.state.accounts.isEmpty());
        // None of the refusals finishes the activity, unlike the valid case, which sets a result.
        assertFalse(activity.isFinishing());
    }

    /** The text of the latest toast (the app's toasts use their own view). */
    public static String latestToast() {
        // getLatestToast gives null when no toast has been shown, and the method then returns
        // null.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : firstText(toast.getView());
    }

    /**
     * Depth-first search that returns the text of the first TextView found in child order. Buttons
     * and EditTexts count, because they extend TextView. Non-text leaves and empty groups give
     * null, so null means the whole view holds no text.
     */
    public static String firstText(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
