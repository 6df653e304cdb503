/*
 * Drives the wallet's asset home list in a RecyclerView: a header row, an energy/bandwidth row and
 * an asset/collection tab, then either token rows or NFT collection rows, with placeholder rows
 * while the chosen list is empty and a footer on the last row. init stores the wallet, account and
 * resource message and sets the row offset that maps adapter positions to list indexes.
 * notifyData, notifyAccountAndNet and notifyCollectionData feed in new data, and updateUI switches
 * which list is shown and redraws every row. getItemCount and getItemViewType must agree on this
 * layout, and onBindViewHolder maps positions back with the same offset. For a shielded wallet the
 * energy row and tab are dropped, so content starts at position 1.
 */
package com.velrarex.wallet.adapter.asset;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrarex.tron_base.frame.view.IToast;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.holder.AssetTabHolder;
import com.velrarex.wallet.adapter.holder.AssetsContentHolder;
import com.velrarex.wallet.adapter.holder.AssetsEnergyBrandwidthHolder;
import com.velrarex.wallet.adapter.holder.AssetsHeaderHolder;
import com.velrarex.wallet.adapter.holder.AssetsPlaceHolder;
import com.velrarex.wallet.adapter.holder.NftTokenViewHolder;
import com.velrarex.wallet.adapter.holder.NoMoreFooterHolder;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.nft.NftAssetOutput;
import com.velrarex.wallet.bean.nft.NftTokenBean;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.nft.NftTokenListActivity;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import org.velrarex.api.GrpcAPI;
import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.Wallet;

public class AssetsHomeAdapter extends RecyclerView.Adapter {

    /**
     * Selects which list the content rows show. It is passed to the tab holder so it can mark the
     * active tab, and getCurrentDataType returns it.
     */
    public static final int DATA_TYPE_ASSETS = 100;
    public static final int DATA_TYPE_COLLECTIONS = 101;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_INVALID (-1) marks positions outside the item count and gets a null holder.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_V_CONTENT = 2;
    private static final int TYPE_PLACEHOLDER = 3;
    /**
     * Rows added to the offset when the token list is empty outside test mode, e.g. 4 + 8 = 12
     * rows, all past the tab becoming placeholders.
     */
    private static final int DEFAULT_PLACE_HOLDER_COUNT = 8;
    /**
     * For empty collections the count is offset - 1 + 1, so with offset 4 only position 3 is a
     * placeholder.
     */
    private static final int DEFAULT_PLACE_HOLDER_COUNT_NFT = 1;
    private static final int TYPE_FOOTER = 9;
    private static final int TYPE_SHASTA = 4;
    private static final int TYPE_ENERGY_BRAND = 1;
    private static final int TYPE_INVALID = -1;
    private static final int TYPE_V_CONTENT_NFT = 5;
    private static final int TYPE_TAB = 10;

    public Context mContext;

    private AssetsHomeData mData;
    private Protocol.Account mAccount;
    private Wallet mWallet;

    /**
     * These fields hold the most recently created holder of each kind. getHeadView and the update
     * methods use the header holder and do nothing while it is null.
     */
    private AssetsHeaderHolder mHeaderViewHolder;
    private NoMoreFooterHolder mFooterViewHolder;
    private AssetsEnergyBrandwidthHolder mAssetsEnergyBrandwidthHolder;
    private int type = 0;
    private GrpcAPI.AccountResourceMessage mAccountNetMessage;
    private View.OnClickListener swapClickListener;
    private AssetsContentHolder assetsContentHolder;
    private AssetsPlaceHolder assetsPlaceHolder;
    private AssetTabHolder tabHolder;

    private AssetsDiffCallback diffCallback;
    /**
     * Passed to the header holder on each bind; notifyDataOfNewAssetsCount replaces it.
     */
    private int newAssetsCount;

