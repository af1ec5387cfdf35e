/*
 * Tests logging out and deleting the account from Settings against a local AppServer. setUp signs
 * a user in on the server and stores the token and user id locally, the same as a real login. Each
 * test taps its button, confirms in the dialog, and then checks that both the local login and the
 * server's user record are gone.
 */
package cn.belvotor.chat.recovery.manager.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.ui.my.activity.AppSetActivity;
import cn.belvotor.chat.recovery.manager.ui.my.activity.DelUserActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Settings: logout and deleting the account, each through its confirm dialog and the app server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    public AppServer server;
    /**
     * The signed-in token, kept so the server can be asked afterwards whether that user still
     * exists.
     */
    public String token;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        token = (String) Screens.signIn(server).get("token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutClearsTheUserHereAndOnTheServer() {
        // Built directly; the sign-in from setUp is already stored.
        AppSetActivity activity = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        // The rows scroll, so on the default screen the last ones keep the height of the first.
        int row = activity.findViewById(R.id.ll_item_clear).getHeight();
        assertEquals(row, activity.findViewById(R.id.ll_item_unsubscribe).getHeight());
        View logout = activity.findViewById(R.id.btn_logout);
        // The logout button is laid out with a height of at least its own minimum height.
        assertTrue(logout.getHeight() > 0 && logout.getHeight() >= logout.getMinimumHeight());
        logout.performClick();
        Screens.settle(100);
        // The confirm button of the dialog that the logout tap opened.
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(1500);

        assertFalse(SimplifyUtil.checkLogin());
        // The server no longer maps the old token to a user.
        assertNull(server.state.userOf(token));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAccountReachesTheServer() {
        DelUserActivity activity = Robolectric.buildActivity(DelUserActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        Screens.settle(100);
        // Confirms the deletion in the dialog that the submit tap opened.
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(1500);

        // The only user, the one signed in by setUp, is gone from the server.
        assertTrue(server.state.users.isEmpty());
        assertFalse(SimplifyUtil.checkLogin());
    }
}
