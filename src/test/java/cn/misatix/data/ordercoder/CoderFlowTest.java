/*
 * Runs the engineer booking flow against a local AppServer with a signed-in user. A filter bundle
 * with two needs opens CoderListActivity, and the rows are checked for the engineers that match.
 * Clicking the first row opens CoderDetailActivity; filling in the form and pressing pay must
 * record one order on the server and show a success screen.
 */
package cn.misatix.data.ordercoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.ordercoder.activity.CoderDetailActivity;
import cn.misatix.data.ordercoder.activity.CoderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Manual data check → engineer → order: the engineers of assets coderlist.txt that serve
 * every chosen need are listed, and one of them takes the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class CoderFlowTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        Screens.signIn(server);
        // check_mode is stored as an int here, not as text.
        SPCommonUtil.set("check_mode", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMatchingEngineersAndBooksOne() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CoderListActivity.class)
                .putExtras(CoderListActivity.createFilterBundle(Arrays.asList("找回微信好友", "找回微信聊天记录")));
        // Of the engineers listed, only 01 and 04 serve both chosen needs; 02 and 03 must be left
        // out.
        Activity list = Screens.open(intent);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("工程师01") && texts.contains("工程师04"));
        assertFalse(texts.toString(), texts.contains("工程师02") || texts.contains("工程师03"));

        ((CoderListActivity) list).rvCoder.findViewHolderForAdapterPosition(0).itemView.performClick();
        // follow returns the activity that the row click started.
        Activity detail = Screens.follow(list);
        assertTrue(detail instanceof CoderDetailActivity);
        ((EditText) detail.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) detail.findViewById(R.id.et_qq)).setText("10001");
        ((EditText) detail.findViewById(R.id.ed_content)).setText("找回微信好友");
        detail.findViewById(R.id.ll_container_pay).performClick();
        // Gives the order request 1500 ms to reach the server before it is checked.
        Screens.settle(1500);

        // Exactly one order, with kind orderCoder and the phone number typed above.
        assertEquals(1, server.state.orders.size());
        assertEquals("orderCoder", server.state.orders.get(0).get("kind"));
        assertEquals("13800000000", server.state.orders.get(0).get("phone"));
        // The screen opened after booking shows the success text.
        assertTrue(Screens.texts(Screens.follow(detail)).contains("预约成功，工程师会尽快与您联系"));
    }
}
