/*
 * Shows a wallet's tokens as cards in a RecyclerView, one row per TokenBean from an AssetsHomeData
 * token list. The constructor and notifyData supply that list and a single unit price, USD or CNY
 * as SpAPI.THIS.isUsdPrice() selects. onBindViewHolder styles each card by its position and fills
 * it by token type: type 0 rows labelled TRX, type 3 countdown rows, or ordinary tokens with count
 * and converted value. mTokenList, mToken and mPriceUsdOrCny are shared by all bindings. oldData,
 * fixed at construction, decides whether notifyData resets the list or diffs it. Row taps go to
 * the listener given to setOnItemClickListener.
 */
package com.velrarex.wallet.adapter.asset;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.shieldwallet.ShieldBlcokManager;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.utils.DensityUtils;
import com.velrarex.wallet.utils.TouchDelegateUtils;
import com.velrarex.wallet.utils.UIUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.velrarex.net.SpAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;

public class AssetsHomeInnerTokenAdapter extends RecyclerView.Adapter<AssetsHomeInnerTokenAdapter.ViewHolder> {

    private static final String TAG = "AssetsHomeInnerTokenAda";
    private static final String TRZ_STR = "TRZ";
    private static final String TRX_STR = "TRX";
    private static final String USD_STR = "USD";
    private static final String CNY_STR = "CNY";
    private static final String APPROXIMATE = "≈";
    private OnItemClickListener mOnItemClickListener;
    /**
     * Token of the row being bound; onBindViewHolder writes it and then reads it for the rest of
     * that call.
     */
    private TokenBean mToken;
    private List<TokenBean> mTokenList;
    /**
     * Unit price in the chosen currency. It stays 0 when no price has arrived, which makes every
     * converted value below 0.
     */
    private double mPriceUsdOrCny;
    protected Protocol.Account account;
    private Context context;
    /**
     * US locale with at most six fraction digits, so 1234.56789012 prints as 1,234.56789 whatever
     * the device locale.
     */
    private final NumberFormat mNumberFormat;

