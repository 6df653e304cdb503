/*
 * Binds a list of TokenBean into item_home_asset rows, formats each balance and makes the name
 * open the token's detail screen. The remove button hands the row's token to the OnRemoveListener,
 * which decides what removing means.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a wallet's tokens (name, symbol, balance); a name opens the token's detail. With a
 * remove listener, every row but TRX (row 0) has a remove button.
 */
class AssetsListAdapter extends RecyclerView.Adapter<AssetsListAdapter.Holder> {
    interface OnRemoveListener {
        void onRemove(TokenBean token);
    }

    /**
     * The US locale fixes the separators whatever the device language. With at most six fraction
     * digits, a balance of 1234.5678912 shows as 1,234.567891.
     */
    private static final NumberFormat FORMAT = NumberFormat.getNumberInstance(Locale.US);

    static {
        FORMAT.setMaximumFractionDigits(6);
    }

    /**
     * This is the caller's list, held by reference and not copied. The owner changes it in place
     * and then calls a notify method so the rows follow.
     */
    private final List<TokenBean> tokens;
    private final OnRemoveListener removeListener;

    AssetsListAdapter(List<TokenBean> tokens, OnRemoveListener removeListener) {
        this.tokens = tokens;
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_asset, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TokenBean token = tokens.get(position);
        holder.name.setText(token.getName());
        holder.symbol.setText(token.getShortName());
        holder.balance.setText(FORMAT.format(token.balance));
        holder.name.setOnClickListener(v -> TokenDetailActivity.start(v.getContext(), token));
        // Hidden when no listener was given, and for type 0, which is the TRX type in
        // AddAssetsModel.key, so TRX never offers removal.
        holder.remove.setVisibility(removeListener != null && token.type != 0 ? View.VISIBLE : View.GONE);
        holder.remove.setOnClickListener(v -> removeListener.onRemove(token));
    }

    @Override
    public int getItemCount() {
        return tokens.size();
    }

    /**
     * Looks up the row's four views once, when the row is created, so binding only sets their
     * content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView symbol;
        final TextView balance;
        final View remove;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            symbol = view.findViewById(R.id.tv_symbol);
            balance = view.findViewById(R.id.tv_balance);
            remove = view.findViewById(R.id.iv_remove);
        }
    }
}
