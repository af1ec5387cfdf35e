package cn.belvotor.chat.recovery.manager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Login (issue 10): WeChat sign-in through the Umeng stand-in, the app server's login and user detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(wechat);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wechatLoginSavesTheUser() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        activity.findViewById(R.id.ll_container_wechat).performClick();
        Screens.settle(500);
        assertFalse("no login before the agreement is ticked", SimplifyUtil.checkLogin());

        activity.ckAgree.setChecked(true);
        Screens.settle(2100);
        activity.findViewById(R.id.ll_container_wechat).performClick();
        Screens.settle(3000);

        assertTrue(SimplifyUtil.checkLogin());
        assertEquals(1, server.state.users.size());
        assertEquals("微信用户", SPUserUitl.get("nickname", ""));
        assertTrue(activity.isFinishing());
    }
}
