/*
 * A BaseQuickAdapter that lists witness rows for search and selection. notifyData either appends a
 * page to its own mWitnessesList or replaces it, then passes that list to setNewData.
 * notifySearchingSort later reorders the same list in place. Each row shows the real-time ranking,
 * a display name (with the search constraint highlighted when filtering is on), the vote count,
 * the user's own vote looked up by address in mVotes, and a yield from ProfitCalculator cut to two
 * decimals. The row background is chosen from the row's place in mWitnessesList. notifyAccount
 * replaces the account and vote map and redraws every row.
 */
package com.velrarex.wallet.business.tabassets.vote.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.vote.WitnessOutput;
import com.velrarex.wallet.business.tabassets.vote.util.ProfitCalculator;
import com.velrarex.wallet.customview.CustomLoadMoreView;
import com.velrarex.wallet.utils.UIUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.velrarex.protos.Protocol;

public class SRSearchResultAdapter extends BaseQuickAdapter<WitnessOutput.DataBean, SRSearchResultAdapter.SearchHolder> {

    private List<WitnessOutput.DataBean> mWitnessesList;
    private HashMap<String, String> mVotes;
    private long allVoteCount;
    private String constraint;
    private WitnessOutput witnessOutput;
    private String selectAddress;
    private Protocol.Account account;
    private boolean showFilter;
    private Context mContext;

    public SRSearchResultAdapter(Context mContext, ItemCallback callbackRef,
                                 List<WitnessOutput.DataBean> data) {
        super(R.layout.item_new_vote_content, data);
        this.mContext = mContext;
        this.mVotes = new HashMap<>();
        this.mWitnessesList = new ArrayList<>();
        witnessOutput = new WitnessOutput();
        setLoadMoreView(new CustomLoadMoreView());
    }

    @Override
    protected void convert(SearchHolder holder, WitnessOutput.DataBean item) {
        holder.bind(item, holder.getAdapterPosition());
        // Registers the ranking text as a child-click target, so taps on it reach the adapter's
        // item-child-click listener.
        holder.addOnClickListener(R.id.id);
    }

    public void notifyAddressChange(String address) {
        selectAddress = address;
    }

