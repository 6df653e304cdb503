/*
 * Lists wallets one per row, binding each with its balance, looked up by address in a map, and the
 * name of the selected wallet. That name comes from the shield selection or the regular selection
 * in SpAPI, depending on isShieldManage. It is read at construction and re-read by both notifyData
 * methods before a full refresh, not on each bind. Holders are built from the top layout in mode 2
 * with the current hidden flag.
 */
package com.velrarex.wallet.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.holder.ManagerWalletHolder;
import com.velrarex.wallet.bean.AccountBlanceOutput;

import java.util.List;
import java.util.Map;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.Wallet;

public class ManagerWallet2Adapter extends RecyclerView.Adapter<ManagerWalletHolder> {

    private Context mContext;
    private List<Wallet> mLists;
    private Wallet wallet;
    private Map<String, AccountBlanceOutput.DataBean.BalanceListBean> blanceList;
    private AccountBlanceOutput.DataBean.BalanceListBean balanceBean;
    /**
     * Only the most recently created holder is kept, so clear() reaches that one alone.
     */
    private ManagerWalletHolder managerWalletHolder;
    private boolean isShieldManage;
    /**
     * A snapshot of the selected name; a selection saved through SpAPI shows only after notifyData
     * is called.
     */
    private String selectedName;
    private boolean mIsHidden = false;

    public ManagerWallet2Adapter(List<Wallet> mLists, Map<String, AccountBlanceOutput.DataBean.BalanceListBean> blanceList,
                                 Context mContext, boolean isShieldManage, boolean isHidden) {
        this.mLists = mLists;
        this.blanceList = blanceList;
        this.mContext = mContext;
        this.isShieldManage = isShieldManage;
        if (isShieldManage) {
            this.selectedName = SpAPI.THIS.getSelectedShieldWallet();
        } else {
            this.selectedName = SpAPI.THIS.getSelectedWallet();
        }
        mIsHidden = isHidden;
    }

    @Override
    public ManagerWalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        managerWalletHolder = new ManagerWalletHolder(mContext, layoutInflater.inflate(R.layout.item_manager_top, parent, false)
                , 2, mIsHidden);
        return managerWalletHolder;
    }

    @Override
    public void onBindViewHolder(final ManagerWalletHolder holder, final int position) {
        if (mLists != null && mLists.size() > 0) {
            wallet = mLists.get(position);
            // A wallet missing from the map, or any wallet when the map is empty, gets no balance.
            balanceBean = null;
            if (blanceList != null && blanceList.size() != 0) {
                balanceBean = blanceList.get(wallet.getAddress());
            }
            // Passes false where ManagerWalletAdapter passes its showLoading flag.
            holder.bindHolder(wallet, balanceBean, selectedName,
                    false, mIsHidden);
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    /**
     * Re-reads the selection without touching the list or map, then rebinds every row.
     */
    public void notifyData() {
        if (isShieldManage) {
            this.selectedName = SpAPI.THIS.getSelectedShieldWallet();
        } else {
            this.selectedName = SpAPI.THIS.getSelectedWallet();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list and map references and re-reads the selection before the full refresh.
     */
    public void notifyData(List<Wallet> mLists, Map<String, AccountBlanceOutput.DataBean.BalanceListBean> blanceList) {
        this.mLists = mLists;
        this.blanceList = blanceList;
        if (isShieldManage) {
            this.selectedName = SpAPI.THIS.getSelectedShieldWallet();
        } else {
            this.selectedName = SpAPI.THIS.getSelectedWallet();
        }
        notifyDataSetChanged();
    }

    /**
     * A full refresh so every bound row picks up the new hidden flag.
     */
    public void notifyHiddenStatus(boolean isHidden) {
        this.mIsHidden = isHidden;
        notifyDataSetChanged();
    }

    public void clear(){
        if (managerWalletHolder != null)
            managerWalletHolder.clear();
    }
}
