/*
 * Opens the customer-service page with the extras built by buildParams and checks it against a
 * local server. The title extra must show in the navigation bar, and the help list must match the
 * server's help entries. A stored pending-order key must read empty after the page resumes, and
 * text submitted from the page must reach the server's feedback. The server is stopped in finally,
 * so a failed assertion still shuts it down.
 */
package cn.misatix.data.business.base.mvp.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.Map;

import appserver.AppServer;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer-service page as the my tab opens it: help from the server, feedback sent to it, and
 * (as on every screen's resume) the pending order asked for once and dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    @Test
    public void showsHelpAndSendsFeedback() throws Exception {
        AppServer server = AppServer.startForApp();
        try {
            server.state.help.add(Map.of("title", "如何恢复照片", "content", "首页点照片恢复"));
            // The server does not know this order number; afterwards the key must read empty, and
            // the default "?" tells an empty value apart from a missing key.
            SPUserUitl.set("pay_order_sn", "no-such-order");
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CustomerServiceActivity.class)
                    .putExtras(CustomerServiceActivity.buildParams("wx-app", "corp", "在线客服"));
            CustomerServiceActivity page = (CustomerServiceActivity) Screens.open(intent);
            Screens.settle(1000);
            assertEquals("在线客服", ((TextView) page.findViewById(R.id.tv_navigation_bar_center)).getText().toString());
            // Compared with the server's whole help list, because entries may exist besides the
            // one added here; the added entry is expected last.
            int shown = page.helpAdapter.getData().size();
            assertEquals(server.state.help.size(), shown);
            assertEquals("如何恢复照片", page.helpAdapter.getData().get(shown - 1).getTitle());
            assertEquals("", SPUserUitl.get("pay_order_sn", "?"));

            page.contentEdit.setText("找不到照片");
            page.findViewById(R.id.tv_submit).performClick();
            Screens.settle(1000);
            // Read from the last feedback entry, so entries already on the server do not matter.
            assertEquals("找不到照片", server.state.feedback.get(server.state.feedback.size() - 1).get("content"));
        } finally {
            server.stop();
        }
    }
}
