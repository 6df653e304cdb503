/*
 * Draws one row per DappOutput and finds its wallet name by matching the address against the
 * wallet list. The balance is divided by 1,000,000 and shown with a TRX suffix. The tick appears
 * only where the address equals the selected wallet's. notifyData changes the selected wallet and
 * redraws all rows.
 */
package com.velrarex.wallet.adapter.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.dapp.DappOutput;

import java.util.List;

import org.velrarex.walletserver.Wallet;

/**
 * The accounts a DApp may open with: one row for each account info, named after its wallet, with
 * its TRX balance and a tick on the chosen wallet.
 */
public class SelectedAccountAdapter extends RecyclerView.Adapter<SelectedAccountAdapter.ViewHolder> {
    private final List<DappOutput> accounts;
    private final List<Wallet> wallets;
    private Wallet selected;

    public SelectedAccountAdapter(List<DappOutput> accounts, List<Wallet> wallets, Wallet selected) {
        this.accounts = accounts;
        this.wallets = wallets;
        this.selected = selected;
    }

    public void notifyData(Wallet selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DappOutput account = accounts.get(position);
        // The name stays empty when no wallet has the account's address.
        String name = "";
        for (Wallet wallet : wallets) {
            // This is a linear search on each bind, and the first match wins if two wallets share
            // an address.
            if (account.address.equals(wallet.getAddress())) {
                name = wallet.getWalletName();
                break;
            }
        }
        holder.tvName.setText(name);
        holder.tvAddress.setText(account.address);
        // Balances come in sun.
        holder.tvBalance.setText(String.format("%s TRX", (double) account.balance / 1000000));
        boolean isSelected = selected != null && account.address.equals(selected.getAddress());
        // INVISIBLE rather than GONE keeps the tick's space in rows that are not chosen.
        holder.ivSelect.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_balance)
        TextView tvBalance;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