    /**
     * Assigned only in the constructor, so whether notifyData diffs or resets stays fixed for this
     * adapter's lifetime.
     */
    private AssetsHomeData oldData;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public AssetsHomeInnerTokenAdapter(Protocol.Account account, AssetsHomeData oldData, AssetsHomeData newData, Context context) {
        this.oldData = oldData;
        this.account = account;
        this.context = context;
        // With null newData the list stays null, and getItemCount() reports 0 until notifyData
        // supplies one.
        if (newData != null) {
            mTokenList = newData.token;
            if (newData.price != null) {
                mPriceUsdOrCny = SpAPI.THIS.isUsdPrice() ? newData.price.priceUSD : newData.price.priceCny;
            }
        }
        mNumberFormat = NumberFormat.getNumberInstance(Locale.US);
        mNumberFormat.setMaximumFractionDigits(6);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    /**
     * Each row inflates item_assets_adapter with the parent's layout params but without attaching
     * it, as RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assets_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps RecyclerView from pooling this view for another
        // row. The layout rules and listeners set below are therefore not carried into a different
        // token's card.
        holder.setIsRecyclable(false);
        // Without an account nothing is filled, so the row keeps what the inflated layout shows.
        if (account == null) {
            return;
        }
        if (mTokenList != null && mTokenList.size() != 0) {
            mToken = mTokenList.get(position);
        }
        if (mToken == null) {
            return;
        }

        // Card background, margin and height depend on the item's position in the list
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.innerLayout.getLayoutParams();
        ViewGroup.LayoutParams outLayoutParams = holder.rootView.getLayoutParams();
        int resBackground;
        // The single-row case is tested first, so a lone token gets its own 100dp card with a 28dp
        // top margin rather than the first-row style. With three rows, position 0 takes shadow1 at
        // 85dp, position 1 takes shadow2 centred at 75dp, and position 2 takes shadow3 at 94dp.
        if (mTokenList.size() == 1) {
            resBackground = R.drawable.ripple_shadow0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DensityUtils.dp2px(context, 28);
            outLayoutParams.height = DensityUtils.dp2px(context, 100);
        } else if (position == 0) {
            resBackground = R.drawable.ripple_shadow1;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DensityUtils.dp2px(context, 28);
            outLayoutParams.height = DensityUtils.dp2px(context, 85);
        } else if (position == mTokenList.size() - 1) {
            resBackground = R.drawable.ripple_shadow3;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DensityUtils.dp2px(context, 24);
            outLayoutParams.height = DensityUtils.dp2px(context, 94);
        } else {
            resBackground = R.drawable.ripple_shadow2;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = DensityUtils.dp2px(context, 0);
            outLayoutParams.height = DensityUtils.dp2px(context, 75);
        }
        holder.innerLayout.setLayoutParams(layoutParams);
        holder.rootView.setBackgroundResource(resBackground);
        holder.rootView.setLayoutParams(outLayoutParams);

        // Load the logo resized to the 28dp icon size
        if (!TextUtils.isEmpty(mToken.logoUrl)) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(mToken.logoUrl))
                    .setResizeOptions(new ResizeOptions(DensityUtils.dp2px(context, 28), DensityUtils.dp2px(context, 28)))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.ivLogo.getController())
                    .build();
            holder.ivLogo.setController(controller);
        }
        // type chooses the row form: 0 shows a TRX row valued from totalBalance, 3 shows a
        // countdown block instead of count and price, and any other value shows an ordinary token.
        switch (mToken.type) {
            case 0: {
                setAssetPriceCountVisible(holder, View.VISIBLE);
                holder.llIeo.setVisibility(View.GONE);
                holder.assetsName.setVisibility(View.VISIBLE);
                holder.assetsName.setText(TRX_STR);
                holder.ivLogo.setImageResource(R.mipmap.trx);
                holder.assetsCount.setText(mNumberFormat.format(mToken.totalBalance));
                holder.assetsPrice.setVisibility(View.VISIBLE);
                // The value text is the approximate sign, the currency code and formatNumber3 of
                // unit price times balance. For example, a price of 0.5 and a balance of 200 gives
                // "≈USD" followed by formatNumber3(100.0).
                holder.assetsPrice.setText(new StringBuilder().append(APPROXIMATE)
                        .append(SpAPI.THIS.isUsdPrice() ? USD_STR : CNY_STR).append(StringTronUtil.formatNumber3(mPriceUsdOrCny * (mToken.totalBalance))).toString());
                // A token whose id equals the shield token id, compared as text, is relabelled TRZ
                // and shows its sub name. A negative totalBalance then replaces the count with a
                // dash placeholder and hides the value.
                if (mToken != null && mToken.id != null && mToken.id.equals("" + ShieldBlcokManager.newInstance().getTokenId())) {
                    holder.assetsSubName.setVisibility(View.VISIBLE);
                    holder.assetsName.setText(TRZ_STR);
                    if (mToken.totalBalance < 0) {
                        holder.assetsPrice.setVisibility(View.GONE);
                        holder.assetsCount.setText("-  -");
                    } else {
                        holder.assetsPrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.assetsSubName.setVisibility(View.GONE);
                    holder.assetsPrice.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 3: {
                // Countdown rows hide count and price and show the llIeo block instead.
                setAssetPriceCountVisible(holder, View.GONE);
                holder.llIeo.setVisibility(View.VISIBLE);
                holder.assetsName.setVisibility(View.VISIBLE);
                holder.assetsName.setText(mToken.shortName);
                if (TextUtils.isEmpty(mToken.logoUrl)) {
                    holder.ivLogo.setImageResource(R.mipmap.ic_token_default);
                } else {
                    holder.ivLogo.setImageURI(mToken.logoUrl);
                }
                // A positive time in seconds shows the countdown in ll1; zero or less shows ll2.
                // toHhmmss therefore only receives positive input here.
                if (mToken.time > 0) {
                    holder.ll1.setVisibility(View.VISIBLE);
                    holder.ll2.setVisibility(View.GONE);
                    String[] times = toHhmmss(mToken.time);
                    int day = Integer.parseInt(times[0]);
                    String formatString;
                    // The day count picks the string: havetime3 for under one day, havetime with
                    // the day for exactly one, and havetime2 with the day for more.
                    if (day == 0) {
                        formatString = String.format(context.getResources().getString(R.string.havetime3));
                    } else if (day == 1) {
                        formatString = String.format(context.getResources().getString(R.string.havetime), times[0]);
                    } else {
                        formatString = String.format(context.getResources().getString(R.string.havetime2), times[0]);
                    }
                    holder.tvJkq.setText(formatString);
                    holder.tvH.setText(times[1]);
                    holder.tvM.setText(times[2]);
                    holder.tvS.setText(times[3]);
                } else {
                    holder.ll1.setVisibility(View.GONE);
                    holder.ll2.setVisibility(View.VISIBLE);
                }
            }
            break;
            default: {
                setAssetPriceCountVisible(holder, View.VISIBLE);
                holder.llIeo.setVisibility(View.GONE);
                holder.assetsName.setVisibility(View.VISIBLE);
                // An empty shortName falls back to the full name; shortName itself must be
                // non-null here.
                holder.assetsName.setText(mToken.shortName.equals("") ? mToken.name : mToken.shortName);
                if (mToken != null && mToken.id != null && mToken.id.equals("" + ShieldBlcokManager.newInstance().getTokenId())) {
                    holder.assetsSubName.setVisibility(View.VISIBLE);
                    holder.assetsName.setText(TRZ_STR);
                    // These params position the count line. CENTER_VERTICAL is added whenever the
                    // value line is hidden, so the count sits in the middle of the card.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.assetsCount.getLayoutParams();
                    // For the shield token the value comes from trxCount rather than the balance,
                    // and a price of exactly 0.0 hides it.
                    if (mToken.price == 0.0) {
                        holder.assetsPrice.setVisibility(View.GONE);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                    } else {
                        holder.assetsPrice.setVisibility(View.VISIBLE);
                        holder.assetsPrice.setText(new StringBuilder().append(APPROXIMATE)
                                .append(SpAPI.THIS.isUsdPrice() ? USD_STR : CNY_STR).append(StringTronUtil.formatNumber3(mPriceUsdOrCny * mToken.trxCount)).toString());
                    }
                    if (mToken.totalBalance < 0) {
                        holder.assetsCount.setText("-  -");
                        holder.assetsPrice.setVisibility(View.GONE);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                    } else {
                        holder.assetsCount.setText(mNumberFormat.format(mToken.totalBalance));
                    }
                    holder.ivLogo.setImageResource(R.mipmap.ic_trz);
                } else {
                    holder.assetsSubName.setVisibility(View.GONE);
                    holder.assetsPrice.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mToken.logoUrl)) {
                        holder.ivLogo.setImageResource(R.mipmap.ic_token_default);
                    } else {

                        holder.ivLogo.setImageURI(mToken.logoUrl);
                    }
                    // Ordinary tokens show balance, not totalBalance, as their count.
                    holder.assetsCount.setText(mNumberFormat.format(mToken.balance));
                    holder.assetsPrice.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.assetsCount.getLayoutParams();
                    // A token with price 0.0 shows only its count, centred. Otherwise the value
                    // line is filled from trxCount times the unit price.
                    if (mToken.price == 0.0) {
                        holder.assetsPrice.setVisibility(View.GONE);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP);
                        holder.assetsPrice.setVisibility(View.VISIBLE);
                        holder.assetsPrice.setText(new StringBuilder().append(APPROXIMATE)
                                .append(SpAPI.THIS.isUsdPrice() ? USD_STR : CNY_STR).append(StringTronUtil.formatNumber3(mPriceUsdOrCny * mToken.trxCount)).toString());
                    }
                }
            }
            break;
        }

        // Only isOfficial equal to 1 shows the renzhengView badge.
        if (mToken != null && mToken.isOfficial == 1) {
            holder.renzhengView.setVisibility(View.VISIBLE);
        } else {
            holder.renzhengView.setVisibility(View.GONE);
        }

        if (mToken != null) {
            // The earnings line needs both the token's inActivity flag and TronConfig.hasNet;
            // without either it is hidden.
            if (mToken.inActivity && TronConfig.hasNet) {
                holder.llYearstodayEarning.setVisibility(View.VISIBLE);
                String text;
                if (mToken.precision == 0) {
                    text = String.format(context.getResources().getString(R.string.usdt_yesterday_earnings), mNumberFormat.format(mToken.yesterdayEarnings));
                } else {
                    // Earnings are held in the token's smallest unit. With precision 6, 1500000
                    // becomes 1.5 before formatNumber3, while precision 0 uses the raw value with
                    // the six-digit format.
                    double scale = Math.pow(10, mToken.precision);
                    text = String.format(context.getResources().getString(R.string.usdt_yesterday_earnings), StringTronUtil.formatNumber3(mToken.yesterdayEarnings / scale));
                }
                holder.tvUsdtEarning.setText(text);
            } else {
                holder.llYearstodayEarning.setVisibility(View.GONE);
            }

            if (mToken.isUsdt()) {
                holder.howGetLayout.setVisibility(View.VISIBLE);
                // Widens the tap area of the how-get view by 10 on each side before its click
                // handler is attached.
                TouchDelegateUtils.expandViewTouchDelegate(holder.howGetLayout, 10, 10, 10, 10);
                holder.howGetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIUtils.toHowGetUsdt(context);
                    }
                });
            } else {
                holder.howGetLayout.setVisibility(View.GONE);
            }

            // The handler reads mOnItemClickListener when tapped, not when bound, so a listener
            // set later still reaches rows already bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any row is tapped; a null listener throws
                    // here. The position is the row's current one, as rows moved by a diff are not
                    // rebound.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Count and value always switch visibility together through this helper.
     */
    private void setAssetPriceCountVisible(ViewHolder viewHolder, int flag) {
        viewHolder.assetsCount.setVisibility(flag);
        viewHolder.assetsPrice.setVisibility(flag);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows rather than an error.
        return mTokenList == null ? 0 : mTokenList.size();
    }

    /**
     * Takes a new account and data. The unit price is refreshed only when the data carries a
     * price; otherwise the previous one stays.
     */
    public void notifyData(Protocol.Account account, AssetsHomeData token, int position) {
        this.account = account;
        if (token != null && token.price != null) {
            mPriceUsdOrCny = SpAPI.THIS.isUsdPrice() ? token.price.priceUSD : token.price.priceCny;
        }
        // Without old data the list is swapped and every row is rebound at once, with no item
        // animations.
        if (oldData == null) {
            Log.w("whs", "InnerAdapter: oldData = null");
            if (token != null) {
                mTokenList = token.token;
            }
            notifyDataSetChanged();
        } else {
            // The diff runs from the shown list to token.token. token must be non-null in this
            // branch.
            AssetsDiffCallback callback = new AssetsDiffCallback();
            // The callback compares the shown list with the new one, and mTokenList is swapped
            // only after the updates are dispatched.
            callback.setDataPair(mTokenList, token.token);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            diffResult.dispatchUpdatesTo(this);
            mTokenList = token.token;
        }
    }

    /**
     * Holds the views of one token card. The binding class fills these fields by id and clears
     * them on unbind.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.iv_logo)
        SimpleDraweeView ivLogo;
        @BindView(R.id.assets_name)
        TextView assetsName;
        @BindView(R.id.assets_sub_name)
        TextView assetsSubName;
        @BindView(R.id.assets_count)
        TextView assetsCount;
        @BindView(R.id.assets_price)
        TextView assetsPrice;
        @BindView(R.id.iv_renzheng)
        View renzhengView;
        @BindView(R.id.ll_ieo)
        LinearLayout llIeo;
        @BindView(R.id.ll_1)
        LinearLayout ll1;
        @BindView(R.id.ll_2)
        LinearLayout ll2;
        @BindView(R.id.tv_h)
        TextView tvH;
        @BindView(R.id.tv_m)
        TextView tvM;
        @BindView(R.id.tv_s)
        TextView tvS;
        @BindView(R.id.tv_jkq)
        TextView tvJkq;
        @BindView(R.id.tv_usdt_earning)
        TextView tvUsdtEarning;
        @BindView(R.id.ll_yearstoday_earning)
        LinearLayout llYearstodayEarning;
        @BindView(R.id.rl_main)
        View rootView;
        @BindView(R.id.rl_inner)
        View innerLayout;
        @BindView(R.id.ll_how_get)
        View howGetLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped row view and its adapter position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Splits a count of seconds into days and zero-padded hours, minutes and seconds. For 90061,
     * subtracting 86400 leaves 3661, which is one hour plus 61 seconds, so the result is {"1",
     * "01", "01", "01"}. Days are not padded and may have any number of digits.
     */
    public String[] toHhmmss(int seconds) {
        String[] result = new String[4];
        int secondsOfDay = 60 * 60 * 24;
        int secondsOfHour = 60 * 60;
        int secondsOfMin = 60;
        // Each remainder feeds the next unit, so for non-negative input hours stay below 24 and
        // minutes and seconds stay below 60.
        int dayLeave = seconds % secondsOfDay;
        int hourLeave = dayLeave % secondsOfHour;
        int minLeave = hourLeave % secondsOfMin;
        int day = seconds / secondsOfDay;
        int hour = dayLeave / secondsOfHour;
        int min = hourLeave / secondsOfMin;
        int sec = minLeave;

        String dayStr = day + "";
        // Only values 0 to 9 get a leading zero; a negative value would print unpadded with its
        // sign.
        String hourStr = (hour >= 0 && hour < 10) ? ("0" + hour) : ("" + hour);
        String minStr = (min >= 0 && min < 10) ? ("0" + min) : ("" + min);
        String secStr = (sec >= 0 && sec < 10) ? ("0" + sec) : ("" + sec);
        result[0] = dayStr;
        result[1] = hourStr;
        result[2] = minStr;
        result[3] = secStr;
        return result;
    }
}
