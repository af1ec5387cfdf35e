/*
 * Carries an activity together with its list of ad time-period configs; both are set once in the
 * constructor and only read back through getters, and neither is copied or checked for null.
 */
package cn.misatix.data.http.core.event;

import android.app.Activity;
import java.util.List;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;

/**
 * Posted on RxBus with the ad time-period configs loaded for an activity.
 */
public class AdConfitListEvent {
    private Activity context;
    private List<GetAdTimePeriodConfigBean> beanList;

    public AdConfitListEvent(Activity context, List<GetAdTimePeriodConfigBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    public Activity getContext() {
        return context;
    }

    public List<GetAdTimePeriodConfigBean> getBeanList() {
        return beanList;
    }
}
