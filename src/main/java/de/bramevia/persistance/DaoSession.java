/*
 * Holds the one DbTag DAO of a database session. The constructor clones the shared DAO config,
 * applies the requested identity scope and registers the DAO with the session. clear empties that
 * identity scope, dropping cached entities without touching the database.
 */
package de.bramevia.persistance;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dbTagDaoConfig;

    private final DbTagDao dbTagDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope belongs to this session rather than to
        // the shared config map.
        dbTagDaoConfig = daoConfigMap.get(DbTagDao.class).clone();
        dbTagDaoConfig.initIdentityScope(type);

        dbTagDao = new DbTagDao(dbTagDaoConfig, this);

        registerDao(DbTag.class, dbTagDao);
    }
    
    public void clear() {
        dbTagDaoConfig.clearIdentityScope();
    }

    public DbTagDao getDbTagDao() {
        return dbTagDao;
    }

}
