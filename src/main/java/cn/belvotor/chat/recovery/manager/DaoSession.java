/*
 * A greenDAO session holding one DAO, for AudioV2Bean. It clones the shared DaoConfig so this
 * session gets its own identity scope, then registers the DAO so the session's generic entity
 * methods can find it by entity class.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the voice database (DaoMaster): the AUDIO_V2_BEAN table.
 */
public class DaoSession extends AbstractDaoSession {
    public final DaoConfig audioV2BeanDaoConfig;
    public final AudioV2BeanDao audioV2BeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must contain AudioV2BeanDao's config, or this throws NullPointerException.
        audioV2BeanDaoConfig = daoConfigMap.get(AudioV2BeanDao.class).clone();
        audioV2BeanDaoConfig.initIdentityScope(type);
        audioV2BeanDao = new AudioV2BeanDao(audioV2BeanDaoConfig, this);
        registerDao(AudioV2Bean.class, audioV2BeanDao);
    }

    public AudioV2BeanDao getAudioV2BeanDao() {
        return audioV2BeanDao;
    }
}
