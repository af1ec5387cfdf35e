/*
 * Tests the VIP popup against a local AppServer, with a user signed in before each test. The popup
 * is shown on the host activity from FileSearchJobTest and loads its combos from the server after
 * it appears. A pay click before the combos arrive leaves payPopup null. A click after they
 * arrive, followed by the first pay channel, makes the server record exactly one order with the
 * popup's goodsId. Even after a WXPayEvent with code 0 and a long wait, SimplifyUtil.checkIsGoh()
 * stays false.
 */
package cn.misatix.data.recover.core.mvp.ui.common.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.FileSearchJobTest;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The list screens' VIP upsell popup: the server's combos are offered, buying one makes an order,
 * and as nothing pays it (no billing) the user does not become VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstVipGuidePopTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first because signIn is given it.
        server = AppServer.startForApp();
        Screens.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared after stopping, so a base URL that points at this server does
        // not carry over into other tests.
        System.clearProperty("http.base_url");
    }

    @Test
    public void offersCombosAndAnUnpaidOrderGivesNoVip() {
        // The host is built through setup so the popup has a resumed activity to show on.
        FileSearchJobTest.Host host = Robolectric.buildActivity(FileSearchJobTest.Host.class).setup().get();
        FirstVipGuidePop pop = new FirstVipGuidePop(host);
        pop.showPopupWindow();
        // Buying before the combos have come does nothing yet.
        pop.contentView.findViewById(R.id.ll_container_pay).performClick();
        assertEquals(null, pop.payPopup);
        Screens.settle(1500);
        assertTrue(pop.comboAdapter.getData().size() > 0);
        // The combo list has to fill the popup's full width.
        assertEquals(pop.contentView.getWidth(), pop.contentView.findViewById(R.id.rv_combo).getWidth());
        assertTrue(pop.priceText.getText().length() > 0);

        pop.contentView.findViewById(R.id.ll_container_pay).performClick();
        // The pay channel is triggered through the listener directly instead of through a view
        // click.
        pop.payPopup.listener.onPayChannel1();
        Screens.settle(1500);
        assertEquals(1, server.state.orders.size());
        // String.valueOf makes the comparison hold whatever type the server's order map stores for
        // goods_id.
        assertEquals(pop.goodsId, String.valueOf(server.state.orders.get(0).get("goods_id")));

        // A success-coded pay event is posted on RxBus, yet checkIsGoh still has to stay false
        // after the wait.
        RxBus.getDefault().post(new WXPayEvent(0));
        Screens.settle(7500);
        assertEquals(false, SimplifyUtil.checkIsGoh());
    }
}
