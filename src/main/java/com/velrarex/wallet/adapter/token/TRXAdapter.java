/*
 * A two-row list for a token: row 0 is a header holder showing the token, and row 1 is a bottom
 * holder showing four transaction-history lists, each with its total. The adapter keeps the latest
 * holder of each row so callers can push token updates, failures, bottom flags and teardown
 * straight into them. Transaction lists are cached in fields and handed to the bottom holder each
 * time it binds. Updating a list stores it and then requests a payload change of row 1.
 */
package com.velrarex.wallet.adapter.token;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.holder.TRXBottomHolder;
import com.velrarex.wallet.adapter.holder.TRXHeaderHolder;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;
import com.velrarex.wallet.customview.NoScrollViewPager;
import com.velrarex.wallet.interfaces.OnSeletedListener;

import java.util.List;

@Deprecated
public class TRXAdapter extends RecyclerView.Adapter {
    /**
     * Type values returned by getItemViewType: position 0 maps to TYPE_HEADER and position 1 to
     * TYPE_BOTTOM.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_BOTTOM = 2;

    private OnSeletedListener onSeletedListener;

    private TokenBean token;
    private String isTrx;
    private boolean isMapping = false;
    private List<TransactionHistoryBean> allList;
    private int allTotal;
    private List<TransactionHistoryBean> receiveList;
    private int receiveTotal;
    private List<TransactionHistoryBean> sentList;
    private int sentTotal;
    private List<TransactionHistoryBean> dwList;
    private int dwTotal;
    /**
     * The holders last created by onCreateViewHolder; they stay null until the RecyclerView has
     * created that row, so every method that forwards to them checks for null first.
     */
    private TRXHeaderHolder trxHeaderHolder;
    private TRXBottomHolder trxBottomHolder;
    protected Context mContext;
    private double mPriceUsdOrCny;

    public TRXHeaderHolder getTrxHeaderHolder() {
        return trxHeaderHolder;
    }

    public TRXAdapter(Context mContext, String isTrx, TokenBean token
            , double mPriceUsdOrCny, boolean isMapping) {
        this.mContext = mContext;
        this.isTrx = isTrx;
        this.token = token;
        this.mPriceUsdOrCny = mPriceUsdOrCny;
        this.isMapping = isMapping;
    }

    public void setOnSeletedListener(OnSeletedListener onSeletedListener) {
        this.onSeletedListener = onSeletedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                trxHeaderHolder = new TRXHeaderHolder(LayoutInflater.
                        from(parent.getContext()).inflate(R.layout.item_transfer_top, parent, false)
                        , mContext, isTrx, token, parent, mPriceUsdOrCny);
                return trxHeaderHolder;
            case TYPE_BOTTOM:
                trxBottomHolder = new TRXBottomHolder(LayoutInflater.
                        from(parent.getContext()).inflate(R.layout.item_transfer_center, parent, false)
                        , mContext, onSeletedListener, isTrx, isMapping, token);
                return trxBottomHolder;
        }
        // Other view types yield null; getItemViewType only produces the two handled types for the
        // two positions getItemCount reports.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bottom row receives whatever lists and totals notifyData last stored; before any
        // list arrives these are null and zero.
        if (holder instanceof TRXBottomHolder) {
            ((TRXBottomHolder) holder).bindHolder(allList, allTotal, receiveList
                    , receiveTotal, sentList, sentTotal, dwList, dwTotal, isTrx);
        } else if (holder instanceof TRXHeaderHolder) {
            ((TRXHeaderHolder) holder).refreshView();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_HEADER;
            case 1:
                return TYPE_BOTTOM;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Returns null until the bottom row has been created.
     */
    public NoScrollViewPager getVp() {
        return trxBottomHolder == null ? null : trxBottomHolder.getmViewPager();
    }

    /**
     * The header is updated directly rather than through a RecyclerView notify; with no header yet
     * only the field changes, and onCreateViewHolder later passes this newer token to the holder
     * it builds.
     */
    public void notifyData(TokenBean mTokenBean) {
        this.token = mTokenBean;
        if (getTrxHeaderHolder() != null) {
            getTrxHeaderHolder().update(token, isTrx);
            getTrxHeaderHolder().bindHolder();
        }
    }

    /**
     * Each list, with its total, is replaced only when it is non-null, so a null argument keeps
     * the previous list and total. Every replaced list issues its own payload change on position
     * 1; passing all four lists notifies the same row four times.
     */
    public void notifyData(List<TransactionHistoryBean> allList, int allTotal
            , List<TransactionHistoryBean> receiveList, int receiveTotal
            , List<TransactionHistoryBean> sentList, int sentTotal
            , List<TransactionHistoryBean> dwList, int dwTotal, String isTrx) {

        // Stored even when every list is null, and used at the next bind of the bottom row.
        this.isTrx = isTrx;

        if (allList != null) {
            this.allList = allList;
            this.allTotal = allTotal;
            notifyItemChanged(1, "1111");
        }

        if (receiveList != null) {
            this.receiveList = receiveList;
            this.receiveTotal = receiveTotal;
            notifyItemChanged(1, "1112");
        }

        if (sentList != null) {
            this.sentList = sentList;
            this.sentTotal = sentTotal;
            notifyItemChanged(1, "1113");
        }

        if (dwList != null) {
            this.dwList = dwList;
            this.dwTotal = dwTotal;
            notifyItemChanged(1, "1114");
        }

    }

    /**
     * Forwards teardown to whichever holders have been created.
     */
    public void onDestroy(){
        if (trxHeaderHolder != null)
            trxHeaderHolder.onDestroy();
        if (trxBottomHolder != null)
            trxBottomHolder.onDestroy();
    }

    public void onFail() {
        if (trxBottomHolder != null)
            trxBottomHolder.onFail();
    }

    /**
     * Has no effect before the bottom row exists; the flag is not stored for later.
     */
    public void setBottom(boolean isBottom, int position) {
        if (trxBottomHolder != null) {
            trxBottomHolder.setIsBottom(isBottom, position);
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at two rows, header and bottom.
        return 2;
    }
}
