/*
 * Tests the My tab against a local AppServer: the version check before and after the server's
 * update version changes, and the refund link. Each test uses openMyTab, which runs the start flow
 * from StartTest and switches main to the My tab.
 */
package cn.belvotor.chat.recovery.manager.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.StartTest;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.OrderRulesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The My tab against the server stand-in: the update check and the refund page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        server.stop();
    }

    @Test
    public void updateCheckToastsLatestOnTheCurrentVersionAndOffersAnUpdateOnAnOlderOne() {
        Activity main = openMyTab();
        main.findViewById(R.id.ll_item_version).performClick();
        Screens.settle(2000);
        // Checks the last toast; the server's update data starts at the app's own version.
        assertEquals("您当前是最新版本", OrderRulesTest.latestToast());

        // Raising the server's update version makes the same tap show the update dialog with its
        // text.
        server.state.update.put("version", "9.0.0");
        main.findViewById(R.id.ll_item_version).performClick();
        Screens.settle(2000);
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("修复已知问题"));
    }

    @Test
    public void refundPageOpensWithOneQuery() {
        Activity main = openMyTab();
        // The refund row appears exactly once, and no "免费使用" row shows next to it.
        assertEquals(1, Collections.frequency(Screens.texts(main), "申请退款"));
        assertFalse(Screens.texts(main).contains("免费使用"));
        main.findViewById(R.id.ll_item_refund).performClick();
        Screens.settle(100);

        String url = shadowOf(main).getNextStartedActivity().getStringExtra(CommonWebviewActivity.KEY_LINK);
        // The link starts with the refund page and a uid query.
        assertTrue(url, url.startsWith("https://pages.example/index/tool/refundList?uid="));
        // Exactly one '?' in the link, so the page link and the uid query form a single query
        // part.
        assertEquals(url, 1, url.chars().filter(c -> c == '?').count());
    }

    public static Activity openMyTab() {
        Activity main = StartTest.agreeAndOpenMain();
        main.findViewById(R.id.ll_tab_my).performClick();
        // Half a second for the tab switch and the data it loads.
        Screens.settle(500);
        return main;
    }
}
