/*
 * Lists tokens not yet added, one card-style row each, with name, short name, logo, an id or
 * contract address, and an on/off switch. Each bind picks the row's background, margins and height
 * from its position, so the first, middle and last rows join into one stacked card. Toggling the
 * switch flips isSelected on the bean itself and then calls the switch listener. Tapping the name
 * opens the token detail screen for that row's bean.
 */
package com.velrarex.wallet.adapter.asset;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;
import com.velrarex.wallet.utils.DensityUtils;
import com.velrarex.wallet.utils.TouchDelegateUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velrarex.protos.Protocol;

public class AddAssetsUnAddTokenAdapter
    extends RecyclerView.Adapter<AddAssetsUnAddTokenAdapter.ViewHolder> {

  private static final String TAG = "AddAssetsUnAddTokenAdap";
  private final NumberFormat mNumberFormat;
  protected Protocol.Account account;
  /**
   * Starts empty; the constructor and the first two notifyData overloads copy the given list,
   * while the offsets overload keeps the caller's list and may set it to null, which getItemCount
   * and onBindViewHolder both handle.
   */
  private List<UnAddedTokenBean> mTokenList = new ArrayList<>();
  /**
   * Overwritten on every bind, so the click handlers read the bean from the view tag or from the
   * list by position rather than from this field.
   */
  private UnAddedTokenBean mToken;
  private Context mContext;
  private ISwitchListener mSwitchListener;
  private boolean mIsHideTokenCount;

  public AddAssetsUnAddTokenAdapter(List<UnAddedTokenBean> tokenList, Context context) {
    // A null list leaves the adapter empty.
    if (tokenList != null) {
      mTokenList.clear();
      mTokenList.addAll(tokenList);
    }
    this.mContext = context;
    mNumberFormat = NumberFormat.getNumberInstance(Locale.US);
    mNumberFormat.setMaximumFractionDigits(6);
  }

  public void setSwitchListener(ISwitchListener switchListener) {
    this.mSwitchListener = switchListener;
  }

  /**
   * Only ever sets the flag to true; no method shown resets it.
   */
  public void setHidenTokenCount() {
    mIsHideTokenCount = true;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_unaddassets_adapter, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
    if (mTokenList == null || mTokenList.size() == 0) {
      return;
    }
    mToken = mTokenList.get(position);
    if (mToken == null) {
      return;
    }

    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.innerLayout
        .getLayoutParams();
    ViewGroup.LayoutParams mainLp = holder.mainView.getLayoutParams();
    int res;
    // With three rows, row 0 gets shadow1 and a 38dp top margin, row 1 gets shadow2, a centred
    // layout and an 85dp height, and row 2 gets shadow3 and a 20dp margin. A single row takes
    // shadow0 and a 28dp margin.
    if (mTokenList.size() == 1) {
      res = R.drawable.ripple_shadow0;
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      lp.topMargin = DensityUtils.dp2px(mContext, 28);
      mainLp.height = DensityUtils.dp2px(mContext, 100);
    } else if (position == 0) {
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      res = R.drawable.ripple_shadow1;
      lp.topMargin = DensityUtils.dp2px(mContext, 38);
      mainLp.height = DensityUtils.dp2px(mContext, 100);
    } else if (position == mTokenList.size() - 1) {
      lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      res = R.drawable.ripple_shadow3;
      lp.topMargin = DensityUtils.dp2px(mContext, 20);
      mainLp.height = DensityUtils.dp2px(mContext, 100);
    } else {
      lp.addRule(RelativeLayout.CENTER_VERTICAL);
      res = R.drawable.ripple_shadow2;
      lp.topMargin = DensityUtils.dp2px(mContext, 0);
      mainLp.height = DensityUtils.dp2px(mContext, 85);
    }
    holder.innerLayout.setLayoutParams(lp);
    holder.mainView.setBackgroundResource(res);
    holder.mainView.setLayoutParams(mainLp);

    // addRule adds to the row's existing layout params. A non-recyclable holder is never reused
    // for another position, so rules set for one position do not stack with those for another.
    holder.setIsRecyclable(false);

    if (TextUtils.isEmpty(mToken.getName())) {
      holder.assetsNameTv.setText("");
    } else {
      holder.assetsNameTv.setText(mToken.getName());
    }

    if (TextUtils.isEmpty(mToken.getShortName())) {
      holder.assetsSubNameTv.setText("");
    } else {
      // A short name such as XYZ is shown as (XYZ).
      holder.assetsSubNameTv.setText("(" + mToken.shortName + ")");
    }

    if (TextUtils.isEmpty(mToken.getLogoUrl())) {
      holder.logoIv.setImageResource(R.mipmap.ic_token_default);
    } else {
      holder.logoIv.setImageURI(mToken.getLogoUrl());
    }

    // type 1 shows the token id, type 2 the contract address
    if (mToken.type == 1) {
      if (TextUtils.isEmpty(mToken.getId())) {
        holder.assetIdTv.setText("");
      } else {
        holder.assetIdTv.setText("ID " + mToken.getId());
      }
    } else if (mToken.type == 2) {
      if (TextUtils.isEmpty(mToken.getContractAddress())) {
        holder.assetIdTv.setText("");
      } else {
        holder.assetIdTv.setText(mToken.getContractAddress());
      }
    }

    holder.switchIv.setSelected(mToken.isSelected);
    // The bean rides in the tag so the click handler toggles exactly this row's bean.
    holder.switchIv.setTag(mToken);
    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.switchIv.getLayoutParams();
    // Selected switches sit 7dp from the right edge and unselected ones 15dp; the click handler
    // applies the same rule after a toggle.
    if (mToken.isSelected) {
      rlp.rightMargin = DensityUtils.dp2px(mContext, 7);
    } else {
      rlp.rightMargin = DensityUtils.dp2px(mContext, 15);
    }
    holder.switchIv.setLayoutParams(rlp);
    // Enlarges the switch's tap area by 10 on each side.
    TouchDelegateUtils.expandViewTouchDelegate(holder.switchIv, 10, 10, 10, 10);
    holder.switchIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UnAddedTokenBean tokenBean = (UnAddedTokenBean) v.getTag();
        // The bean is the same object held in the list, so the new state survives later binds and
        // is what the listener sees.
        tokenBean.isSelected = !tokenBean.isSelected;
        if (tokenBean.isSelected) {
          holder.switchIv.setSelected(true);
        } else {
          holder.switchIv.setSelected(false);
        }
        // Called after the flip, so the listener observes the new isSelected value.
        if (mSwitchListener != null) {
          mSwitchListener.onClickSwitch();
        }
        RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

        if (tokenBean.isSelected) {
          holder.switchIv.setSelected(true);
          switchParams.rightMargin = DensityUtils.dp2px(mContext, 7);
        } else {
          holder.switchIv.setSelected(false);
          switchParams.rightMargin = DensityUtils.dp2px(mContext, 15);
        }
        v.setLayoutParams(switchParams);
      }
    });

    TouchDelegateUtils.expandViewTouchDelegate(holder.assetsNameTv, 20, 20, 20, 20);
    // Wraps the bean at the position captured during this bind in a TokenBean and starts the
    // detail screen with it.
    holder.assetsNameTv.setOnClickListener(view -> {
      TokenDetailActivity.start(
          view.getContext(),new TokenBean(mTokenList.get(position))
      );
    });
  }

  @Override
  public int getItemCount() {
    return mTokenList == null ? 0 : mTokenList.size();
  }

  /**
   * Stores the account, replaces the list with a copy of data, and redraws every row.
   */
  public void notifyData(Protocol.Account account, List<UnAddedTokenBean> data) {
    this.account = account;
    mTokenList = new ArrayList<>(data);
    notifyDataSetChanged();
  }

  public void notifyData(List<UnAddedTokenBean> data) {
    mTokenList = new ArrayList<>(data);
    notifyDataSetChanged();
  }

  /**
   * Keeps the caller's list itself rather than a copy, so the caller's later changes appear on the
   * next bind; offsets is only logged.
   */
  public void notifyData(List<UnAddedTokenBean> data, int offsets) {
    mTokenList = data;
    if (data != null) {
      LogUtils.d(TAG, "tokens.size()" + data.size());
    }
    LogUtils.d(TAG, "notifyItemInserted()offsets:" + offsets);
    notifyDataSetChanged();
  }

  /**
   * Carries no arguments, so the receiver reads the selection from the beans' isSelected fields.
   */
  public interface ISwitchListener {

    void onClickSwitch();
  }

  /**
   * The matching ViewBinding class fills these fields by looking up each id listed below.
   */
  static class ViewHolder extends BaseHolder {

    @BindView(R.id.iv_logo)
    SimpleDraweeView logoIv;
    @BindView(R.id.assets_name)
    TextView assetsNameTv;
    @BindView(R.id.assets_subname)
    TextView assetsSubNameTv;
    @BindView(R.id.assets_id)
    TextView assetIdTv;
    @BindView(R.id.iv_switch)
    ImageView switchIv;
    @BindView(R.id.rl_main)
    View mainView;
    @BindView(R.id.rl_inner)
    View innerLayout;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
