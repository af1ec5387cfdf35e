/*
 * Opens server-configured pages under Robolectric against an AppServer started for each test with
 * a signed-in user. It checks that the seeded texts appear and that user actions reach the
 * server's recorded state. Page text is read through Screens.texts after Screens.settle waits out
 * asynchronous loading, and results are checked on server.state (orders, text, objects,
 * engineerList). SPCommonUtil keys such as check_mode and paid_fn_list are set before a page
 * opens. tearDown closes every screen before stopping the server.
 */
package cn.misatix.data.chatrecoverlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.LogPrinter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.Screens;
import cn.belvotor.chat.recovery.manager.StartTest;
import cn.misatix.data.chatrecoverlib.core.event.UploadLogFileEvent;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderDetailV3Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListV3Activity;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The chat-recovery pages that read the server stand-in's seed: the free booking form, the paid order,
 * the landing page, the engineer page, the questionnaire, and the log upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigPagesTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only its own orders and
     * uploads.
     */
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // Pages that place orders or upload logs need a signed-in user, so sign-in happens before
        // any page opens.
        Screens.signIn(server);
    }

    @After
    public void tearDown() {
        // Screens close first, so no page is still waiting on the server when it stops.
        Screens.closeAll();
        server.stop();
    }

    @Test
    public void freeBookingFormShowsItsConfigAndConfirmsAValidPhone() {
        Activity form = open(FreeWxOrderV2Activity.class);
        // The message argument prints every text on the page when the assertion fails.
        assertTrue(Screens.texts(form).toString(), Screens.texts(form).contains("免费预约工程师"));
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        // The phone set just above is an 11-digit number; the submission is asynchronous, hence
        // the 1500 ms settle before checking the confirmation text.
        form.findViewById(R.id.ll_container_pay).performClick();
        Screens.settle(1500);

        assertTrue(Screens.texts(form).toString(), Screens.texts(form).contains("预约成功"));
    }

    @Test
    public void paidRecoveryOrderGoesThroughItsTipsToAnOrder() {
        // With check_mode 0 and "3" in paid_fn_list, function 3 is paid (the rule OrderRulesTest
        // checks), so the page shows its tips before ordering.
        SPCommonUtil.set("check_mode", 0);
        SPCommonUtil.set("paid_fn_list", "3");
        Activity page = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), PayWxOrderV2Activity.class)
                .putExtras(PayWxOrderV2Activity.createArguments(3)));
        Screens.settle(1000);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000000");
        page.findViewById(R.id.ll_container_pay).performClick();
        Screens.settle(300);
        // The tip text is whatever seed key ck22 holds, read from server state rather than written
        // into the test.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains(server.state.text.get("ck22")));
        // The first dialog is the tip; confirming it leads to a second dialog whose try-order
        // button places the order.
        Screens.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.settle(300);
        Screens.dialog().findViewById(R.id.tv_try_order).performClick();
        Screens.settle(1500);

        assertEquals(1, server.state.orders.size());
        // The goods id is stored as the string "5", not a number.
        assertEquals("5", server.state.orders.get(0).get("goods_id"));
    }

    @Test
    public void landingPageShowsTheSeedTextsAndOpensTheEngineerList() {
        SPCommonUtil.set("check_mode", 0);
        Activity page = open(BackUpNewV7Activity.class);
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("工程师一对一远程检测") && texts.contains("误删好友") && texts.contains("恢复后可导出保存"));
        // The page scrolls, so on the default screen its lists show every row and the last entry keeps the height of its word.
        ViewGroup contact = page.findViewById(R.id.ll_contact);
        // The row must have a nonzero height equal to that of its first child.
        assertTrue(contact.getHeight() > 0 && contact.getHeight() == contact.getChildAt(0).getHeight());
        contact.performClick();
        // getNextStartedActivity reads the intent the click fired without starting it, so only the
        // target class is compared.
        assertEquals(WxCoderListV3Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void engineerPageShowsTheTextsOfEachTypeItIsOpenedWithAndBooksAFreeCheck() {
        // A Gson round trip turns the server's first engineer map into the EngineerBean the page
        // arguments take.
        EngineerBean engineer = new Gson().fromJson(new Gson().toJson(server.state.engineerList.get(0)), EngineerBean.class);
        Activity page = null;
        // The types the landing page opens the engineer list with: the first and last explain lines and a scene of each.
        for (String[] type : new String[][]{{"2", "工程师远程检测能否找回微信好友", "被好友删除"},
                {"14", "工程师远程检测能否找回QQ消息", "卸载重装QQ"}, {"3", "工程师远程检测能否找回微信聊天记录", "微信异常退出"}}) {
            // Each pass opens a new page; after the loop, page holds the last one, opened with
            // type 3.
            page = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), WxCoderDetailV3Activity.class)
                    .putExtras(WxCoderDetailV3Activity.buildArguments(Integer.parseInt(type[0]), "", engineer)));
            Screens.settle(1000);
            List<String> texts = Screens.texts(page);
            assertTrue(texts.toString(), texts.contains(type[1]) && texts.contains("检测免费,能恢复再付费") && texts.contains(type[2]));
        }
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000000");
        page.findViewById(R.id.ll_container_pay).performClick();
        Screens.settle(1500);

        assertEquals(1, server.state.orders.size());
        // recover_type is 3 because the booking is made on the last page, opened with type 3.
        assertEquals(3, server.state.orders.get(0).get("recover_type"));
    }

    @Test
    public void questionnaireShowsTheSeedQuestions() {
        List<String> texts = Screens.texts(open(CheckRecoverActivity.class));
        assertTrue(texts.toString(), texts.contains("数据丢失多久了？") && texts.contains("7天以内"));
    }

    @Test
    public void postedUploadLogEventStoresTheAppLogOnTheServer() {
        // The main screen is opened through the agreement first, as the upload path needs it.
        StartTest.agreeAndOpenMain();
        open(BackUpNewV7Activity.class);
        // This line written to the app log is what the uploaded object must contain.
        LogPrinter.logMessage("解密完成：1024");
        RxBus.getDefault().post(new UploadLogFileEvent());
        Screens.settle(2000);

        // Exactly one object is uploaded; its bytes are decoded as UTF-8 to search for the logged
        // line.
        assertEquals(1, server.state.objects.size());
        String log = new String(server.state.objects.values().iterator().next(), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("解密完成：1024"));
        // One upload raises upload_user_action_time from its default of 0 to 1.
        assertEquals(1, SPCommonUtil.get("upload_user_action_time", 0));
    }

    /**
     * Opens a page with a plain intent and waits 1000 ms so its server data has loaded.
     */
    public static Activity open(Class<? extends Activity> page) {
        Activity activity = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), page));
        Screens.settle(1000);
        return activity;
    }
}
