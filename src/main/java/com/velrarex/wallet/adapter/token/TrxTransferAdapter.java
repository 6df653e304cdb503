/*
 * Shows a token's transfer history as a list of rows, each tinted and signed by the selected
 * wallet's side of the transfer, with an optional footer row. Callers hand in the list and a token
 * kind through the constructor or notifyData, which redraws everything. onBindViewHolder then
 * shapes each row by its position, sets a pending or failed badge from the record's confirmation
 * fields, and scales the raw amount by the kind's decimals. The wallet to compare against is read
 * once at construction.
 */
package com.velrarex.wallet.adapter.token;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;
import com.velrarex.wallet.utils.DateUtils;
import com.velrarex.wallet.utils.DensityUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/**
 * The last index equal to the list size is a footer, counted only while isBottom is set.
 */
public class TrxTransferAdapter extends RecyclerView.Adapter {
  /**
   * Content rows use type 1; the footer at index mList.size() uses type 2.
   */
  public static final int ITEM_TYPE_CONTENT = 1;
  public static final int ITEM_TYPE_BOTTOM = 2;
  protected List<TransactionHistoryBean> mList;
  /**
   * Public and also set through setBottom; when true it adds the footer to the item count.
   */
  public boolean isBottom = false;
  private Context mContext;
  /**
   * Scratch field overwritten on every bind; it holds the record of the row bound last.
   */
  private TransactionHistoryBean dataBean;
  private final Wallet selectedWallet;
  /**
   * Must be set before any row is clicked, as the row click handler calls it directly.
   */
  private TrcAdapter.OnItemClickListener mItemClickListener = null;
  /**
   * Token kind string compared with equals on every bind, so it must not be null; M_TRX scales by
   * 1,000,000, while M_TRC10, M_TRC20 and M_TRZ scale by the record's decimals.
   */
  private String isTrx;
  private int mTotal;
  private int index;

  public void setBottom(boolean bottom) {
    isBottom = bottom;
  }

  public TrxTransferAdapter(List<TransactionHistoryBean> mList, int total, String isTrx, Context context,int index) {
    this.mContext = context;
    this.mList = mList;
    this.isTrx = isTrx;
    this.index = index;
    mTotal = total;
    // Read once, so a wallet switch after construction is not seen by this adapter.
    selectedWallet = WalletUtils.getSelectedWallet();
    numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(7);

  }

  /**
   * Replaces the list and kind and redraws every row.
   */
  public void notifyData(List<TransactionHistoryBean> list, int total, String isTrx,int index) {
    this.mList = list;
    this.isTrx = isTrx;
    this.index = index;
    mTotal = total;
    notifyDataSetChanged();
  }

