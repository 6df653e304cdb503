/*
 * Shows one card per token with its logo, name, amount and id or contract address, plus a switch
 * that toggles the token bean's isSelected flag. Rows are styled by position: the first, middle
 * and last rows get different backgrounds, and the first and last rows get extra margins. TRX rows
 * (type 0) have a fixed name and icon and no switch. Other types take their text from the bean.
 * The notifyData methods replace the list contents and redraw everything.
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
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;
import com.velrarex.wallet.utils.DensityUtils;
import com.velrarex.wallet.utils.TouchDelegateUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;

public class AddAssetsTokenAdapter extends RecyclerView.Adapter<AddAssetsTokenAdapter.ViewHolder> {
    private List<TokenBean> mTokenList = new ArrayList<>();
    protected Protocol.Account account;

    private final NumberFormat mNumberFormat;
    private Context mContext;


    public AddAssetsTokenAdapter(List<TokenBean> tokens, Context context) {
        // A null list leaves the adapter empty rather than failing.
        if (tokens != null) {
            this.mTokenList.clear();
            this.mTokenList.addAll(tokens);
        }
        // The US locale fixes '.' as the decimal mark and ',' as the grouping mark. With at most 6
        // fraction digits, a TRX balance of 1234.5678901 shows as "1,234.56789".
        mNumberFormat = NumberFormat.getNumberInstance(Locale.US);
        mNumberFormat.setMaximumFractionDigits(6);
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addassets_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        TokenBean bean = mTokenList.get(position);
        if (bean == null) {
            return;
        }
        int type = bean.type;
        // Because the holder is never recycled, the top and bottom margins set below stay with the
        // row they were set for; they are never reset.
        holder.setIsRecyclable(false);
        holder.mainView.setBackground(mContext.getDrawable(R.drawable.ripple_shadow1));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.innerLayout.getLayoutParams();
        // With a single token, position 0 is also the last row, but only this first branch runs:
        // it gets shadow1 and the top margin, with no bottom margin.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 15);
        } else if (position == mTokenList.size() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 18);
            holder.mainView.setBackground(mContext.getDrawable(R.drawable.ripple_shadow3));
        } else {
            holder.mainView.setBackground(mContext.getDrawable(R.drawable.ripple_shadow2));
        }

        if (type == 0) {
            //trx
            holder.assetsNameTv.setText("TRX");
            holder.assetsSubNameTv.setText("");
            holder.logoIv.setImageResource(R.mipmap.trx);
            holder.assetsCountTv.setText(mNumberFormat.format(bean.balance));
            holder.assetIdTv.setText("");
            holder.switchIv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(bean.getName())) {
                holder.assetsNameTv.setText("");
            } else {
                holder.assetsNameTv.setText(bean.getName());
            }
            if (TextUtils.isEmpty(bean.getShortName())) {
                holder.assetsSubNameTv.setText("");
            } else {
                holder.assetsSubNameTv.setText("(" + bean.shortName + ")");
            }
            if (!TextUtils.isEmpty(bean.getLogoUrl())) {
                holder.logoIv.setImageURI(bean.getLogoUrl());
            } else {
                holder.logoIv.setImageResource(R.mipmap.ic_token_default);
            }
            // Type 1 shows "ID " plus the id and type 2 shows the contract address; any other
            // non-zero type leaves the id text as inflated.
            if (type == 1) {
                if (TextUtils.isEmpty(bean.getId())) {
                    holder.assetIdTv.setText("");
                } else {
                    holder.assetIdTv.setText("ID " + bean.getId());
                }
            } else if (type == 2) {
                if (TextUtils.isEmpty(bean.getContractAddress())) {
                    holder.assetIdTv.setText("");
                } else {
                    holder.assetIdTv.setText(bean.getContractAddress());
                }
            }

            // Tokens with top equal to 1 have no switch.
            if (bean.top == 1) {
                holder.switchIv.setVisibility(View.GONE);
            } else {
                holder.switchIv.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(bean.balanceStr)) {
                // balanceStr must be a plain decimal that BigDecimal can parse, or this line
                // throws NumberFormatException.
                holder.assetsCountTv.setText(StringTronUtil.formatNumber6Truncate(new BigDecimal(bean.balanceStr)));
            } else {
                holder.assetsCountTv.setText("0");
            }
            holder.switchIv.setSelected(bean.isSelected);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.switchIv.getLayoutParams();
            // A selected switch sits 7dp from the right edge and an unselected one 15dp; the click
            // listener applies the same rule.
            if (bean.isSelected) {
                params.rightMargin = DensityUtils.dp2px(mContext, 7);
            } else {
                params.rightMargin = DensityUtils.dp2px(mContext, 15);
            }
            holder.switchIv.setLayoutParams(params);
            TouchDelegateUtils.expandViewTouchDelegate(holder.switchIv, 10, 10, 10, 10);
            // The bean travels as the view's tag. Toggling flips isSelected on the same object
            // held in mTokenList, so a later rebind shows the toggled state.
            holder.switchIv.setTag(bean);
            holder.switchIv.setOnClickListener(v -> {
                TokenBean tokenBean = (TokenBean) v.getTag();
                tokenBean.isSelected = !tokenBean.isSelected;
                RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                if (tokenBean.isSelected) {
                    holder.switchIv.setSelected(true);
                    switchParams.rightMargin = DensityUtils.dp2px(mContext, 7);
                } else {
                    holder.switchIv.setSelected(false);
                    switchParams.rightMargin = DensityUtils.dp2px(mContext, 15);
                }
                v.setLayoutParams(switchParams);
            });


        }
        TouchDelegateUtils.expandViewTouchDelegate(holder.assetsNameTv, 10, 10, 10, 10);
        holder.assetsNameTv.setOnClickListener(v -> {
            // Opens the detail screen for the item at the position captured when this row was
            // bound.
            TokenDetailActivity.start(v.getContext(), mTokenList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return mTokenList == null ? 0 : mTokenList.size();
    }

    /**
     * Stores the account in the protected field and copies the tokens into the adapter's own list.
     * Changes made later to the caller's list do not show up until the next notifyData.
     */
    public void notifyData(Protocol.Account account, List<TokenBean> tokens) {
        this.account = account;
        mTokenList.clear();
        mTokenList.addAll(tokens);
        notifyDataSetChanged();
    }

    public void notifyData(List<TokenBean> tokens) {
        mTokenList.clear();
        mTokenList.addAll(tokens);
        notifyDataSetChanged();
    }

    /**
     * The views are assigned by the generated binding class
     * AddAssetsTokenAdapter$ViewHolder_ViewBinding, which looks each one up by its id.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.iv_logo)
        SimpleDraweeView logoIv;
        @BindView(R.id.assets_name)
        TextView assetsNameTv;
        @BindView(R.id.assets_subname)
        TextView assetsSubNameTv;
        @BindView(R.id.assets_count)
        TextView assetsCountTv;
        @BindView(R.id.assets_id)
        TextView assetIdTv;
        @BindView(R.id.iv_switch)
        ImageView switchIv;
        @BindView(R.id.rl_main)
        View mainView;
        @BindView(R.id.rl_inner)
        View innerLayout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