    private boolean isShowSwitchNode = false;
    // use for init assets home ui
    private boolean isShowLoading = true;
    private int currentDataType = DATA_TYPE_ASSETS;

    /**
     * Only ever replaced by a non-null token list, so the isEmpty and size calls below can rely on
     * it.
     */
    private List<TokenBean> assetsData = new ArrayList<TokenBean>();
    private List<NftTokenBean> collectionData = new ArrayList<>();
    private int offset;

    /**
     * Calls init first, so offset is set before any count or view type is asked for.
     */
    public AssetsHomeAdapter(Context context, Protocol.Account account, Wallet wallet,
                             AssetsHomeData data, GrpcAPI.AccountResourceMessage message, int newAssetsCount) {
        this.mContext = context;
        this.newAssetsCount = newAssetsCount;
        init(wallet, account, message);
        if (data != null) {
            this.mData = AssetsHomeData.copy(data);
            // With a null token list assetsData stays the empty list.
            if (mData.token != null) {
                assetsData = mData.token;
            }
        }
    }

    @Override
    @Nonnull
    public RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent, int viewType) {
        ShastaViewHolder shastaViewHolder;
        RecyclerView.ViewHolder holder;
        // Each case inflates its own layout. The header holder is given the current switch-node
        // and loading flags when it is created.
        switch (viewType) {
            case TYPE_HEAD:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_header, parent, false);
                mHeaderViewHolder = new AssetsHeaderHolder(
                        view, mContext, isShowSwitchNode, isShowLoading);
                holder = mHeaderViewHolder;
                break;
            case TYPE_ENERGY_BRAND:
                View headView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_energy_brandwidth, parent, false);
                mAssetsEnergyBrandwidthHolder = new AssetsEnergyBrandwidthHolder(headView, mContext);
                holder = mAssetsEnergyBrandwidthHolder;
                break;
            case TYPE_V_CONTENT:
                View contentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_adapter, parent, false);
                assetsContentHolder = new AssetsContentHolder(contentView);
                holder = assetsContentHolder;
                break;
            case TYPE_PLACEHOLDER:
                View placeholderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_assets_placeholder, parent, false);
                assetsPlaceHolder = new AssetsPlaceHolder(placeholderView);
                holder = assetsPlaceHolder;
                break;
            case TYPE_SHASTA:
                View shastaView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recyclerview_assets, parent, false);
                shastaViewHolder = new ShastaViewHolder(shastaView);
                holder = shastaViewHolder;
                break;
            case TYPE_V_CONTENT_NFT:
                holder = new NftTokenViewHolder(parent.getContext());
                break;
            case TYPE_TAB:
                holder = new AssetTabHolder(parent.getContext());
                tabHolder = (AssetTabHolder) holder;
                break;
            case TYPE_FOOTER:
                View mFooterView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_footer_no_more, parent, false);
                mFooterViewHolder = new NoMoreFooterHolder(mFooterView, mContext);
                holder = mFooterViewHolder;
                break;
            // Unknown codes, including TYPE_INVALID, produce no holder.
            default:
                holder = null;
        }
        return holder;
    }

    /**
     * realPos is the content index worked out from the adapter position when the row is clicked.
     * Negative values are ignored: getAdapterPosition returning -1 with offset 4 gives -1 - 4 + 1
     * = -4.
     */
    private void onTokenItemClick(View v, int realPos, double price) {
        if (realPos >= 0) {
            if (currentDataType == DATA_TYPE_ASSETS) {
                // The shown rows: assetsData keeps them when a refresh has no token list.
                if(assetsData.size() > realPos){
                    // A negative balance means the token is still being processed, so a toast is
                    // shown instead of opening the detail page.
                    if(assetsData.get(realPos)!=null && assetsData.get(realPos).getBalance()<0){
                        IToast.getIToast().show(R.string.wait_to_finished);
                    }else {
                        TokenDetailActivity.start(mContext, assetsData.get(realPos), price);
                    }
                }
            } else {
                // For collections, the contract address is logged to analytics before the NFT list
                // opens for the wallet's address and that contract.
                Bundle data = new Bundle();
                data.putString("contract_address", collectionData.get(realPos).getContractAddress());
                FirebaseAnalytics.getInstance(mContext).logEvent("item_click_nft_collections", data);
                NftTokenListActivity.start(v.getContext(),
                        mWallet.getAddress(), collectionData.get(realPos).getContractAddress());
            }
        }
    }

    @Override
    public void onBindViewHolder(@Nonnull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_V_CONTENT) {
            if (mData != null) {
                // The price comes from mData.price in USD or CNY, following the saved preference.
                // A missing or zero value falls back to the price SpAPI has stored.
                double priceUsdOrCny = 0;
                if (mData != null && mData.price != null) {
                    if (SpAPI.THIS.isUsdPrice()) {
                        priceUsdOrCny = mData.price.priceUSD;
                    } else {
                        priceUsdOrCny = mData.price.priceCny;
                    }
                }
                if (priceUsdOrCny == 0) {
                    priceUsdOrCny = SpAPI.THIS.getPrice();
                }

                final double price = priceUsdOrCny;
                ((AssetsContentHolder) holder).bindHolder(mContext, assetsData, position - offset + 1, priceUsdOrCny);

                // The position is read again at click time, so the row opens the item it currently
                // shows rather than the one it was first bound to.
                holder.itemView.setOnClickListener(v -> onTokenItemClick(v, holder.getAdapterPosition() - offset + 1, price));
            }
        } else if (type == TYPE_V_CONTENT_NFT) {
            ((NftTokenViewHolder) holder).onBind(collectionData.get(position - offset + 1));
            holder.itemView.setOnClickListener(v -> onTokenItemClick(v, holder.getAdapterPosition() - offset + 1, 0));
        } else if (type == TYPE_PLACEHOLDER) {
            ((AssetsPlaceHolder) holder).bindHolder(mContext, position - offset);
        } else if (type == TYPE_HEAD) {
            // The header is bound only when a wallet is known.
            if (mWallet != null) {
                ((AssetsHeaderHolder) holder).bindHolder(mWallet, mData, mAccount, mAccountNetMessage,
                        isShowSwitchNode, isShowLoading, newAssetsCount);
            }
            if (swapClickListener != null) {
                ((AssetsHeaderHolder) holder).mSwap.setOnClickListener(swapClickListener);
            }
        } else if (type == TYPE_FOOTER) {
            if (mWallet != null) {
                ((NoMoreFooterHolder) holder).bindHolder();
            }
        } else if (type == TYPE_ENERGY_BRAND) {
            if (mWallet != null) {
                ((AssetsEnergyBrandwidthHolder) holder).bindHolder(mAccount, mData, mAccountNetMessage);
            }
        } else if (type == TYPE_SHASTA) {
        } else if (type == TYPE_TAB) {
            ((AssetTabHolder) holder).onBind(
                    currentDataType,
                    v -> {
                        if (currentDataType != DATA_TYPE_ASSETS) {
                            updateUI(DATA_TYPE_ASSETS);
                        }
                    },
                    v -> {
                        if (currentDataType != DATA_TYPE_COLLECTIONS) {
                            FirebaseAnalytics.getInstance(mContext).logEvent("Click_nft_collections_tab", null);
                            updateUI(DATA_TYPE_COLLECTIONS);
                        }
                    }
            );
        }
    }

    public View getHeadView() {
        if (mHeaderViewHolder == null) {
            return null;
        }
        return mHeaderViewHolder.itemView;
    }

    public AssetsHeaderHolder getHeaderViewHolder() {
        return mHeaderViewHolder;
    }

    /**
     * Reloads the selected wallet and passes needUpdate true, so a watch-only wallet has type 3
     * tokens filtered out.
     */
    public void notifyAccountAndNet(Protocol.Account account, GrpcAPI.AccountResourceMessage accountNetMessage, AssetsHomeData data, int newAssetsCount) {
        mWallet = WalletUtils.getSelectedWallet();
        notify(mWallet, account, accountNetMessage, data, true);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The checks run in order. Fixed rows come first; any later row becomes a placeholder
        // while the current list is empty, so an empty list has no footer. Otherwise the last row
        // is the footer. Example: offset 4 with 5 tokens gives 9 rows: 0 head, 1 energy, 2 tab, 3
        // to 7 tokens, 8 footer.
        if(position>=0 && position<getItemCount()){
            if (position == 0) {
                viewType = TYPE_HEAD;
            } else if (position == 1 && (mWallet == null || !mWallet.isShieldedWallet())) {
                viewType = TYPE_ENERGY_BRAND;
            } else if (position == 2 && (mWallet == null || !mWallet.isShieldedWallet())) {
                viewType = TYPE_TAB;
            } else if (currentDataType == DATA_TYPE_ASSETS && assetsData.isEmpty()
                    || currentDataType == DATA_TYPE_COLLECTIONS && collectionData.isEmpty()
            ) {
                viewType = TYPE_PLACEHOLDER;
            } else if(position == getItemCount()-1){
                viewType = TYPE_FOOTER;
            }else if (SpAPI.THIS.isTest() && position == getItemCount() - 1) {
                viewType = TYPE_SHASTA;
            } else if (currentDataType == DATA_TYPE_ASSETS) {
                viewType = TYPE_V_CONTENT;
            } else {
                viewType = TYPE_V_CONTENT_NFT;
            }
        }else {
            viewType = TYPE_INVALID;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A non-empty list gives size + offset rows; with the +1 in the content index, this leaves
        // exactly one row for the footer. In test mode an empty list gives offset + 1 rows, e.g. 5
        // with offset 4, so positions 3 and 4 are placeholders.
        if (SpAPI.THIS.isTest()) {
            int count;
            if (currentDataType == DATA_TYPE_ASSETS) {
                if (assetsData.isEmpty()) {
                    count = offset + 1;
                } else {
                    count = assetsData.size() + offset;
                }
            } else {
                if (collectionData.isEmpty()) {
                    count = offset + 1;
                } else {
                    count = collectionData.size() + offset;
                }
            }
            return count;
        } else {
            int count;
            if (currentDataType == DATA_TYPE_ASSETS) {
                if (assetsData == null || assetsData.isEmpty()) {
                    count = offset + DEFAULT_PLACE_HOLDER_COUNT;
                } else {
                    count = assetsData.size() + offset;
                }
            } else {
                if (collectionData.isEmpty()) {
                    count = offset - 1 + DEFAULT_PLACE_HOLDER_COUNT_NFT;
                } else {
                    count = collectionData.size() + offset;
                }
            }
            return count;
        }
    }

    /**
     * Redraws the header, and also position 1 for a non-shielded wallet, where that row is the
     * energy row.
     */
    public void updateHeader(Wallet wallet) {
        mWallet = wallet;
        notifyItemChanged(0);
        if (mWallet != null && !mWallet.isShieldedWallet()) {
            notifyItemChanged(1);
        }
    }

    public void updateNetNotice(boolean show) {
        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.setNetNotice(show);
        }
    }

    public void updateNodeNotice(boolean isShowSwitchNode) {
        this.isShowSwitchNode = isShowSwitchNode;
        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.setShowSwitchNode(isShowSwitchNode);
        }
    }

    public void updateSyncBlock(long maxBlock, long nowBlock) {
        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.updateSyncBlock(maxBlock, nowBlock);
        }
    }

    /**
     * Notify the count of new assets need to be updated
     */
    public void notifyDataOfNewAssetsCount(int newAssetsCount) {
        this.newAssetsCount = newAssetsCount;
        // Redraws every row, so the header picks up the new count when it is rebound.
        notifyDataSetChanged();
    }

    /**
     * Keeps the previous list when the output has no data. It redraws only while the collection
     * view is shown; otherwise the new list appears on the next tab switch.
     */
    public void notifyCollectionData(NftAssetOutput collection) {
        if (collection != null) {
            if (collection != null && collection.getData() != null && collection.getData() != null) {
                collectionData = collection.getData();
            }
            if (currentDataType == DATA_TYPE_COLLECTIONS) {
                updateUI(currentDataType);
            }
        }
    }

    public void notifyData(Wallet wallet, Protocol.Account account,
                           GrpcAPI.AccountResourceMessage accountNetMessage, AssetsHomeData data) {
        notify(wallet, account, accountNetMessage, data, false);
    }

    /**
     * Null data is ignored completely, leaving the wallet, account and offset unchanged.
     */
    private void notify(Wallet wallet, Protocol.Account account, GrpcAPI.AccountResourceMessage accountNetMessage, AssetsHomeData data, boolean needUpdate) {
        if (data != null) {
            init(wallet, account, accountNetMessage);

            if (needUpdate) {
                Wallet selectedWallet = WalletUtils.getSelectedWallet();
                // For a watch-only selected wallet, tokens of type 3 are removed through the
                // iterator of data's token list before the data is copied and assigned.
                if (selectedWallet != null && selectedWallet.isWatchOnly() && data.getToken() != null) {
                    Iterator<TokenBean> iterator = data.getToken().iterator();
                    while (iterator.hasNext()) {
                        TokenBean tokenBean = iterator.next();
                        if (tokenBean.type == 3) {
                            iterator.remove();
                        }
                    }
                }
            }

            this.mData = AssetsHomeData.copy(data);

            if (data.getToken() != null) {
                assetsData = data.getToken();
            }

            // Asset data triggers a redraw and clears the loading state only while the asset view
            // is shown. In the collection view it is just stored for the next switch.
            if (currentDataType == DATA_TYPE_ASSETS) {
                updateUI(currentDataType);
                isShowLoading = false;
                if (mHeaderViewHolder != null) {
                    mHeaderViewHolder.showPriceLoading(false);
                }
            }
        }
    }

    /**
     * Off the main chain or in test mode the requested type is replaced by the asset view, so
     * collections never show there. Every call redraws all rows.
     */
    private void updateUI(int dataType) {
        currentDataType = dataType;
        if(!SpAPI.THIS.getCurIsMainChain() || SpAPI.THIS.isTest()){
            currentDataType = DATA_TYPE_ASSETS;
        }
        notifyDataSetChanged();
    }

    private static class ShastaViewHolder extends BaseViewHolder {

        public ShastaViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Called by the constructor and by notify before new data is stored, so offset always follows
     * the wallet passed in last.
     */
    private void init(Wallet wallet, Protocol.Account account, GrpcAPI.AccountResourceMessage accountNetMessage) {
        mWallet = wallet;
        mAccount = account;
        // Number of rows before the content, plus one. Content index is position - offset + 1.
        // With the normal layout (offset 4), position 3 maps to index 0. With a shielded wallet
        // (offset 2), position 1 maps to index 0.
        offset = mWallet != null && mWallet.isShieldedWallet() ? 2 : 4;
        mAccountNetMessage = accountNetMessage;
    }

    public void setSwapClickListener(View.OnClickListener listener) {
        swapClickListener = listener;
    }

    /**
     * Resets only the tab holder once it exists; currentDataType is not changed here.
     */
    public void onWalletSelect() {
        if (tabHolder != null) {
            tabHolder.resetAssetsTab();
        }
    }

    /**
     * True only when a collection list has been received and has at least one entry.
     */
    public boolean hasNftData() {
        return collectionData != null && !collectionData.isEmpty();
    }

    public int getCurrentDataType() {
        return currentDataType;
    }
}
