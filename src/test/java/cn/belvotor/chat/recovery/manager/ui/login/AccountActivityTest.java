package cn.belvotor.chat.recovery.manager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.StartTest;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Login (issue 10): WeChat sign-in through the Umeng stand-in, the app server's login and user detail;
 * the My tab, login page and Settings show their entries by their words (issue 19).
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
        Screens.closeAll();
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

    @Test
    public void signedOutUserSeesLoginAndSettingsEntriesByTheirWords() {
        Activity main = StartTest.agreeAndOpenMain();
        main.findViewById(R.id.ll_tab_my).performClick();
        Screens.settle(300);
        List<String> my = Screens.texts(main);
        assertTrue(my.toString(), my.contains("登录") && !my.contains("退出登录"));

        main.findViewById(R.id.tv_logout).performClick();
        List<String> login = Screens.texts(Screens.follow(main));
        assertTrue(login.toString(), login.containsAll(Arrays.asList("微信登录", "QQ登录", "《用户协议》", "《隐私政策》")));
        assertFalse("the name/password form is for check mode only", login.contains("提交"));

        main.findViewById(R.id.ll_item_set).performClick();
        List<String> settings = Screens.texts(Screens.follow(main));
        assertTrue(settings.toString(), settings.containsAll(Arrays.asList("清除缓存", "设备信息", "权限设置", "用户协议", "隐私政策", "撤回同意")));
    }
}
