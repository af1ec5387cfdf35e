/*
 * Builds the greenDAO session for the scan database: the constructor clones the configs of the two
 * scan DAOs, gives each clone an identity scope of the requested type, and then creates and
 * registers one DAO per entity class. The getters return those same DAO instances for the life of
 * the session.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.db.ScanFreeNumBeanDao;
import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the scan configuration database (ScanDaoMaster).
 */
public class ScanSession extends AbstractDaoSession {
    private final ScanFreeNumBeanDao scanFreeNumBeanDao;
    private final ScanPathBeanDao scanPathBeanDao;

    public ScanSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO works on a clone, so initIdentityScope leaves the configs in the map untouched.
        // A map without this DAO class throws NullPointerException here.
        DaoConfig freeConfig = daoConfigMap.get(ScanFreeNumBeanDao.class).clone();
        freeConfig.initIdentityScope(type);
        DaoConfig pathConfig = daoConfigMap.get(ScanPathBeanDao.class).clone();
        pathConfig.initIdentityScope(type);
        scanFreeNumBeanDao = new ScanFreeNumBeanDao(freeConfig, this);
        scanPathBeanDao = new ScanPathBeanDao(pathConfig, this);
        registerDao(ScanFreeNumBean.class, scanFreeNumBeanDao);
        registerDao(ScanPathEntity.class, scanPathBeanDao);
    }

    public ScanFreeNumBeanDao getScanFreeNumBeanDao() {
        return scanFreeNumBeanDao;
    }

    public ScanPathBeanDao getScanPathBeanDao() {
        return scanPathBeanDao;
    }
}
