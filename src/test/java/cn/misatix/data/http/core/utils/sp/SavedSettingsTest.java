/*
 * Checks that the settings stored at start-up can be read back through SimplifyUtil. A local
 * AppServer serves config values, and the common list fetched from it is saved with
 * SPCommonUtil.setCommonList1. The assertions run after the server stops, so they read only saved
 * values.
 */
package cn.misatix.data.http.core.utils.sp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import appserver.AppServer;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The saved settings: written at start-up (the Application, the server's common list) and read
 * back by the screens through SimplifyUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSettingsTest {

    @Test
    public void startUpSettingsReachTheScreens() throws Exception {
        AppServer server = AppServer.startForApp();
        try {
            // Config values are sent as text; the assertions below show they are read back as
            // flags, numbers and lists.
            server.state.config.put("check_mode", "0");
            server.state.config.put("paid_fn_list", "3,5");
            server.state.config.put("free_use_num", "2");
            // As MainPresenter.getCommonList stores it when the launch screen starts.
            List<CommonListBean> list = DataManager.getInstance().getCommonList()
                    .compose(RxUtils.handleResult()).blockingFirst();
            // Until this call the fetched list exists only in memory; the SimplifyUtil checks
            // below read only what it saves.
            SPCommonUtil.setCommonList1(list);
        } finally {
            // Stopping in finally frees the server even if the fetch throws.
            server.stop();
        }
        // Nothing in this test writes start_app_time, so a positive value must come from start-up
        // code.
        assertTrue((long) SPCommonUtil.get("start_app_time", 0L) > 0);
        assertFalse(SimplifyUtil.checkMode());
        // 3 is in paid_fn_list "3,5", so it is not free, while 4 is not in the list and is.
        assertFalse(SimplifyUtil.isFreeFunction(3));
        assertTrue(SimplifyUtil.isFreeFunction(4));
        // isFreeUse is false with no local uses and true once addLocalUseNum(2) brings the count
        // up to the server's free_use_num of 2.
        assertFalse(SimplifyUtil.isFreeUse());
        SimplifyUtil.addLocalUseNum(2);
        assertTrue(SimplifyUtil.isFreeUse());
    }
}
