/*
 * Shows a three-row RecyclerView in which each row's holder displays a whole list rather than one
 * item. Row 0 holds the added tokens, which are loaded from the database when the adapter is
 * built. Row 1 is a title, and row 2 holds the unadded tokens. getItemViewType maps each position
 * to a type, and onCreateViewHolder keeps a reference to each holder it creates, so notifyUnAdded
 * can show or hide the title directly. notifyAdded and notifyUnAdded replace or extend their list
 * and refresh only their own row.
 */
package com.velrarex.wallet.adapter.asset;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.holder.AddAssetsAddedHolder;
import com.velrarex.wallet.adapter.holder.AddAssetsMoreTitleHolder;
import com.velrarex.wallet.adapter.holder.AddAssetsUnAddHolder;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.db.dao.DaoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List whose rows are fixed slots: position 0 shows added tokens, 1 the "more" title, 2
 * the unadded tokens. Each holder binds a whole list itself instead of one item per row.
 */
public class AddAssetsOutAdapter extends RecyclerView.Adapter {
    private static final String TAG = "AddAssetsOutAdapter";
    private static final int TYPE_MORE_TITLE = 0x02;
    private static final int TYPE_MORE_CONTENT = 0x03;
    private static final int TYPE_ADDED_CONTENT = 0x01;
    private static final int TYPE_SEARCH_HEAD = 0x00;
    public Context mContext;
    private List<TokenBean> mAddedTokens;
    private List<UnAddedTokenBean> mUnAddTokens;
    private AddAssetsMoreTitleHolder mMoreTitleHolder;
    private AddAssetsUnAddHolder mAssetsViewUnAddHolder;
    private int mOffset;
    private AddAssetsAddedHolder mAddedAssetsHolder;

    public AddAssetsOutAdapter(Context context, List<UnAddedTokenBean> tokens) {
        this.mContext = context;
        // The added tokens come from a query over all stored TokenBean rows, not from the caller;
        // only notifyAdded replaces them later.
        this.mAddedTokens = DaoUtils.getInstance(context).QueryAll(TokenBean.class);
        // The caller's list is kept by reference, so the clear and addAll in notifyUnAdded change
        // that same list object.
        this.mUnAddTokens = tokens;
    }


    /**
     * Starts with an empty unadded list, which notifyUnAdded fills.
     */
    public AddAssetsOutAdapter(Context context) {
        this.mContext = context;
        this.mAddedTokens = DaoUtils.getInstance(context).QueryAll(TokenBean.class);
        this.mUnAddTokens = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 to 3 arrive here, because getItemCount is 3 and getItemViewType maps
        // positions 0, 1 and 2 to those types.
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_ADDED_CONTENT:
                // Each holder field keeps the most recently created holder of its type, which the
                // notify methods use.
                mAddedAssetsHolder = new AddAssetsAddedHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assets_added_recyclerview, null), mContext);
                holder = mAddedAssetsHolder;
                break;
            case TYPE_MORE_TITLE:
                mMoreTitleHolder = new AddAssetsMoreTitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_addassets_more_title, parent, false), mContext);
                holder = mMoreTitleHolder;
                break;
            case TYPE_MORE_CONTENT:
                mAssetsViewUnAddHolder = new AddAssetsUnAddHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assets_unadded_recyclerview, null), mContext);
                holder = mAssetsViewUnAddHolder;
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //TODO  不要修改为 position的方式
        if (holder instanceof AddAssetsUnAddHolder) {
            // The holder's class decides what is bound, not the position; the title holder gets
            // nothing here.
            Log.d(TAG, "onBindViewHolder, size" + mUnAddTokens.size() + " ,mOffset" + mOffset);
            ((AddAssetsUnAddHolder) holder).bindHolder(mUnAddTokens, mOffset);
        } else if (holder instanceof AddAssetsAddedHolder) {
            ((AddAssetsAddedHolder) holder).bindHolder(mAddedTokens);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = TYPE_ADDED_CONTENT;
                break;
            case 1:
                viewType = TYPE_MORE_TITLE;
                break;

            case 2:
                viewType = TYPE_MORE_CONTENT;
                break;
            default:
                // This case is never reached while the count stays at 3; for any other position
                // super returns 0.
                viewType = super.getItemViewType(position);
                break;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // The three fixed slots: added tokens, the title and the unadded tokens.
        return 3;
    }


    /**
     * Swaps the list reference and rebinds row 0 only.
     */
    public void notifyAdded(List<TokenBean> tokens) {
        this.mAddedTokens = tokens;
        notifyItemChanged(0);
    }


    public void notifyUnAdded(List<UnAddedTokenBean> tokens, int offset) {
        // An offset of 0 starts a fresh load. For example, offset 0 with 20 tokens gives a list of
        // 20; a later call with offset 20 and 20 more gives 40, and row 2 is rebound with mOffset
        // 20.
        if (offset == 0) {
            this.mUnAddTokens.clear();
        }
        if (tokens.size() > 0) {
            LogUtils.d(TAG, "tokens.id:" + tokens.get(0).getId() + " ,mOffset" + offset);
            this.mUnAddTokens.addAll(tokens);
            LogUtils.d(TAG, "mUnAddTokens.size:" + mUnAddTokens.size() + " ,mOffset" + offset);
        }
        // The title holder exists only after row 1 has been created; until then its visibility is
        // left as inflated.
        if (mMoreTitleHolder != null && mMoreTitleHolder.itemView != null) {
            if (mUnAddTokens.size() == 0) {
                mMoreTitleHolder.itemView.setVisibility(View.GONE);
            } else {
                mMoreTitleHolder.itemView.setVisibility(View.VISIBLE);
            }
        }
        // The stored offset is handed to the unadded holder when row 2 is rebound by the next
        // line.
        this.mOffset = offset;
        LogUtils.d(TAG, "mUnAddTokens.size" + mUnAddTokens.size() + " ,mOffset" + offset);
        notifyItemChanged(2);
    }

    /**
     * Rebinds all three rows, including the database-loaded added list as it currently stands.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }
}
