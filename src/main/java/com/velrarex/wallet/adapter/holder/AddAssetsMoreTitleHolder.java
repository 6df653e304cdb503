/*
 * Holds the title row of the more-assets section: it keeps the given context, and its bindHolder
 * accepts wallet, account and resource data but sets no view, so the row shows its layout as
 * inflated.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import android.view.View;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.bean.asset.AssetsHomeData;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.Wallet;

public class AddAssetsMoreTitleHolder extends BaseHolder {
    private Context mContext;

    public AddAssetsMoreTitleHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }


    public void bindHolder(Wallet wallet, AssetsHomeData oldData, Protocol.Account account, GrpcAPI.AccountResourceMessage resourceMessage) {
    }
}
