package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;

import java.util.List;

/**
 * Stores the time periods of the server's ad configuration, one row per ad location, through
 * AdTimePeriodExtraUtil. The switches themselves are stored by AdRuleDataGetManager.
 */
public class AdConfigManager {
    public static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void saveTimePeriodConfigs(List<GetAdTimePeriodConfigBean> configs) {
        if (configs == null) {
            return;
        }
        for (GetAdTimePeriodConfigBean bean : configs) {
            AdTimePeriodExtraUtil.saveExtra(bean.getAd_type(), bean.getAd_location(), bean.getSort(), bean.getRepeat_days(),
                    bean.getStart_time(), bean.getEnd_time(), bean.getWeight(), bean.getExtra(), bean.getStatus() == 1 ? "on" : "off");
        }
    }

    public void setAdTimePeriods(List<GetAdTimePeriodConfigBean> configs) {
        saveTimePeriodConfigs(configs);
    }
}
