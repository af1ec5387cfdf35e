/*
 * Checks the feedback screens against a local AppServer that is started and signed into before
 * every test and stopped after it. One test types into the dialog opened from the add container
 * and expects exactly one stored entry, with content and contact in the right fields and the text
 * listed on the page. Another seeds a feedback that already has a server reply and expects the
 * reply on the page after the first load. The third calls the success page's presenter directly to
 * pin which argument becomes content. All assertions read server.state, and the index-0 lookups
 * assume this test's entries are the only ones.
 */
package cn.misatix.app.general.module.mvp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import appserver.AppServer;

import cn.belvotor.chat.recovery.manager.Screens;
import cn.misatix.app.general.module.R;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.recover.business.ad.mvp.successedpage.RecoverSuccessActivity;
import cn.misatix.recover.business.ad.mvp.successedpage.RecoverSuccessPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Feedback: a logged-in user submits feedback through the input dialog and sees it listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    public AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        // Signing in before any activity is built matters: the reply test looks up its user
        // through the token stored in SPUserUitl.
        Screens.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submittedFeedbackIsStoredWithItsContactAndListed() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Screens.settle(500);
        // The click opens the input dialog, and the pause lets it appear before Screens.dialog()
        // is queried for its fields.
        activity.findViewById(R.id.ll_container_add).performClick();
        Screens.settle(600);
        ((EditText) Screens.dialog().findViewById(R.id.ed_detail)).setText("找回的照片打不开");
        ((EditText) Screens.dialog().findViewById(R.id.ed_relation)).setText("13800000000");
        // Submitting goes through a request to the server, hence the longer settle before server
        // state is read.
        Screens.dialog().findViewById(R.id.btn_submit).performClick();
        Screens.settle(1500);

        assertEquals(1, server.state.feedback.size());
        // feedBackAdd's argument order: the description is the content, the phone the contact.
        assertEquals("找回的照片打不开", server.state.feedback.get(0).get("content"));
        assertEquals("13800000000", server.state.feedback.get(0).get("contact"));
        // The collected page texts double as the failure message, so a miss shows what was
        // actually rendered.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("找回的照片打不开"));
    }

    @Test
    public void replySetOnTheServerShowsUnderItsFeedback() {
        // Seeded before the activity exists, so the reply can reach the page only through the
        // screen's first load; userOf maps the stored token back to the signed-in account.
        server.state.addFeedback(server.state.userOf(SPUserUitl.get("token", "").toString()), "", "导出的视频没有声音", "");
        server.state.reply(server.state.feedback.get(0), "请在设置中打开媒体音量后重试");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Screens.settle(1000);

        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("请在设置中打开媒体音量后重试"));
    }

    @Test
    public void successPageFeedbackSendsContentAsContent() {
        RecoverSuccessActivity activity = Robolectric.buildActivity(RecoverSuccessActivity.class).setup().get();
        RecoverSuccessPresenter presenter = new RecoverSuccessPresenter();
        presenter.attachView(activity);
        // No dialog is involved, so this checks only how feedBackAdd maps its two arguments onto
        // the stored fields.
        presenter.feedBackAdd("扫描不到视频", "13900000000");
        Screens.settle(1000);

        assertEquals("扫描不到视频", server.state.feedback.get(0).get("content"));
        assertEquals("13900000000", server.state.feedback.get(0).get("contact"));
    }
}
