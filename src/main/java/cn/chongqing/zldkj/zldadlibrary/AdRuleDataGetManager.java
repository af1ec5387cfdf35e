/*
 * Keeps at most one fetch subscription. Each update disposes the previous one, and the list it
 * receives is written through AdConfigUtil one entry at a time.
 */
package cn.chongqing.zldkj.zldadlibrary;

import cn.belvotor.chat.recovery.manager.AdConfigUtil;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Fetches the server's ad configuration and stores the switch and ad type of each location, which
 * AdConfigUtil.isOn and queryConfig read.
 */
public class AdRuleDataGetManager {
    public static final AdRuleDataGetManager INSTANCE = new AdRuleDataGetManager();

    public Disposable disposable;

    public static AdRuleDataGetManager getInstance() {
        return INSTANCE;
    }

    public void updataAdConfigInfo() {
        // Disposing first keeps a slower, earlier request from writing its result over that of a
        // newer one.
        destoryOfUpdatAdConfig();
        // A failed request is only printed, so whatever was saved before stays in effect.
        disposable = DataManager.getInstance().getAdConfigList()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribe(this::saveAdConfig, Throwable::printStackTrace);
    }

    public void saveAdConfig(List<GetAdTimePeriodConfigBean> configs) {
        for (GetAdTimePeriodConfigBean bean : configs) {
            // Only status 1 is stored as on; any other value, for example 0 or 2, is stored as
            // off.
            AdConfigUtil.saveConfig(bean.getAd_type(), bean.getAd_location(), bean.getStatus() == 1 ? "on" : "off");
        }
    }

    public void destoryOfUpdatAdConfig() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
