/*
 * Builds one DAO per entity for a single session. Each DAO's config is cloned from the master's
 * map and given this session's identity scope, the DAO is created from that config, and
 * registerDao maps the entity class to it. That mapping is what lets the base session's
 * class-based calls, such as loadAll, insert and delete, reach the right DAO. clear empties the
 * per-DAO caches without touching stored rows.
 */
package com.velrarex.wallet.db.greendao;

import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.db.bean.ShieldNotesBean;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session, in the form greenDAO's generator gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tokenBeanDaoConfig;
    private final DaoConfig unAddedTokenBeanDaoConfig;
    private final DaoConfig shieldTokenNoteTxBeanDaoConfig;
    private final DaoConfig shieldNotesBeanDaoConfig;

    private final TokenBeanDao tokenBeanDao;
    private final UnAddedTokenBeanDao unAddedTokenBeanDao;
    private final ShieldTokenNoteTxBeanDao shieldTokenNoteTxBeanDao;
    private final ShieldNotesBeanDao shieldNotesBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache apart from the master's template
        // config and from any other session built from the same map.
        tokenBeanDaoConfig = daoConfigMap.get(TokenBeanDao.class).clone();
        // With IdentityScopeType.None no cache is kept, so every read builds fresh beans; with
        // Session, rows of the same key come back as one shared object.
        tokenBeanDaoConfig.initIdentityScope(type);

        unAddedTokenBeanDaoConfig = daoConfigMap.get(UnAddedTokenBeanDao.class).clone();
        unAddedTokenBeanDaoConfig.initIdentityScope(type);

        shieldTokenNoteTxBeanDaoConfig = daoConfigMap.get(ShieldTokenNoteTxBeanDao.class).clone();
        shieldTokenNoteTxBeanDaoConfig.initIdentityScope(type);

        shieldNotesBeanDaoConfig = daoConfigMap.get(ShieldNotesBeanDao.class).clone();
        shieldNotesBeanDaoConfig.initIdentityScope(type);

        tokenBeanDao = new TokenBeanDao(tokenBeanDaoConfig, this);
        unAddedTokenBeanDao = new UnAddedTokenBeanDao(unAddedTokenBeanDaoConfig, this);

        // An entity class must be registered before the session's generic methods are called with
        // it; DaoUtils.QueryAll reaches loadAll through this map.
        registerDao(TokenBean.class, tokenBeanDao);
        shieldTokenNoteTxBeanDao = new ShieldTokenNoteTxBeanDao(shieldTokenNoteTxBeanDaoConfig, this);
        shieldNotesBeanDao = new ShieldNotesBeanDao(shieldNotesBeanDaoConfig, this);

        registerDao(UnAddedTokenBean.class, unAddedTokenBeanDao);
        registerDao(ShieldTokenNoteTxBean.class, shieldTokenNoteTxBeanDao);
        registerDao(ShieldNotesBean.class, shieldNotesBeanDao);
    }

    /**
     * Drops cached entities so later loads read the rows again from the database; the stored data
     * is not changed.
     */
    public void clear() {
        tokenBeanDaoConfig.clearIdentityScope();
        unAddedTokenBeanDaoConfig.clearIdentityScope();
        shieldTokenNoteTxBeanDaoConfig.clearIdentityScope();
        shieldNotesBeanDaoConfig.clearIdentityScope();
    }

    public TokenBeanDao getTokenBeanDao() {
        return tokenBeanDao;
    }

    public UnAddedTokenBeanDao getUnAddedTokenBeanDao() {
        return unAddedTokenBeanDao;
    }

    public ShieldTokenNoteTxBeanDao getShieldTokenNoteTxBeanDao() {
        return shieldTokenNoteTxBeanDao;
    }

    public ShieldNotesBeanDao getShieldNotesBeanDao() {
        return shieldNotesBeanDao;
    }

}
