/*
 * Tests sign-in, registration and the words shown on the My tab, the login page and Settings,
 * against a local AppServer. setUp marks the com.tencent.mm package as installed so the app's
 * sign-in path treats it as present. The WeChat test taps once without the agreement box ticked,
 * checks that no login happened, then ticks it and taps again. The registration test carries the
 * result of the register screen back to the account activity by hand. The settings test starts
 * from a signed-out main screen.
 */
package cn.belvotor.chat.recovery.manager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.StartTest;
import cn.misatix.app.general.module.mvp.regist.RegistActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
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
 * Login: WeChat sign-in through the Umeng stand-in, the app server's login and user detail;
 * registering from the password login and signing in with the new account; the My tab, login page and Settings show their entries by their words.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // An empty PackageInfo with only a package name is enough for the package manager to
        // report that app as installed.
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
        // Built directly, without the launcher or privacy flow.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        activity.findViewById(R.id.ll_container_wechat).performClick();
        Screens.settle(500);
        // The first tap comes with the agreement box unticked.
        assertFalse("no login before the agreement is ticked", SimplifyUtil.checkLogin());

        activity.ckAgree.setChecked(true);
        // The box is ticked and a little over two seconds pass before the second tap.
        Screens.settle(2100);
        activity.findViewById(R.id.ll_container_wechat).performClick();
        Screens.settle(3000);

        assertTrue(SimplifyUtil.checkLogin());
        // The server now holds exactly one user, created by this sign-in.
        assertEquals(1, server.state.users.size());
        // The nickname is stored locally from the server's user detail.
        assertEquals("微信用户", SPUserUitl.get("nickname", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeringFillsThePasswordLoginThatSignsIn() {
        // Both settings are stored before the activity is built so it reads them at creation:
        // check_mode 0 and password login switched on.
        SPCommonUtil.set("check_mode", 0);
        SPCommonUtil.set("account_password_login_on", true);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Opens the name and password login dialog, which is kept for after registration.
        activity.findViewById(R.id.ll_loin_dialog).performClick();
        Dialog login = Screens.dialog();
        login.findViewById(R.id.tv_regist).performClick();
        // The started intent is kept, because receiveResult below matches the result to it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity regist = Screens.open(started);
        assertTrue(regist instanceof RegistActivity);
        ((CheckBox) regist.findViewById(R.id.ck_agree)).setChecked(true);
        ((EditText) regist.findViewById(R.id.ed_userName)).setText("user2024");
        ((EditText) regist.findViewById(R.id.ed_key)).setText("secret66");
        ((EditText) regist.findViewById(R.id.ed_key1)).setText("secret66");
        regist.findViewById(R.id.btn_submit).performClick();
        // Lets the registration request to the server finish before the result is read.
        Screens.settle(1000);

        // Robolectric does not pass a finished activity's result back on its own, so the register
        // screen's result code and intent are handed to the account activity here.
        shadowOf(activity).receiveResult(started, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
        // The returned result has filled the dialog's user name with the new account.
        assertEquals("user2024", ((EditText) login.findViewById(R.id.ed_userName)).getText().toString());
        ((CheckBox) login.findViewById(R.id.cb_agrreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle(3000);

        assertTrue(SimplifyUtil.checkLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutUserSeesLoginAndSettingsEntriesByTheirWords() {
        // Starts signed out, because no sign-in happens in this test.
        Activity main = StartTest.agreeAndOpenMain();
        main.findViewById(R.id.ll_tab_my).performClick();
        Screens.settle(300);
        List<String> my = Screens.texts(main);
        // With no user, the My tab offers "登录" and not "退出登录".
        assertTrue(my.toString(), my.contains("登录") && !my.contains("退出登录"));

        // Signed out, this row opens the login page, which is followed as the next started
        // activity.
        main.findViewById(R.id.tv_logout).performClick();
        List<String> login = Screens.texts(Screens.follow(main));
        assertTrue(login.toString(), login.containsAll(Arrays.asList("微信登录", "QQ登录", "《用户协议》", "《隐私政策》")));
        assertFalse("the name/password form is for check mode only", login.contains("提交"));

        main.findViewById(R.id.ll_item_set).performClick();
        List<String> settings = Screens.texts(Screens.follow(main));
        assertTrue(settings.toString(), settings.containsAll(Arrays.asList("清除缓存", "设备信息", "权限设置", "用户协议", "隐私政策", "撤回同意")));
    }
}
