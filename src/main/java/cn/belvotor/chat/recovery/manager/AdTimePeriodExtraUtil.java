/*
 * Static helpers that read and write AdTimePeriodExtraBean rows through the AdTimePeriodExtraDao
 * from AdDbManager's DAO session, matching on the location column. queryExtra and isOn read the
 * first match and fall back to a fixed default bean. saveExtra updates the first match in place
 * via fillExtra or inserts a new bean from createExtra. The location is carried in the status
 * field throughout.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.recover.business.ad.db.ADTimePeriodConfigExtraBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class AdTimePeriodExtraUtil {
    /**
     * Same text as the key given to every default bean below.
     */
    public static final String TAG = "ADTimePeriodConfigExtraUtil";

    /**
     * Builds an unsaved bean stamped with the current time. Note the argument order: name comes
     * last, after extra, unlike the bean constructor.
     */
    public static AdTimePeriodExtraBean createExtra(String key, int status, int sortOrder, int repeatDays,
                                                    int startTime, int endTime, int weight, String extra, String name) {
        AdTimePeriodExtraBean adTimePeriodConfigBean = new AdTimePeriodExtraBean();
        adTimePeriodConfigBean.setKey(key);
        adTimePeriodConfigBean.setStatus(status);
        adTimePeriodConfigBean.setSortOrder(sortOrder);
        adTimePeriodConfigBean.setRepeatDays(repeatDays);
        adTimePeriodConfigBean.setStartTime(startTime);
        adTimePeriodConfigBean.setEndTime(endTime);
        adTimePeriodConfigBean.setWeight(weight);
        adTimePeriodConfigBean.setExtra(extra);
        adTimePeriodConfigBean.setName(name);
        adTimePeriodConfigBean.setTimestamp(System.currentTimeMillis());
        return adTimePeriodConfigBean;
    }

    /**
     * Returns the first row at the location, or an unsaved default when there is none or the query
     * throws. The default for location 5 traces to status 5, sortOrder 1, repeatDays 1, startTime
     * 2, endTime 3, weight 3, extra "on", name "off".
     */
    public static AdTimePeriodExtraBean queryExtra(int location) {
        AbstractDao<AdTimePeriodExtraBean, Long> extraBeanDao =
                AdDbManager.getInstance().getDaoSession().getAdTimePeriodExtraDao();
        try {
            List<AdTimePeriodExtraBean> adConfigBeans =
                    extraBeanDao.queryBuilder().where(ADTimePeriodConfigExtraBeanDao.Properties.adLocation.eq(location)).list();
            if (adConfigBeans != null && adConfigBeans.size() > 0) {
                return adConfigBeans.get(0);
            } else {
                return createExtra("ADTimePeriodConfigExtraUtil", location, 1, 1, 2, 3, 3, "on", "off");
            }
        } catch (Exception e) {
            return createExtra("ADTimePeriodConfigExtraUtil", location, 1, 1, 2, 3, 3, "on", "off");
        }
    }

    /**
     * Compares name, not extra, with "on", case-sensitively. Default beans carry name "off", so
     * locations without a row read as off, and so does any query exception.
     */
    public static boolean isOn(int location) {
        AbstractDao<AdTimePeriodExtraBean, Long> extraBeanDao =
                AdDbManager.getInstance().getDaoSession().getAdTimePeriodExtraDao();
        try {
            List<AdTimePeriodExtraBean> adConfigBeans =
                    extraBeanDao.queryBuilder().where(ADTimePeriodConfigExtraBeanDao.Properties.adLocation.eq(location)).list();
            if (adConfigBeans != null && adConfigBeans.size() > 0) {
                if ("on".equals(adConfigBeans.get(0).getName())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                createExtra("ADTimePeriodConfigExtraUtil", location, 1, 1, 2, 3, 3, "on", "off");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Overwrites every field except recordId on the given instance and returns it, so a following
     * update writes to the same row.
     */
    public static AdTimePeriodExtraBean fillExtra(AdTimePeriodExtraBean adConfigBeans, String key, int status,
                                                  int sortOrder, int repeatDays, int startTime, int endTime, int weight, String extra, String name) {
        adConfigBeans.setKey(key);
        adConfigBeans.setStatus(status);
        adConfigBeans.setSortOrder(sortOrder);
        adConfigBeans.setRepeatDays(repeatDays);
        adConfigBeans.setStartTime(startTime);
        adConfigBeans.setEndTime(endTime);
        adConfigBeans.setWeight(weight);
        adConfigBeans.setExtra(extra);
        adConfigBeans.setName(name);
        adConfigBeans.setTimestamp(System.currentTimeMillis());
        return adConfigBeans;
    }

    /**
     * Upsert keyed by status, which is matched against the location column.
     */
    public static void saveExtra(String key, int status, int sortOrder, int repeatDays, int startTime, int endTime,
                                 int weight, String extra, String name) {

        AbstractDao<AdTimePeriodExtraBean, Long> extraBeanDao =
                AdDbManager.getInstance().getDaoSession().getAdTimePeriodExtraDao();
        boolean isFiled = true;
        List<AdTimePeriodExtraBean> adConfigBeans = null;
        try {
            // Matching on status means saveExtra(k, 4, ...) targets rows at location 4.
            adConfigBeans = extraBeanDao.queryBuilder().where(ADTimePeriodConfigExtraBeanDao.Properties.adLocation.eq(status)).list();
        } catch (Exception e) {
            isFiled = true;
            // A query failure leads to one insert attempt and an immediate return, skipping the
            // update branch.
            extraBeanDao.insert(createExtra(key, status, sortOrder, repeatDays, startTime, endTime, weight, extra, name));
            return;
        }
        if (adConfigBeans != null && adConfigBeans.size() > 0) {
            isFiled = false;
        } else {
            extraBeanDao.insert(createExtra(key, status, sortOrder, repeatDays, startTime, endTime, weight, extra, name));
        }
        if (!isFiled) {
            // Only the first matching row is rewritten when several share the location.
            extraBeanDao.update(fillExtra(adConfigBeans.get(0), key, status, sortOrder, repeatDays, startTime, endTime, weight, extra, name));
        }
    }
}
