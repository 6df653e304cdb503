/*
 * Drives a looping card stack of wallets: with more than one wallet it reports 500 positions and
 * wraps each back onto the list with modulo. Binding is done only in the payload overload, which
 * chooses between a full bind and a balance-only update marked by PAYLOADS_TV, and applies the
 * loading state on every bind. The selected wallet name is re-read from SpAPI at each bind.
 * Callers adjust the loading flags and data through the notify and refresh methods.
 */
package com.velrarex.wallet.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.holder.ManagerWalletHolder;
import com.velrarex.wallet.bean.AccountBlanceOutput;

import java.util.List;
import java.util.Map;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.Wallet;

public class ManagerWalletAdapter extends RecyclerView.Adapter<ManagerWalletHolder> {

    private Context mContext;
    private List<Wallet> mLists;
    private Wallet wallet;
    private Map<String, AccountBlanceOutput.DataBean.BalanceListBean> balanceList;
    private AccountBlanceOutput.DataBean.BalanceListBean balanceBean;
    private ManagerWalletHolder managerWalletHolder;
    private String selectedName;
    private boolean isShieldManage;
    /**
     * success is applied on every bind; showLoading only reaches the holder on a full bind.
     */
    private boolean success = true;
    private boolean showLoading = true;
    private boolean mIsHidden = false;
    /**
     * Integer payload that requests a balance-only refresh; any other payload skips both bind
     * branches and only updates the loading state.
     */
    public static final int PAYLOADS_TV = 999;

    /**
     * This constructor leaves isShieldManage and mIsHidden false, so the regular wallet selection
     * is used.
     */
    public ManagerWalletAdapter(List<Wallet> mLists, Map<String, AccountBlanceOutput.DataBean.BalanceListBean> balanceList, Context mContext) {
        this.mLists = mLists;
        this.balanceList = balanceList;
        this.mContext = mContext;
        selectedName = SpAPI.THIS.getSelectedWallet();
    }

    public ManagerWalletAdapter(List<Wallet> mLists
            , Map<String, AccountBlanceOutput.DataBean.BalanceListBean> balanceList
            , Context mContext, boolean isShieldManage, boolean isHidden) {
        this.mLists = mLists;
        this.balanceList = balanceList;
        this.mContext = mContext;
        if (isShieldManage) {
            this.selectedName = SpAPI.THIS.getSelectedShieldWallet();
        } else {
            selectedName = SpAPI.THIS.getSelectedWallet();
        }
        this.isShieldManage = isShieldManage;
        mIsHidden = isHidden;
    }

    @Override
    public ManagerWalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        managerWalletHolder = new ManagerWalletHolder(mContext, layoutInflater.inflate(R.layout.item_manager_cardstack, parent, false), 1, mIsHidden);
        return managerWalletHolder;
    }

    /**
     * Left empty: RecyclerView binds through the three-argument overload below, which this class
     * overrides, so this one is not reached by RecyclerView.
     */
    @Override
    public void onBindViewHolder(final ManagerWalletHolder holder, final int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ManagerWalletHolder holder, int position, @NonNull List<Object> payloads) {
        if (mLists != null && mLists.size() > 0) {
            // The item count is inflated for looping, so map back onto the real list
            if (position >= mLists.size()) {
                // With 3 wallets, position 7 gives 7 % 3 = 1, the second wallet.
                position = position % mLists.size();
            }
            wallet = mLists.get(position);
            selectedName = SpAPI.THIS.getSelectedWallet();
            // Reading the selection at each bind lets a change saved through SpAPI show on the
            // next bind without notifyData; the shield selection applies when isShieldManage is
            // set.
            if (isShieldManage) {
                selectedName = SpAPI.THIS.getSelectedShieldWallet();
            } else {
                selectedName = SpAPI.THIS.getSelectedWallet();
            }
            // Like the other adapter, a wallet with no entry in the map gets no balance.
            balanceBean = null;
            if (balanceList != null && balanceList.size() != 0) {
                balanceBean = balanceList.get(wallet.getAddress());
            }
            // An empty payload list means a full bind; a first payload equal to PAYLOADS_TV
            // updates only the balance.
            if (payloads.isEmpty()) {
                holder.bindHolder(wallet, balanceBean, selectedName, showLoading,
                        mIsHidden);
            } else if (payloads.size() > 0 && payloads.get(0) instanceof Integer
                    && (int) payloads.get(0) == PAYLOADS_TV) {
                holder.updateBalance(wallet, balanceBean);
            }
            // Runs after either branch, and also when the payload matched neither.
            holder.updateLoadingState(success);
        }
    }

    @Override
    public int getItemCount() {
        // No wallet gets no card and a single wallet one card with no looping; more than one gets
        // 500 virtual positions that wrap with modulo in binding.
        return mLists == null ? 0 : mLists.size() <= 1 ? mLists.size() : 500;
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    /**
     * Stores the data without notifying; it appears at the next bind, for example after
     * notifyItemChanged with PAYLOADS_TV.
     */
    public void refreshData(List<Wallet> mLists
            , Map<String, AccountBlanceOutput.DataBean.BalanceListBean> blanceList) {
        this.mLists = mLists;
        this.balanceList = blanceList;
    }

    public void notifyData(List<Wallet> mLists
            , Map<String, AccountBlanceOutput.DataBean.BalanceListBean> blanceList) {
        this.mLists = mLists;
        this.balanceList = blanceList;
        notifyDataSetChanged();
    }

    /**
     * position is an adapter position; when the list loops, one wallet appears at several
     * positions and only this one rebinds, so with 3 wallets refreshing 1 leaves 4 and 7 stale.
     */
    public void notifyDataItem(List<Wallet> mLists
            , Map<String, AccountBlanceOutput.DataBean.BalanceListBean> blanceList, int position) {
        this.mLists = mLists;
        this.balanceList = blanceList;
        notifyItemChanged(position);
    }

    public void notifyHiddenStatus(boolean isHidden) {
        this.mIsHidden = isHidden;
        notifyDataSetChanged();
    }

    public void clear() {
        if (managerWalletHolder != null)
            managerWalletHolder.clear();
    }

    /**
     * Rebinds every card so each applies the new state.
     */
    public void updateLoadingState(boolean success) {
        this.success = success;
        notifyDataSetChanged();
    }

    /**
     * No notify; the flag takes effect at the next full bind.
     */
    public void showLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
