package com.velrarex.wallet.business.tabassets.confirm.fg;

import android.util.Pair;

import androidx.fragment.app.Fragment;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;

/** Base of the confirm fragments; they hear through AccountCallback when the owner's account is read. */
public abstract class BaseConfirmFragment extends Fragment {

    /**
     * Implemented by whatever waits on a confirm fragment's account read; transaction is the one
     * the account was read for.
     */
    public interface AccountCallback {
        /** data is the owner's account and resources, null when they could not be read. */
        void onRefreshAccountComplete(boolean success, Protocol.Transaction transaction,
                                      Pair<Protocol.Account, GrpcAPI.AccountResourceMessage> data);
    }
}
