/*
 * Reads and writes AdConfigBean rows through the AdConfigDao that AdDbManager's DAO session
 * supplies, matching rows by the ad location column against an int. queryConfig and isOn look up
 * the first matching row and fall back to an "off" default when nothing is found or the query
 * throws. saveConfig inserts or updates: an existing first match is rewritten in place by
 * fillConfig, otherwise a new bean from createConfig is inserted. Every operation is static, and
 * the only shared state is the database behind AdDbManager's singleton.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.recover.business.ad.db.ADTimePeriodConfigBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class AdConfigUtil {
    /**
     * Used as the key of every default bean that queryConfig and isOn build.
     */
    public static final String INSERT_ACTION = "insert";

    /**
     * Returns a new, unsaved bean with a null recordId and the current time as its timestamp;
     * nothing is written to the database here.
     */
    public static AdConfigBean createConfig(String key, int type, String value) {
        AdConfigBean adTimePeriodConfigBean = new AdConfigBean();
        adTimePeriodConfigBean.setKey(key);
        adTimePeriodConfigBean.setType(type);
        adTimePeriodConfigBean.setValue(value);
        adTimePeriodConfigBean.setTimestamp(System.currentTimeMillis());
        return adTimePeriodConfigBean;
    }

    /**
     * Returns the first row whose location equals the argument. With no match or on any exception
     * it returns an unsaved default instead. For example, queryConfig(3) with no rows gives key
     * "insert", type 3, value "off".
     */
    public static AdConfigBean queryConfig(int location) {
        AbstractDao<AdConfigBean, Long> adConfigBeanLongAbstractDao =
                AdDbManager.getInstance().getDaoSession().getAdConfigDao();

        try {
            List<AdConfigBean> adConfigBeans = adConfigBeanLongAbstractDao.queryBuilder().where(ADTimePeriodConfigBeanDao.Properties.adLocation.eq(location)).list();
            if (adConfigBeans != null && adConfigBeans.size() > 0) {
                return adConfigBeans.get(0);
            } else {
                return createConfig(INSERT_ACTION, location, "off");
            }
        } catch (Exception e) {
            return createConfig(INSERT_ACTION, location, "off");
        }

    }

    /**
     * Case-sensitive test on the first matching row: only a value of exactly "on" gives true, so
     * "ON", "off", null, no row or a query exception all give false.
     */
    public static boolean isOn(int location) {

        AbstractDao<AdConfigBean, Long> adConfigBeanLongAbstractDao =
                AdDbManager.getInstance().getDaoSession().getAdConfigDao();

        try {
            List<AdConfigBean> adConfigBeans = adConfigBeanLongAbstractDao.queryBuilder().where(ADTimePeriodConfigBeanDao.Properties.adLocation.eq(location)).list();
            if (adConfigBeans != null && adConfigBeans.size() > 0) {
                if ("on".equals(adConfigBeans.get(0).getValue())) {
                    new StringBuilder().append("loaction:").append(location).append("on".equals(adConfigBeans.get(0).getValue()));
                    return true;
                } else {
                    return false;
                }
            } else {
                createConfig(INSERT_ACTION, location, "off");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Mutates and returns the same instance and leaves recordId untouched, so a following update
     * targets the row the bean was loaded from.
     */
    public static AdConfigBean fillConfig(AdConfigBean adConfigBeans, String key, int type, String value) {
        adConfigBeans.setKey(key);
        adConfigBeans.setValue(value);
        adConfigBeans.setType(type);
        adConfigBeans.setTimestamp(System.currentTimeMillis());
        return adConfigBeans;
    }

    /**
     * Upsert keyed by type, which is matched against the location column. If a row exists, the
     * first one gets the new key, value and timestamp; otherwise a new row is inserted.
     */
    public static void saveConfig(String key, int type, String value) {
        AbstractDao<AdConfigBean, Long> adConfigBeanLongAbstractDao =
                AdDbManager.getInstance().getDaoSession().getAdConfigDao();
        boolean isFiled = true;
        List<AdConfigBean> adConfigBeans = null;
        try {
            // The type argument doubles as the location filter, so saveConfig(k, 3, "on") looks
            // for rows at location 3.
            adConfigBeans = adConfigBeanLongAbstractDao.queryBuilder().where(ADTimePeriodConfigBeanDao.Properties.adLocation.eq(type)).list();
        } catch (Exception e) {
            isFiled = true;
            // When the query throws, an insert is tried once and the method returns, so no update
            // runs on this path.
            adConfigBeanLongAbstractDao.insert(createConfig(key, type, value));
            return;
        }

        if (adConfigBeans != null && adConfigBeans.size() > 0) {
            isFiled = false;
        } else {
            adConfigBeanLongAbstractDao.insert(createConfig(key, type, value));
        }
        if (!isFiled) {
            // Only the first match is updated when several rows share the location; any others
            // keep their old values.
            adConfigBeanLongAbstractDao.update(fillConfig(adConfigBeans.get(0), key, type, value));

        }
    }
}
