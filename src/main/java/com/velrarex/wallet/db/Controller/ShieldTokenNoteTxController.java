package com.velrarex.wallet.db.Controller;

import android.content.Context;

import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.greendao.ShieldTokenNoteTxBeanDao;

import java.util.List;

/** The stored notes of the shielded TRC10 token, per shielded address. */
public class ShieldTokenNoteTxController {
    private static ShieldTokenNoteTxController instance;
    private final ShieldTokenNoteTxBeanDao dao;

    private ShieldTokenNoteTxController(ShieldTokenNoteTxBeanDao dao) {
        this.dao = dao;
    }

    /** One per database (a new application opens its own). */
    public static synchronized ShieldTokenNoteTxController getInstance(Context context) {
        ShieldTokenNoteTxBeanDao dao = DaoUtils.getInstance(context).getDaoSession().getShieldTokenNoteTxBeanDao();
        // DAOs are compared by identity, so any new DAO from DaoUtils replaces the cached
        // controller.
        if (instance == null || instance.dao != dao) {
            instance = new ShieldTokenNoteTxController(dao);
        }
        return instance;
    }

    public List<ShieldTokenNoteTxBean> searchAllByAddress(String address) {
        // Ordered by ascending row id. An address with no notes gives an empty list.
        return dao.queryBuilder().where(ShieldTokenNoteTxBeanDao.Properties.Address.eq(address))
                .orderAsc(ShieldTokenNoteTxBeanDao.Properties.Id).list();
    }

    /** Stores the note; a row of the same address and output is replaced. */
    public void insertOrReplace(ShieldTokenNoteTxBean bean) {
        dao.insertOrReplace(bean);
    }

    public void update(ShieldTokenNoteTxBean bean) {
        // Matches the row by the bean's id, so the row must already be stored.
        dao.update(bean);
    }
}