    /**
     * Highlights only the first case-insensitive match. For example, constraint "ab" on "xAbc"
     * gives index 1, so the span covers characters 1 to 3.
     */
    private SpannableString getSpannableFilterString(String content) {
        // With no constraint or no text, the content is returned unstyled.
        if (TextUtils.isEmpty(constraint) || TextUtils.isEmpty(content)) {
            return new SpannableString(content);
        }

        int index = content.toLowerCase().indexOf(constraint.toLowerCase());

        if (index < 0) {
            return new SpannableString(content);
        }
        int length = constraint.length();
        SpannableString nameSpannableString = new SpannableString(content);
        nameSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_13)),
                index, length + index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return nameSpannableString;
    }

    public void notifyAccount(Protocol.Account account, HashMap<String, String> map) {
        this.account = account;
        this.mVotes = map;
        notifyDataSetChanged();
    }


    public void notifyData(Protocol.Account account, List<WitnessOutput.DataBean> output,
                           HashMap<String, String> votes, long allVoteCount, boolean clearData, boolean filter, String constraint) {
        // These are set before setNewData so that rows rebinding during the refresh already see
        // the new account, filter flag and constraint.
        this.account = account;
        this.showFilter = filter;
        this.constraint = constraint;

        // Without clearData the new page is inserted at the current end, so 20 existing rows plus
        // 10 new ones leaves 30. With clearData the old rows are removed and announced first, then
        // the new rows go in at index 0.
        int startPos = mWitnessesList.size();
        if (clearData && startPos > 0) {
            mWitnessesList.clear();
            notifyItemRangeRemoved(0, startPos);
            startPos = 0;
        }
        mWitnessesList.addAll(startPos, output);
        witnessOutput.setData(mWitnessesList);
        // Total holds only the size of this batch (10 in the example above), not the combined list
        // size.
        witnessOutput.setTotal(output.size());
        this.mVotes = votes;
        this.allVoteCount = allVoteCount;
        setNewData(mWitnessesList);


    }

    public void notifySearchingSort(Comparator<WitnessOutput.DataBean> comparator) {
        if (mWitnessesList.isEmpty()) {
            return;
        }
        // Sorts the backing list in place, then asks every row to rebind in its new order.
        Collections.sort(mWitnessesList, comparator);
        notifyItemRangeChanged(0, mWitnessesList.size());

    }

    public interface ItemCallback {
        void onItemSelected(TokenBean token, int position);

        void onItemClicked(TokenBean token, int position);

    }

    class SearchHolder extends BaseViewHolder {
        @BindView(R.id.id)
        TextView id;
        @BindView(R.id.tv_person_name)
        TextView tvPersonName;
        @BindView(R.id.vote_count)
        TextView voteCount;
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.tv_my_vote)
        TextView tvMyVote;
        @BindView(R.id.rl_my_vote)
        View RlMyVote;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.tv_yield)
        TextView tvYield;
        @BindView(R.id.tv_voted)
        TextView tvVoted;

        public SearchHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(WitnessOutput.DataBean item, int position) {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            if (item != null) {
                boolean voted = false;
                // A ranking of 5 is shown as "NO.5".
                id.setText(String.format("NO.%s", String.valueOf(item.getRealTimeRanking())));
                // The name falls back to the URL, then to the address. If all three are empty, the
                // name shows as an empty string.
                String witnessName = "";
                if (!TextUtils.isEmpty(item.getName())) {
                    witnessName = item.getName();
                } else if(!TextUtils.isEmpty(item.getUrl())){
                    witnessName = item.getUrl();
                } else if(!TextUtils.isEmpty(item.getAddress())){
                    witnessName = item.getAddress();
                }

                if (!showFilter) {
                    tvPersonName.setText(witnessName);
                } else {
                    tvPersonName.setText(getSpannableFilterString(witnessName));
                }
                voteCount.setText(numberFormat.format(item.getRealTimeVotes()));

                // The my-vote row is shown only when the vote map is non-empty and has a non-empty
                // entry for this witness's address. Otherwise it is hidden and the row counts as
                // not voted.
                if (mVotes != null && mVotes.size() != 0) {
                    RlMyVote.setVisibility(View.VISIBLE);
                    String myVoteCount = mVotes.get(item.getAddress());
                    if (!TextUtils.isEmpty(myVoteCount)) {
                        voted = true;
                        tvVoted.setText(R.string.voted);
                        tvMyVote.setText(mVotes.get(item.getAddress()));
                    } else {
                        RlMyVote.setVisibility(View.GONE);
                        voted = false;
                    }

                } else {
                    RlMyVote.setVisibility(View.GONE);
                    voted = false;
                }
                double witnessProfit = ProfitCalculator.getWitnessProfit(allVoteCount, item);
                // Keeps two decimals by flooring, not rounding. For example, 12.3456 becomes
                // 1234.56, floors to 1234, and is shown as 12.34 followed by a tab and "%".
                double yieldPercent = Math.floor(witnessProfit * 100) / 100;
                tvYield.setText(yieldPercent + "\t" + "%");
                setBackground(voted);
            }
        }

        private void setBackground(boolean voted) {
            // Nothing is styled when the adapter reports no items.
            if (getItemCount() <= 0) {
                return;
            }
            int topPadding;
            int bottomPadding;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
            // The arrow sits lower (16dp) on voted rows, which show the extra my-vote line, and
            // uses -1dp otherwise.
            layoutParams.topMargin = UIUtils.dip2px(voted ? 16 : -1);
            // A lone row gets shadow0 with padding 10/30. With 3 rows, position 0 gets shadow1
            // with 10/20, position 1 gets shadow2 with 0/20, and position 2 gets shadow3 with
            // 0/50.
            if (mWitnessesList.size() == 1) {
                root.setBackgroundResource(R.mipmap.add_shadow0);
                topPadding = UIUtils.dip2px(10);
                bottomPadding = UIUtils.dip2px(30);
            } else {
                if (getAdapterPosition() == 0) {
                    root.setBackgroundResource(R.mipmap.add_shadow1);
                    topPadding = UIUtils.dip2px(10);
                    bottomPadding = UIUtils.dip2px(20);
                } else if (getAdapterPosition() == mWitnessesList.size() - 1) {
                    root.setBackgroundResource(R.mipmap.add_shadow3);
                    topPadding = 0;
                    bottomPadding = UIUtils.dip2px(50);
                } else {
                    root.setBackgroundResource(R.mipmap.add_shadow2);
                    topPadding = 0;
                    bottomPadding = UIUtils.dip2px(20);
                }
            }
            root.setPadding(0, topPadding, 0, bottomPadding);
        }
    }
}
