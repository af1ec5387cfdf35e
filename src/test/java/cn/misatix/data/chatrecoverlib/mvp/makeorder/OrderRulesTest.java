/*
 * Checks two order rules against an AppServer started for each test with a signed-in user. The
 * first reads SimplifyUtil.isFreeFunction directly under different check_mode and paid_fn_list
 * values. The second seeds urgent goods and texts into server state, opens the paid order page,
 * and toggles the urgent row while reading the price label. The helpers latestToast and firstText
 * read a toast whose text sits inside its own view.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rules the recovery orders rest on: which functions are paid, and the urgent surcharge.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * Its state maps are changed directly to seed goods and texts before a page opens.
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
    public void paidFunctionListDecidesFreeOrPaidOutsideCheckMode() {
        SPCommonUtil.set("check_mode", 0);
        // The list is comma-separated function ids.
        SPCommonUtil.set("paid_fn_list", "2,3");
        // 3 is listed, so it is paid. 23 is not listed and is free even though its digits are 2
        // and 3, so ids are matched whole. 16 is not listed and is free.
        assertFalse(SimplifyUtil.isFreeFunction(3));
        assertTrue(SimplifyUtil.isFreeFunction(23));
        assertTrue(SimplifyUtil.isFreeFunction(16));

        // check_mode 1 makes function 3 free even though it is still in the list.
        SPCommonUtil.set("check_mode", 1);
        assertTrue(SimplifyUtil.isFreeFunction(3));
    }

    @Test
    public void urgentSurchargeIsAddedOnlyWhileUrgentIsOn() {
        SPCommonUtil.set("check_mode", 0);
        SPCommonUtil.set("paid_fn_list", "3");
        // urgent_status "2" lets the urgent toggle add the surcharge; "1" further down blocks it
        // and shows the ck24 text.
        SPCommonUtil.set("urgent_status", "2");
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("goods_id", "60");
        goods.put("goods_type", 6);
        goods.put("goods_name", "聊天记录恢复");
        goods.put("goods_price", "99.00");
        goods.put("goods_true_price", "69.9");
        goods.put("urgent_price", "20");
        goods.put("is_urgent", 1);
        // Inserted at index 0, so it comes before every goods entry already seeded.
        server.state.goods.add(0, goods);
        // ck7, ck8 and ck9 are JSON switches with an onoff field; ck24 is the toast text for a
        // closed urgent service.
        server.state.text.put("ck15", "[\"工程师一对一恢复\"]");
        server.state.text.put("ck7", "{\"onoff\":\"off\",\"content\":\"确定离开吗\"}");
        server.state.text.put("ck8", "{\"onoff\":\"on\",\"content\":\"提交成功\"}");
        server.state.text.put("ck9", "{\"onoff\":\"on\",\"title\":\"同意《支付协议》\",\"protocol_url\":\"http://127.0.0.1/\"}");
        server.state.text.put("ck24", "加急服务暂未开放");

        Activity page = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), PayWxOrderV2Activity.class)
                .putExtras(PayWxOrderV2Activity.createArguments(3)));
        Screens.settle(1000);
        TextView price = page.findViewById(R.id.tv_submit_price);
        String plain = price.getText().toString();
        // The base price shown is goods_true_price, 69.9, not goods_price.
        assertTrue(plain, plain.contains("69.9"));

        page.findViewById(R.id.ll_jiaji).performClick();
        Screens.settle(600);
        // With urgent on, the price is 69.9 plus urgent_price 20, which is 89.9.
        assertTrue(price.getText().toString(), price.getText().toString().contains("89.9"));
        page.findViewById(R.id.ll_jiaji).performClick();
        Screens.settle(600);
        // A second click turns urgent off and restores the exact plain text.
        assertEquals(plain, price.getText().toString());

        SPCommonUtil.set("urgent_status", "1");
        page.findViewById(R.id.ll_jiaji).performClick();
        Screens.settle(600);
        // With urgent_status "1" the click leaves the price unchanged and shows the ck24 toast
        // instead.
        assertEquals(plain, price.getText().toString());
        assertEquals("加急服务暂未开放", latestToast());
    }

    /** The text of the latest toast (the app's toasts use their own view). */
    public static String latestToast() {
        // Returns null when no toast has been shown.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : firstText(toast.getView());
    }

    /**
     * Searches depth-first in child order and returns the first TextView's text, or null if the
     * tree has none.
     */
    public static String firstText(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
