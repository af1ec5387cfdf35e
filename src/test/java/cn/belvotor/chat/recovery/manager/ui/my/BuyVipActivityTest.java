/*
 * Tests buying VIP against a local AppServer with a signed-in user. The screen lists the server's
 * goods, a tap on pay creates one order, and a pay response with errCode 0 is passed straight to
 * WXPayEntryActivity.onResp. The app then checks the order with the server; with no real payment,
 * the test expects the failure toast and the order's pay_status as the server keeps it.
 */
package cn.belvotor.chat.recovery.manager.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.ui.my.activity.BuyVipActivity;
import cn.belvotor.chat.recovery.manager.wxapi.WXPayEntryActivity;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Buy VIP: the server's goods are listed, an order is made, and after the payment
 * callback the order check reports it unpaid (there is no billing).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipActivityTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        // Server first, then sign-in, because signIn writes a user into this server's state.
        server = AppServer.startForApp();
        Screens.signIn(server);
        // Stored before the screen is built. It holds one way at position 2 with is_show false.
        SPCommonUtil.set("customer_service", "{\"way\":[{\"position\":2,\"is_show\":false,\"show_text\":\"在线客服\"}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsGoodsMakesAnOrderAndReportsItUnpaid() {
        BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        // The goods come from a request, so time passes before the texts are read.
        Screens.settle(1500);
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.contains("月度会员") && texts.contains("年度会员"));

        activity.findViewById(R.id.ll_container_pay).performClick();
        Screens.settle(1500);
        assertEquals(1, server.state.orders.size());
        // The order is for goods id "1", and the server stores that id as a string.
        assertEquals("1", server.state.orders.get(0).get("goods_id"));

        // WeChat hands its pay result to WXPayEntryActivity; the app then asks the server.
        PayResp resp = new PayResp();
        // 0 is the success code of the pay SDK's response.
        resp.errCode = 0;
        // Only created, not started or resumed; onResp is called directly with the response.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get().onResp(resp);
        // A long wait that lets the app's order check against the server finish.
        Screens.settle(7500);

        assertEquals("支付失败", cn.misatix.app.general.module.mvp.regist.RegistActivityTest.latestToast());
        // The order on the server keeps pay_status 1.
        assertEquals(1, server.state.orders.get(0).get("pay_status"));
    }
}
