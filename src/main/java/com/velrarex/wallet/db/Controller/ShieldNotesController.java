package com.velrarex.wallet.db.Controller;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.velrarex.wallet.business.tabdapp.jsbridge.dappz.beans.WebSocketNotesOutput;
import com.velrarex.wallet.db.bean.ShieldNotesBean;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.greendao.ShieldNotesBeanDao;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.utils.ByteArray;

/** The stored notes of shielded TRC20 contracts, and their forms as scanned and as spent. */
public class ShieldNotesController {
    private static ShieldNotesController instance;
    private final ShieldNotesBeanDao dao;

    private ShieldNotesController(ShieldNotesBeanDao dao) {
        this.dao = dao;
    }

    /** One per database (a new application opens its own). */
    public static synchronized ShieldNotesController getInstance(Context context) {
        ShieldNotesBeanDao dao = DaoUtils.getInstance(context).getDaoSession().getShieldNotesBeanDao();
        // DAOs are compared by identity, so any new DAO from DaoUtils replaces the cached
        // controller.
        if (instance == null || instance.dao != dao) {
            instance = new ShieldNotesController(dao);
        }
        return instance;
    }

    /** Stores the note; a row of the same address, contract and position is replaced. */
    public void insertOrReplace(ShieldNotesBean bean) {
        dao.insertOrReplace(bean);
    }

    /** The scanned note as a row of the address. */
    public static ShieldNotesBean parse(WebSocketNotesOutput.DataBean data, String address) {
        ShieldNotesBean bean = new ShieldNotesBean();
        bean.setAddress(address);
        bean.setShieledAddress(data.shielded_address);
        bean.setValue(data.value);
        bean.setPaymentAddress(data.payment_address);
        bean.setRcm(data.rcm);
        bean.setMemo(data.memo);
        bean.setPosition(data.position);
        bean.setIsSpent(data.is_spent);
        bean.setIndex(data.index);
        bean.setTxid(data.txid);
        return bean;
    }

    /** The stored note in the form the node's shielded TRC20 calls take. */
    public static GrpcAPI.DecryptNotesTRC20.NoteTx parse(ShieldNotesBean bean) {
        // rcm, memo and txid are stored as hex and turned into bytes here. value, position, the
        // spent flag and index pass through unchanged.
        return GrpcAPI.DecryptNotesTRC20.NoteTx.newBuilder()
                .setNote(GrpcAPI.Note.newBuilder().setValue(bean.getValue())
                        .setPaymentAddress(bean.getPaymentAddress())
                        .setRcm(ByteString.copyFrom(ByteArray.fromHexString(bean.getRcm())))
                        .setMemo(ByteString.copyFrom(ByteArray.fromHexString(bean.getMemo()))))
                .setPosition(bean.getPosition()).setIsSpent(bean.getIsSpent()).setIndex(bean.getIndex())
                .setTxid(ByteString.copyFrom(ByteArray.fromHexString(bean.getTxid())))
                .build();
    }
}
