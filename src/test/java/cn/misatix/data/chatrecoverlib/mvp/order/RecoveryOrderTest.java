/*
 * Follows one recovery order from booking to deletion against an AppServer started for each test
 * with a signed-in user. The order page submits a phone number. A list fragment hosted in a bare
 * FragmentActivity then shows the order by its sn. Its row opens the detail screen, where a
 * two-question evaluation is submitted. The row's delete button, confirmed in a dialog, marks the
 * order. Each step is checked on the order map held in server.state.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Recovery orders: a booking made on the order page is listed on the Orders tab, shown,
 * commented once the engineer is done, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryOrderTest {
    /**
     * Started fresh in setUp, so the order list holds only this test's booking.
     */
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        Screens.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void orderIsListedShownCommentedAndDeleted() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PayWxOrderV2Activity.class)
                .putExtras(PayWxOrderV2Activity.createArguments(3));
        Activity page = Screens.open(intent);
        Screens.settle(1000);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000000");
        page.findViewById(R.id.ll_container_pay).performClick();
        Screens.settle(1500);
        // Exactly one order is recorded, with order_type 3 from the page arguments and the typed
        // phone.
        assertEquals(1, server.state.orders.size());
        Map<String, Object> order = server.state.orders.get(0);
        assertEquals(3, order.get("order_type"));
        assertEquals("13800000000", order.get("phone"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WxOrderListFragment list = WxOrderListFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists before the settle lets it
        // load orders.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        Screens.settle(1500);
        assertTrue(Screens.texts(host).toString(), Screens.texts(host).contains("订单号：" + order.get("sn")));

        // Changes the stored order map in place, so the detail screen loaded next reads the new
        // admin status, which the evaluate button needs.
        order.put("status_admin", 12);
        list.orderRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.follow(host);
        Screens.settle(1000);
        assertTrue(detail instanceof WxOrderDetailActivity);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("检测免费,能恢复再付费"));
        detail.findViewById(R.id.tv_evaluate).performClick();
        Screens.settle(300);
        // Picks the first answer of each question before submitting; the stored comment then
        // contains "找回了".
        Screens.dialog().findViewById(R.id.ll_q1_a1).performClick();
        Screens.dialog().findViewById(R.id.ll_q2_a1).performClick();
        Screens.dialog().findViewById(R.id.tv_submit).performClick();
        Screens.settle(1500);
        assertTrue(String.valueOf(order.get("comment")), String.valueOf(order.get("comment")).contains("找回了"));

        list.orderRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
        Screens.settle(1500);
        // The delete click only opens a confirm dialog, so the order is not marked until it is
        // confirmed.
        assertEquals(null, order.get("deleted"));
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(1500);
        assertEquals(true, order.get("deleted"));
    }
}
