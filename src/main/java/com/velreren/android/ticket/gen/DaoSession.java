/*
 * Builds one UserLogDataDao per session from the master's shared config map, giving it an identity
 * scope of the requested type. The DAO is registered under UserLogData so entity-based session
 * calls reach it. clear() empties only this session's cache.
 */
package com.velreren.android.ticket.gen;

import com.velreren.android.ticket.network.bean.UserLogData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userLogDataDaoConfig;

    private final UserLogDataDao userLogDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions built from the
        // same map; an unregistered DAO class would make get return null here.
        userLogDataDaoConfig = daoConfigMap.get(UserLogDataDao.class).clone();
        userLogDataDaoConfig.initIdentityScope(type);

        userLogDataDao = new UserLogDataDao(userLogDataDaoConfig, this);

        registerDao(UserLogData.class, userLogDataDao);
    }
    
    public void clear() {
        // Later loads read rows from the database again instead of returning cached instances.
        userLogDataDaoConfig.clearIdentityScope();
    }

    public UserLogDataDao getUserLogDataDao() {
        return userLogDataDao;
    }

}
