/*
 * Tests the HTTP layer under Robolectric against an AppServer started for each test. login() calls
 * the API, unwraps the envelope with RxUtils.handleResult, and stores token and user_id in
 * SPUserUitl, which later calls and the common parameters read. The authorization value is the
 * common parameters encrypted by HttpHelperImpl; one test decrypts it on the server side and
 * checks its fields. Others check that envelope errors become ServerException or OtherException
 * and that an unknown token clears the local login.
 */
package cn.misatix.data.http.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.http.exception.OtherException;
import cn.misatix.data.http.core.http.exception.ServerException;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP layer against the app-server stand-in: login, user detail, an order that stays unpaid, the
 * authorization parameter, and the envelope rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private AppServer server;
    /**
     * A shared singleton, the same one the app's pages use.
     */
    private final DataManager dataManager = DataManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // The library is initialised before the server starts and before any request is built.
        HttpCoreBaseLibInitializer.init(RuntimeEnvironment.getApplication());
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the http.base_url property, so no value carries into the next test.
        System.clearProperty("http.base_url");
    }

    private LoginBean login() {
        // blockingFirst waits for the single response; handleResult throws if the envelope reports
        // an error.
        LoginBean login = dataManager.login("2", "小明", "男", "", "重庆", "重庆", "openid-1", "union-1")
                .compose(RxUtils.handleResult()).blockingFirst();
        // Saved locally because getCommonParams and the login check read token and user_id from
        // here.
        SPUserUitl.set("token", login.getToken());
        SPUserUitl.set("user_id", login.getUser_id());
        return login;
    }

    @Test
    public void loginShowsTheUserAndAnOrderStaysUnpaid() {
        login();
        UserDetailBean user = dataManager.userDetail().compose(RxUtils.handleResult()).blockingFirst();
        assertEquals("小明", user.getNickname());

        MakeOrderBean order = dataManager.makeOrderOfVip("2", "2").compose(RxUtils.handleResult()).blockingFirst();
        // Built the same way the app builds it, from the common parameters just after login, so
        // they carry the token.
        String authorization = HttpHelperImpl.getEncryptAESStr(HttpHelperImpl.getCommonParams());
        CallbackGetOrderDetailBean detail = HttpManager.getInstance().provideApi()
                .callbackGetOrderDetail(authorization, order.getOrder_sn()).compose(RxUtils.handleResult()).blockingFirst();
        // pay_status 1 is what an order that was never paid reports.
        assertEquals(1, detail.getPay_status());
    }

    @Test
    public void authorizationIsTheCommonParamsUnderTheKeySetting() throws Exception {
        LoginBean login = login();
        // server.decrypt reverses getEncryptAESStr, giving back the JSON object of common
        // parameters.
        JsonObject params = JsonParser.parseString(server.decrypt(HttpHelperImpl.getEncryptAESStr(HttpHelperImpl.getCommonParams())))
                .getAsJsonObject();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), params.get("package_name").getAsString());
        assertEquals("android", params.get("platform").getAsString());
        assertEquals(login.getToken(), params.get("token").getAsString());
        assertEquals(login.getUser_id(), params.get("uid").getAsString());
    }

    @Test
    public void envelopeErrorsBecomeExceptions() {
        login();
        // a status other than 1 carries the server's message and status
        dataManager.makeOrderOfVip("no-such-goods", "2").compose(RxUtils.handleResult()).test()
                .assertError(e -> e instanceof ServerException && ((ServerException) e).getCode() == 0 && e.getMessage().equals("商品不存在"));
        // status 1 without data
        dataManager.logout().compose(RxUtils.handleResult()).test().assertError(OtherException.class);
    }

    @Test
    public void expiredLoginClearsTheLocalUser() {
        login();
        // The result is ignored; the call only shows that an authorized request keeps the user
        // signed in.
        dataManager.feedBackAdd("内容", "联系方式").compose(RxUtils.handleResult()).subscribe(new BaseObserver<Object>(null) {
            @Override
            public void onNext(Object o) {
            }
        });
        // Still signed in after a successful request.
        assertTrue(SimplifyUtil.checkLogin());

        // Clearing the server's tokens makes the saved token unknown, so the next request fails
        // and BaseObserver clears the local user.
        server.state.tokens.clear();
        dataManager.userDetail().compose(RxUtils.handleResult()).subscribe(new BaseObserver<UserDetailBean>(null) {
            @Override
            public void onNext(UserDetailBean bean) {
            }
        });
        assertFalse(SimplifyUtil.checkLogin());
    }
}
