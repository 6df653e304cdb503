package com.velrarex.wallet.db.greendao;

import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;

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

    private final TokenBeanDao tokenBeanDao;
    private final UnAddedTokenBeanDao unAddedTokenBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        tokenBeanDaoConfig = daoConfigMap.get(TokenBeanDao.class).clone();
        tokenBeanDaoConfig.initIdentityScope(type);

        unAddedTokenBeanDaoConfig = daoConfigMap.get(UnAddedTokenBeanDao.class).clone();
        unAddedTokenBeanDaoConfig.initIdentityScope(type);

        tokenBeanDao = new TokenBeanDao(tokenBeanDaoConfig, this);
        unAddedTokenBeanDao = new UnAddedTokenBeanDao(unAddedTokenBeanDaoConfig, this);

        registerDao(TokenBean.class, tokenBeanDao);
        registerDao(UnAddedTokenBean.class, unAddedTokenBeanDao);
    }

    public void clear() {
        tokenBeanDaoConfig.clearIdentityScope();
        unAddedTokenBeanDaoConfig.clearIdentityScope();
    }

    public TokenBeanDao getTokenBeanDao() {
        return tokenBeanDao;
    }

    public UnAddedTokenBeanDao getUnAddedTokenBeanDao() {
        return unAddedTokenBeanDao;
    }

}