  private NumberFormat numberFormat;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    BaseHolder holder = null;
    if (viewType == ITEM_TYPE_BOTTOM) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_rv_footerview, parent, false);
      holder = new BootomHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trx_transfer, parent, false);
      ViewHolder viewHolder = new ViewHolder(view);
      // The position is looked up at click time, so it follows items that moved since binding.
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mItemClickListener.onItemClick(view, viewHolder.getAdapterPosition());
        }
      });
      holder = viewHolder;
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    //绑定数据
    if (!(viewHolder instanceof BootomHolder) && viewHolder instanceof ViewHolder) {
      ViewHolder holder = (ViewHolder) viewHolder;
      // Returns before touching the row, which then keeps the content it was last bound with.
      if (selectedWallet == null || mList == null || mList.size() == 0) {
        return;
      }
      int backgroudRes;
      // Both params objects are edited in place and set back below.
      RelativeLayout.LayoutParams wlp = (RelativeLayout.LayoutParams) holder.innerLayout.getLayoutParams();
      ViewGroup.LayoutParams rlp = holder.rootLayout.getLayoutParams();
      // Row shape depends on position: a single row gets all corners, first and last get their
      // edge shadows, middle rows are centred. A reused row drops the rule of its last position.
      wlp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
      wlp.removeRule(RelativeLayout.CENTER_VERTICAL);
      // A single row is 135dp tall, with its inner block pinned 20dp from the top.
      if (mList.size() == 1) {
        backgroudRes = R.drawable.ripple_shadow0;
        wlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wlp.topMargin = DensityUtils.dp2px(mContext, 20);
        rlp.height = DensityUtils.dp2px(mContext, 135);
      } else if (position == 0) {
        backgroudRes = R.drawable.ripple_shadow1;
        wlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wlp.topMargin = DensityUtils.dp2px(mContext, 20);
        rlp.height = DensityUtils.dp2px(mContext, 115);
      } else if (position == mList.size() - 1) {
        backgroudRes = R.drawable.ripple_shadow3;
        wlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wlp.topMargin = DensityUtils.dp2px(mContext, 8);
        rlp.height = DensityUtils.dp2px(mContext, 125);
      } else {
        backgroudRes = R.drawable.ripple_shadow2;
        wlp.addRule(RelativeLayout.CENTER_VERTICAL);
        wlp.topMargin = DensityUtils.dp2px(mContext, 0);
        rlp.height = DensityUtils.dp2px(mContext, 105);
      }
      holder.innerLayout.setLayoutParams(wlp);
      holder.rootLayout.setBackgroundResource(backgroudRes);
      holder.rootLayout.setLayoutParams(rlp);
      dataBean = mList.get(position);
      long tokenDecimal = 0;
      // Other kinds keep 0 decimals, so their amounts are divided by 10^0 = 1.
      if (isTrx.equals("M_TRC10") || isTrx.equals("M_TRC20") || isTrx.equals("M_TRZ")) {
        tokenDecimal = dataBean.decimals;
      }

      String contract_ret = dataBean.getContract_ret();
      int confirmed = dataBean.getConfirmed();
      int revert = dataBean.getRevert();
      boolean isFailed = false;
      // Hides the badge only for a confirmed, SUCCESS, non-reverted record; confirmed == -1 shows
      // pending, and a revert of 1 or a non-SUCCESS result shows the failed badge and later greys
      // the amount.
      if (confirmed != -1 && "SUCCESS".equals(contract_ret) && revert == 0) {
        holder.llPending.setVisibility(View.GONE);
      } else if (confirmed == -1) {
        holder.llPending.setBackgroundResource(R.drawable.roundborder_0838c7_10);
        holder.ivPending.setVisibility(View.VISIBLE);
        holder.tvPending.setText(R.string.pending);
        holder.tvPending.setTextColor(mContext.getResources().getColor(R.color.blue_08));
        holder.llPending.setVisibility(View.VISIBLE);
      } else if (revert == 1 || !"SUCCESS".equals(contract_ret)) {
        holder.llPending.setBackgroundResource(R.drawable.roundborder_999999_10);
        holder.tvPending.setTextColor(mContext.getResources().getColor(R.color.gray_99));
        holder.tvPending.setText(R.string.sign_failure);
        holder.ivPending.setVisibility(View.GONE);
        holder.llPending.setVisibility(View.VISIBLE);
        isFailed = true;
      }

      // The selected wallet sent it, so the row shows the receiver and a red minus amount.
      if (selectedWallet.getAddress().equals(dataBean.from)) {
        // An empty receiver becomes the system-contract label, or the shielded-address label when
        // the contract type is null or ShieldedTransferContract; the label is written into the
        // record itself.
        if (TextUtils.isEmpty(dataBean.to)) {
          if (dataBean.getContract_type() != null && !dataBean.getContract_type().equals("ShieldedTransferContract")) {
            dataBean.to = mContext.getResources().getString(R.string.system_contract);
          } else {
            dataBean.to = mContext.getString(R.string.shielded_address);
          }
        }
        holder.address.setText(dataBean.to);

        // Status 1 or 2 shows the amount as stored, unscaled and with no space after the minus.
        if (dataBean.status == 1 || dataBean.status == 2) {
          holder.countTv.setText("-" + dataBean.amount);
        } else {
          String count = "";
          if ("M_TRX".equals(isTrx)) {
            // An amount of 2500000 divides to 2.5 before formatting; a token with 6 decimals gives
            // the same in the branch below.
            count = StringTronUtil.formatNumber6Truncate(new BigDecimal(dataBean.amount).divide(new BigDecimal(1000000)));
          } else {
            count = StringTronUtil.formatNumber6Truncate(new BigDecimal(dataBean.amount).divide(new BigDecimal(Math.pow(10, tokenDecimal))));
          }
          count = "- " + count;
          holder.countTv.setText(count);
        }
        holder.countTv.setTextColor(mContext.getResources().getColor(R.color.red_EF27));

      } else if (selectedWallet.getAddress().equals(dataBean.to)) {
        if (TextUtils.isEmpty(dataBean.from)) {
          if (dataBean.getContract_type() != null && !dataBean.getContract_type().equals("ShieldedTransferContract")) {
            dataBean.from = mContext.getResources().getString(R.string.system_contract);
          } else {
            dataBean.from = mContext.getString(R.string.shielded_address);
          }
        }
        holder.address.setText(dataBean.from);
        String count = "";
        if ("M_TRX".equals(isTrx)) {
          count = StringTronUtil.formatNumber6Truncate(new BigDecimal(dataBean.amount).divide(new BigDecimal(1000000)));
        } else {
          count = StringTronUtil.formatNumber6Truncate(new BigDecimal(dataBean.amount).divide(new BigDecimal(Math.pow(10, tokenDecimal))));
        }
        count = "+ " + count;
        holder.countTv.setTextColor(mContext.getResources().getColor(R.color.green_23));
        holder.countTv.setText(count);
      } else {
        // Neither side is the selected wallet, so the row shows the contract address and counts it
        // as outgoing in red.
        holder.address.setText(dataBean.contract_address);
        String count = "";
        if ("M_TRX".equals(isTrx)) {
          count = StringTronUtil.formatNumber6Truncate(new BigDecimal(dataBean.amount).divide(new BigDecimal(1000000)));
        } else {
          count = StringTronUtil.formatNumber6Truncate(new BigDecimal(dataBean.amount).divide(new BigDecimal(Math.pow(10, tokenDecimal))));
        }
        count = "- " + count;
        holder.countTv.setTextColor(mContext.getResources().getColor(R.color.red_EF27));
        holder.countTv.setText(count);

      }

      // Applied after the branch colours, so a failed record always ends up grey.
      if (isFailed) {
        holder.countTv.setTextColor(Color.parseColor("#999999"));
      }
      // Falls back to the record's own timestamp when no block time is set (0).
      Date date = new Date(dataBean.block_timestamp == 0 ? dataBean.timestamp : dataBean.block_timestamp);
      holder.time.setText(
          DateUtils.diffLanguageDateToString(date, DateUtils.DATE_TO_STRING_DETAIAL_PATTERN_default_s));


    }
  }

  @Override
  public int getItemViewType(int position) {
    return position == mList.size() ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
  }

  @Override
  public int getItemCount() {
    // A null list gives 0 rows even with isBottom set; 10 records plus the footer give 11.
    return mList == null ? 0 : mList.size() + (isBottom ? 1 : 0);
  }

  /**
   * Takes TrcAdapter's listener type, not the interface declared below.
   */
  public void setmItemClickListener(TrcAdapter.OnItemClickListener mOnItemClickListener) {
    this.mItemClickListener = mOnItemClickListener;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  /**
   * Footer holder for detail_rv_footerview; it binds nothing.
   */
  static
  class BootomHolder extends BaseHolder {

    public BootomHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Its fields are filled by TrxTransferAdapter$ViewHolder_ViewBinding.
   */
  static
  class ViewHolder extends BaseHolder {
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv_count)
    TextView countTv;
    @BindView(R.id.root)
    View rootLayout;
    @BindView(R.id.rl_inner)
    View innerLayout;
    @BindView(R.id.tv_pending)
    TextView tvPending;
    @BindView(R.id.ll_pending)
    View llPending;
    @BindView(R.id.iv_pending)
    View ivPending;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

}
