/*
 * Robolectric tests of the ad rules against a fake app server. Each test starts the server and
 * initialises the SDKs, and switchOn adds an ad-config row to the server and makes the app fetch
 * the config again. The tests then check four things: whether a location is on, how the reward
 * video grants export quota for non-VIP users only, how a screen's ad controller lets go of its
 * subscriptions when the screen is destroyed, how the success page is reached by URI with its
 * info-flow ad, and how the personalised-ad switch is stored and passed to the ad SDK.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.app.App;
import cn.chongqing.zldkj.zldadlibrary.AdRuleDataGetManager;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;
import cn.misatix.recover.business.ad.mvp.successedpage.RecoverSuccessActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads: switches per location from the server's ad config, the reward and the VIP rule,
 * a screen's ads let go of it at destroy, the success page with its info-flow ad, the personalised-ad switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * A fresh server per test, started in setUp and stopped in tearDown, so config rows added by
     * one test never reach another.
     */
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // Stored before initSdks runs, so the privacy agreement is already recorded when the SDKs
        // start.
        SPCommonUtil.set("is_agree_privacy", true);
        App.getInstance().initSdks();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns one ad location on: adds a row with status 1 to the server's ad config, asks the
     * manager to fetch the config again, then lets the app settle for 1000 ms so the asynchronous
     * reply is applied before any assertion.
     */
    public void switchOn(int location, String type) {
        Map<String, Object> row = new HashMap<>();
        row.put("ad_location", location);
        row.put("ad_type", type);
        row.put("status", 1);
        server.state.adConfig.add(row);
        AdRuleDataGetManager.getInstance().updataAdConfigInfo();
        Screens.settle(1000);
    }

    @Test
    public void serverAdConfigSwitchesLocations() {
        // Location 4 starts off, and switching it on leaves location 1 off, so only the rows the
        // server returns turn locations on.
        assertFalse(AdConfigUtil.isOn(4));
        switchOn(4, "video_incentive");

        assertTrue(AdConfigUtil.isOn(4));
        assertEquals("video_incentive", AdConfigUtil.queryConfig(4).getKey());
        assertFalse(AdConfigUtil.isOn(1));
    }

    @Test
    public void rewardVideoGrantsExportQuotaButNotForVip() {
        // The export-quota level is stored as the string "2", and that is the quota one watched
        // reward video should grant below.
        SPCommonUtil.set("check_mode", 0);
        SPCommonUtil.set("ad_recover_export_num_level", "2");
        BaseActivity host = Robolectric.buildActivity(PersonalAdSetActivity.class).setup().get();

        // A VIP user gets no ad dialog, and the free-export count stays at 0.
        SPUserUitl.set("is_vip", 1);
        RecoveryAdController.getInstance().showRewardVideoAd(host, 4, "image");
        Screens.settle(300);
        assertNull(Screens.dialog());
        assertEquals(0, SimplifyUtil.getOneWatchAdFreeExportNum());

        SPUserUitl.set("is_vip", 0);
        // With is_close_ad set to 2, even a non-VIP user gets no dialog from showAdByType.
        SPUserUitl.set("is_close_ad", 2);
        RecoveryAdController.getInstance().showAdByType("video_incentive", 4, "image", host);
        assertNull(Screens.dialog());
        SPUserUitl.set("is_close_ad", 1);
        // With is_close_ad set to 1 and no VIP, the placeholder reward view appears and the
        // free-export count goes from 0 to 2, the configured level.
        RecoveryAdController.getInstance().showRewardVideoAd(host, 4, "image");
        Screens.settle(300);
        assertTrue(Screens.texts(host).contains("广告（激励视频占位）"));
        assertEquals(2, SimplifyUtil.getOneWatchAdFreeExportNum());
    }

    @Test
    public void screenAdsLetGoOfTheScreenWhenItIsDestroyed() {
        ActivityController<PersonalAdSetActivity> screen = Robolectric.buildActivity(PersonalAdSetActivity.class).setup();
        BaseActivity host = screen.get();
        AdController2 ads = AdController2.getInstance();
        // One ImageView and two FrameLayouts give three disposables, which the next assertion
        // counts.
        ads.initAds(host, new ImageView(host), new FrameLayout(host), new FrameLayout(host));
        assertEquals(3, ads.disposables.size());
        // Destroying the screen must empty the disposables and make getInstance build a new
        // controller, so the destroyed activity is no longer held.
        screen.destroy();
        assertEquals(0, ads.disposables.size());
        assertNotSame(ads, AdController2.getInstance());
    }

    @Test
    public void successPageOpensByUriWithInfoFlowAd() {
        switchOn(12, "info_flow");
        // The count is raised by 5 before the page opens; once the page is shown, the test expects
        // it to read 2.
        SimplifyUtil.addOneWatchAdFreeExportNum(5);
        String url = SchemeRouter.getSuccessPageUrl("恢复成功3个文件", "已保存到相册", "recover_success_recover", 3);
        // Restricted to this app's package, so the lookup below can only resolve to one of the
        // app's own activities.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(App.getInstance().getPackageName());
        // The URL from getSuccessPageUrl must match an intent filter of RecoverSuccessActivity, or
        // the first result names another class.
        String target = App.getInstance().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        assertEquals(RecoverSuccessActivity.class.getName(), target);

        Activity page = Screens.open(intent.setClassName(App.getInstance(), target));
        // Passing the text list as the message shows what the page did display when the check
        // fails.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).containsAll(java.util.Arrays.asList("恢复成功3个文件", "已保存到相册", "广告（信息流占位）")));
        assertEquals(2, SimplifyUtil.getOneWatchAdFreeExportNum());
    }

    @Test
    public void personalisedAdSwitchIsStoredAndGivenToTheAdSdk() {
        PersonalAdSetActivity page = Robolectric.buildActivity(PersonalAdSetActivity.class).setup().get();
        ((Switch) page.findViewById(cn.misatix.recover.business.ad.R.id.sw_personal)).setChecked(false);

        // Unchecking the switch stores false under personal_ad_on; the default of true only
        // applies if nothing was written.
        assertFalse((Boolean) SPCommonUtil.get("personal_ad_on", true));
        // The SDK config data must carry the value "0" once the switch is off.
        assertTrue(TTAdSdk.config.getData().contains("\"value\":\"0\""));
    }
}
