/*
 * Checks the rules the saved settings follow, each test on a freshly initialised library. User
 * records are built from JSON and saved with SPUserUitl.setData, and the VIP checks compare them
 * with HttpConstants.server_time. A BaseObserver handling a -10022 ServerException is expected to
 * wipe the stored session. The recovery count and typed config reads go through
 * SimplifyAccountNumUtil and SPCommonUtil.get, whose default value sets the type returned.
 */
package cn.misatix.data.http.core.utils.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Arrays;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;
import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the saved settings rest on: server config text read as the type asked, VIP judged
 * against the server's time, the session ending on -10022, and the free recoveries of check mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsRulesTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from an initialised library on the
        // Robolectric application.
        HttpCoreBaseLibInitializer.init(RuntimeEnvironment.getApplication());
    }

    private static UserDetailBean user(long vipEndTime) {
        // Only vip_end_time varies; is_close_ad is fixed at 2, which isCloseAd reports as true.
        return new Gson().fromJson("{\"nickname\":\"n\",\"vip_end_time\":" + vipEndTime + ",\"is_close_ad\":2}", UserDetailBean.class);
    }

    @Test
    public void vipFollowsTheServerTime() {
        // An end time equal to this value still counts as VIP, and 999_999, one below it, does
        // not: the bound is inclusive.
        HttpConstants.server_time = 1_000_000L;
        SPUserUitl.setData(user(1_000_000L));
        assertTrue(SimplifyUtil.checkIsGoh());
        assertTrue(SimplifyUtil.isCloseAd());
        // IS_ALL_LIFT_VIP is 0 for an end time equal to the server time and becomes 1 for the much
        // larger end time below.
        assertEquals(0, SPUserUitl.get(SPUserUitl.IS_ALL_LIFT_VIP, -1));
        SPUserUitl.setData(user(32503651200L));
        assertEquals(1, SPUserUitl.get(SPUserUitl.IS_ALL_LIFT_VIP, -1));
        SPUserUitl.setData(user(999_999L));
        assertFalse(SimplifyUtil.checkIsGoh());
    }

    @Test
    public void expiredLoginClearsTheUser() {
        SPUserUitl.set(SPUserUitl.TOKEN, "t");
        SPUserUitl.set(SPUserUitl.USER_ID, "42");
        SPUserUitl.set(SPUserUitl.IS_VIP, 1);
        // A null argument is enough here, since only onError is called and onNext is never
        // reached.
        new BaseObserver<Object>(null) {
            @Override
            public void onNext(Object o) {
            }
        }.onError(new ServerException("登录失效", -10022));
        // After the -10022 error the token, the VIP flag and the user id saved above are gone, and
        // the id reads as DEF_USERID.
        assertFalse(SimplifyUtil.checkLogin());
        assertFalse(SimplifyUtil.checkIsGoh());
        assertEquals(SPUserUitl.DEF_USERID, SimplifyUtil.getUserId());
    }

    @Test
    public void freeRecoveriesCountDownFromTheServersCount() {
        // With no account numbers saved, the count is 3.
        assertEquals(3, SimplifyAccountNumUtil.getRecoverFreeNum());
        // With the server count set to 1, two recordings give 0, not -1, so the count stops at
        // zero.
        SPUserAccountNumUtil.setUserAccountNum(Arrays.asList(new Gson().fromJson("{\"type\":\"recover_free_num\",\"num\":1}", GetUserAccountNum.class)));
        SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        assertEquals(0, SimplifyAccountNumUtil.getRecoverFreeNum());
    }

    @Test
    public void configTextIsReadAsTheTypeAsked() {
        // All values are stored as text, as the server sends them; the default passed to get sets
        // the type they are read as.
        SPCommonUtil.set("payment", "2");
        SPCommonUtil.set("buy_hit_on", "1");
        SPCommonUtil.set("appeal_on", "false");
        SPCommonUtil.set("time_interval", "7");
        SPCommonUtil.set("update_status", "not a number");
        assertEquals(2, SPCommonUtil.get("payment", 1));
        assertEquals(true, SPCommonUtil.get("buy_hit_on", false));
        assertEquals(false, SPCommonUtil.get("appeal_on", true));
        assertEquals(7L, SPCommonUtil.get("time_interval", 0L));
        // Text that cannot be read as a number gives back the default, -1.
        assertEquals(-1, SPCommonUtil.get("update_status", -1));
        // A value the app stored as a number still reads as text where text is asked.
        SPCommonUtil.set("launch_show_tab", 2);
        assertEquals("2", SPCommonUtil.get("launch_show_tab", "1"));
        // A key that was never set also returns the default.
        assertEquals(1, SPCommonUtil.get("no_such_key", 1));
    }
}
