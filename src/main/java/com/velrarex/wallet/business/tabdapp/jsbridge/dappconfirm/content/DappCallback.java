package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import com.velrarex.wallet.business.tabassets.confirm.fg.BaseConfirmFragment;

/** Hears once the owner's account and resources of a DApp transaction have been read. */
public interface DappCallback extends BaseConfirmFragment.AccountCallback {
}
