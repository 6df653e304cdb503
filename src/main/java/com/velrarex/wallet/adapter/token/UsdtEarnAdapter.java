/*
 * Lays out one header row, then either the payout rows or a single empty row, so the item count is
 * never below two. Amounts arrive as strings in the smallest unit and are shifted left by the
 * token's precision, or by 6 when there is no token. The header sums every amount and converts the
 * total with the price given at construction.
 */
package com.velrarex.wallet.adapter.token;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.UsdtEarnOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.StringTronUtil;

/**
 * USDT earnings: row 0 is the header (the total earned and its value, then the column titles),
 * then one row per payout, or one empty-state row when there are none or the request failed.
 */
public class UsdtEarnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_EMPTY = 2;

    private final Context context;
    private final TokenBean token;
    private final double priceUsdOrCny;
    private List<UsdtEarnOutput.DataBean> data = new ArrayList<>();

    public UsdtEarnAdapter(Context context, TokenBean token, double priceUsdOrCny) {
        this.context = context;
        this.token = token;
        this.priceUsdOrCny = priceUsdOrCny;
    }

    /** Null (a failed request) shows the empty state. */
    public void notify(List<UsdtEarnOutput.DataBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private BigDecimal amount(String smallest) {
        // For example, "1500000" with precision 6 becomes 1.5; a string that is not a number makes
        // BigDecimal throw NumberFormatException.
        return new BigDecimal(smallest).movePointLeft(token == null ? 6 : token.precision);
    }

    @Override
    public int getItemCount() {
        // Math.max keeps one slot for the empty row: 0 payouts give 2 items and 3 payouts give 4.
        return 1 + Math.max(1, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Past row 0 the type depends only on whether data is empty, so every other row is either
        // a payout or the single empty row.
        return position == 0 ? TYPE_HEADER : data.isEmpty() ? TYPE_EMPTY : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_usdt_earn_header
                : viewType == TYPE_EMPTY ? R.layout.item_usdt_earn_empty : R.layout.item_usdt_earn;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            // The total is recomputed from all rows each time the header binds, so it follows the
            // latest notify.
            BigDecimal total = BigDecimal.ZERO;
            for (UsdtEarnOutput.DataBean row : data) {
                total = total.add(amount(row.amount));
            }
            ((TextView) item.findViewById(R.id.tv_total_earn)).setText(StringTronUtil.formatNumber6Truncate(total));
            ((TextView) item.findViewById(R.id.tv_total_value)).setText("≈ " + (SpAPI.THIS.isUsdPrice() ? "$" : "¥")
                    + StringTronUtil.formatNumber3Truncate(total.doubleValue() * priceUsdOrCny));
        } else if (getItemViewType(position) == TYPE_ROW) {
            // Minus one skips the header, so item 1 shows data[0]; the empty row binds nothing.
            UsdtEarnOutput.DataBean row = data.get(position - 1);
            ((TextView) item.findViewById(R.id.tv_earn_time)).setText(DateUtils.diffLanguageDateToString(
                    new Date(row.time), DateUtils.DATE_TO_STRING_DETAIAL_PATTERN_default_s));
            ((TextView) item.findViewById(R.id.tv_earn_amount)).setText("+ " + StringTronUtil.formatNumber6Truncate(amount(row.amount)));
        }
    }
}
