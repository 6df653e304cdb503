/*
 * notify replaces the list and redraws every row. Each row shows the short name and the full name.
 * The price is shown as a plain decimal and the change as a signed percent colored by its sign.
 */
package com.velrarex.wallet.adapter.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.RowsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the market lists: the token's symbol and name, its price in TRX and its 24-hour change,
 * green when up and red when down.
 */
public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.ViewHolder> {
  private List<RowsBean> list = new ArrayList<>();

  public void notify(List<RowsBean> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    RowsBean bean = list.get(position);
    holder.tvSymbol.setText(bean.shortName);
    holder.tvFullName.setText(bean.name);
    // stripTrailingZeros followed by toPlainString avoids exponent form, so 0.000150 shows as
    // 0.00015 rather than 1.5E-4.
    holder.tvPrice.setText(BigDecimal.valueOf(bean.price).stripTrailingZeros().toPlainString());
    // The change is always signed, with two decimals in US format: 3.456 shows as +3.46% and -0.5
    // as -0.50%.
    holder.tvChange.setText(String.format(Locale.US, "%+.2f%%", bean.change));
    holder.tvChange.setTextColor(holder.itemView.getResources()
        .getColor(bean.change < 0 ? R.color.market_down : R.color.market_up));
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  static class ViewHolder extends BaseHolder {
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_row_price)
    TextView tvPrice;
    @BindView(R.id.tv_row_change)
    TextView tvChange;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
