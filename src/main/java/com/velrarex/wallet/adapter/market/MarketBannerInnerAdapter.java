/*
 * A RecyclerView adapter for an endless banner: getItemCount reports Integer.MAX_VALUE, and every
 * position maps onto the real list by modulo, so the entries repeat in a cycle. notifyData swaps
 * in a new MarketBannerBean and redraws everything. Each NestedViewHolder fills its text views and
 * background image from one BannerData. On a tap it branches on the entry's type string: "0" opens
 * the entry's home URL in a web page after logging an analytics event picked by URL substring, and
 * "1" opens the vote screen for the currently selected wallet.
 */
package com.velrarex.wallet.adapter.market;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.StringTronUtil;
import com.velrarex.tron_base.frame.view.IToast;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.market.MarketBannerBean;
import com.velrarex.wallet.business.tabassets.vote.component.VoteMainActivity;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;
import com.velrarex.wallet.utils.AnalyticsHelper;

import java.util.List;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

public class MarketBannerInnerAdapter extends RecyclerView.Adapter
{
    private static final String TAG = "MarketBannerInnerAdapter";
    private MarketBannerBean mData;

    public void notifyData(MarketBannerBean data)
    {
        // A null update is ignored, so the banner keeps showing the previous data.
        if (data == null)
        {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied against the RecyclerView.
        return new NestedViewHolder(View.inflate(viewGroup.getContext(), R.layout.market_banner_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        // With no data, the holder keeps whatever it last showed, including its earlier click
        // listener.
        if (mData == null || mData.getData() == null)
        {
            LogUtils.w(TAG, "Banner view has no data !");
            return;
        }
        List<MarketBannerBean.BannerData> list = this.mData.getData();
        if (list.isEmpty())
        {
            LogUtils.d(TAG, "Banner view has empty data list!");
            return;
        }

        // The modulo turns the huge position range into a real index. With 3 entries, position 7
        // gives 7 % 3 = 1, the second entry.
        MarketBannerBean.BannerData bannerData = list.get(position % list.size());
        ((NestedViewHolder) viewHolder).bind(bannerData);
        // Resolves the item from the holder's current adapter position at click time rather than
        // the bound index, so a recycled holder still opens the card it shows. A tap before the
        // next layout after a refresh, with no position yet, is ignored.
        viewHolder.itemView.setOnClickListener(v ->
        {
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                ((NestedViewHolder) viewHolder).onClick(list.get(viewHolder.getAdapterPosition() % list.size()));
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // This makes the list effectively endless, so the banner can keep scrolling in either
        // direction. This only works because onBindViewHolder and the click handler wrap positions
        // with modulo.
        return Integer.MAX_VALUE;
    }

    static class NestedViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        TextView description;
        SimpleDraweeView bgImageView;
        TextView voteReward;
        TextView action;
        TextView tvYield;

        NestedViewHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.content_desc);
            voteReward = itemView.findViewById(R.id.tv_percent);
            action = itemView.findViewById(R.id.tv_vote);
            bgImageView = itemView.findViewById(R.id.background_image);
            tvYield = itemView.findViewById(R.id.tv_yield);
        }

        void bind(MarketBannerBean.BannerData data)
        {
            title.setText(data.getTitle());
            // The description may hold literal backslash-n pairs, and these are turned into real
            // line breaks before display.
            description.setText(data.getDescribe().replace("\\n", "\n"));
            voteReward.setText(data.getVote_reward());
            action.setText(data.getButton_text());
            bgImageView.setImageURI(data.getIcon());
            tvYield.setText(data.getYield());
        }

        void onClick(MarketBannerBean.BannerData data)
        {
            // Only "0" and "1" are acted on. Any other type, including null, does nothing on tap.
            String type = data.getType();
            if (TextUtils.equals(type, "0")) // 外链
            {
                String homeUrl = data.getHome_url();
                // An empty link shows a try-later toast instead of opening a blank page.
                if (StringTronUtil.isNullOrEmpty(homeUrl))
                {
                    IToast.getIToast().show(R.string.try_later);
                } else
                {
                    // "just" is checked first, so a URL that contains both substrings logs
                    // market-swap_22.
                    if (homeUrl.contains("just"))
                    {
                        AnalyticsHelper.logEvent("market-swap_22");
                    } else if (homeUrl.contains("sun"))
                    {
                        AnalyticsHelper.logEvent("market-swap_23");
                    }
                    CommonWebActivityV3.start(itemView.getContext(), homeUrl, data.getTitle(), 1, true);
                }
            } else if (TextUtils.equals(type, "1")) // 投票
            {
                AnalyticsHelper.logEvent("market-swap_21");
                // The vote screen receives the selected wallet's address and name.
                Wallet wallet = WalletUtils.getSelectedWallet();
                VoteMainActivity.start(itemView.getContext(), null, false, wallet.getAddress(), wallet.getWalletName(), null);
            }
        }
    }

}
