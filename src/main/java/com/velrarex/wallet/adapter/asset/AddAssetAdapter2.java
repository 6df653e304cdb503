/*
 * Shows two lists as one sequence, the added tokens first and then the tokens not yet added, so
 * with A added entries a position p below A reads mAddedTokens.get(p) and any later p reads
 * mUnAddTokens.get(p - A). notifyAdded and notifyUnAddedTokens swap in a list and rebind
 * everything; getItemViewType picks the holder kind from the position, onCreateViewHolder inflates
 * the row and sends name taps to TokenDetailActivity, and onBindViewHolder hands each holder its
 * bean. Each holder styles its row by its place in its own list and flips the bean's isSelected
 * flag in place when its switch is tapped.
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
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.utils.DensityUtils;
import com.velrarex.wallet.utils.TouchDelegateUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;

/**
 * 资产管理界面的Adapter
 */
public class AddAssetAdapter2 extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Used by AddedHolder.onBind for drawables and dp conversion and by the stored-token query;
     * UnAddedHolder takes its own Context from its view instead.
     */
    private final Context mContext;
    /**
     * Both lists start empty so getItemCount is zero until a notify call arrives; the notify
     * methods then replace them with the caller's list itself, not a copy.
     */
    private List<TokenBean> mAddedTokens;
    private List<UnAddedTokenBean> mUnAddTokens;
    private static NumberFormat mNumberFormat;

    public AddAssetAdapter2(Context context) {
        mContext = context;
        mAddedTokens = new ArrayList<>();
        mUnAddTokens = new ArrayList<>();
        // US grouping and at most six fraction digits with the default half-even rounding, so
        // 1234.5 prints as "1,234.5" and 0.1234567 as "0.123457".
        mNumberFormat = NumberFormat.getNumberInstance(Locale.US);
        mNumberFormat.setMaximumFractionDigits(6);

        // The added tokens come from the presenter (notifyAdded): startQueryTask's list of every
        // stored token would race it and replace the beans whose switches are saved.
    }

    /**
     * Reads every stored TokenBean through DaoUtils, passes it through the RxSchedulers.io_main
     * transformer and hands it to notifyAdded; a null query result completes without emitting, so
     * the current list is kept.
     */
    private void startQueryTask() {
        Observable.<List<TokenBean>>create(subscriber -> {
            List<TokenBean> beanList = DaoUtils.getInstance(mContext).QueryAll(TokenBean.class);
            if (beanList != null) {
                subscriber.onNext(beanList);
            } else {
                subscriber.onCompleted();
            }

        }).compose(RxSchedulers.io_main())
                .subscribe(new Action1<List<TokenBean>>() {
                    @Override
                    public void call(List<TokenBean> tokenBeans) {
                        notifyAdded(tokenBeans);
                    }
                });
    }

    /**
     * 接收最新数据
     */
    public void notifyAdded(List<TokenBean> dataArray) {
        // Null is ignored and the old list stays; otherwise a full rebind is needed because every
        // un-added row's position is offset by this list's size.
        if (dataArray != null) {
            mAddedTokens = dataArray;
            notifyDataSetChanged();
        }
    }

    public void notifyUnAddedTokens(List<UnAddedTokenBean> dataArray) {
        if (dataArray != null) {
            mUnAddTokens = dataArray;
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.ADDED.ordinal()) {
            AddedHolder addedHolder = new AddedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addassets_adapter,
                    parent, false));

            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so it opens whichever added token the row currently shows.
            addedHolder.assetsNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TokenDetailActivity.start(v.getContext(), mAddedTokens.get(addedHolder.getAdapterPosition()));
                }
            });
            return addedHolder;
        } else if (viewType == ViewType.UN_ADDED.ordinal()) {
            UnAddedHolder unAddedHolder = new UnAddedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unaddassets_adapter,
                    parent, false));


            unAddedHolder.assetsNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the adapter position to an index in mUnAddTokens and wraps that
                    // entry in a TokenBean for the detail screen: with 3 added tokens, a tap at
                    // position 4 reads mUnAddTokens.get(1).
                    TokenBean addToken = new TokenBean(mUnAddTokens.get(unAddedHolder.getAdapterPosition() - mAddedTokens.size()));
                    TokenDetailActivity.start(v.getContext(), addToken);
                }
            });

            return unAddedHolder;
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Added tokens fill the first positions and un-added ones follow: with 3 added and 2
        // un-added, positions 0 to 2 are ADDED, 3 and 4 are UN_ADDED, and anything else is
        // INVALID.
        if (position >= 0 && position < mAddedTokens.size()) {
            return ViewType.ADDED.ordinal();
        } else if (position >= mAddedTokens.size() && position < mUnAddTokens.size() + mAddedTokens.size()) {
            return ViewType.UN_ADDED.ordinal();
        } else {
            return ViewType.INVALID.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The type is recomputed and the holder class checked as well, so a holder of the wrong
        // kind for this position is left unbound rather than cast.
        int vt = getItemViewType(position);
        if (vt == ViewType.ADDED.ordinal() && holder instanceof AddedHolder) {
            AddedHolder addedHolder = (AddedHolder) holder;
            addedHolder.onBind(mContext, mAddedTokens.get(position), position, mAddedTokens.size());
        } else if (vt == ViewType.UN_ADDED.ordinal() && holder instanceof UnAddedHolder) {
            UnAddedHolder unAddedHolder = (UnAddedHolder) holder;
            // The un-added holder gets the whole list and an index shifted back by the added
            // count, so it can style its row by its place within that list.
            unAddedHolder.onBind(mUnAddTokens, position - mAddedTokens.size());
        }
    }

    @Override
    public int getItemCount() {
        return mAddedTokens.size() + mUnAddTokens.size();
    }

    /**
     * Constants are used by ordinal, so their order decides the integers 0, 1 and 2 that
     * getItemViewType returns and onCreateViewHolder compares.
     */
    enum ViewType {
        ADDED, UN_ADDED, INVALID
    }

    /**
     * Row for one entry of mAddedTokens; its fields are filled from the row layout by the matching
     * view binding before onBind runs.
     */
    static class AddedHolder extends BaseHolder {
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

        public AddedHolder(View view) {
            super(view);
        }

        /**
         * Styles the row from its position among allSize added rows, then fills texts, icon and
         * switch from the bean; a null bean leaves the row as it was.
         */
        public void onBind(Context mContext, TokenBean bean, int position, int allSize) {
            if (bean != null) {
                int type = bean.type;
                // Keeps RecyclerView from reusing this holder for another position, so margins and
                // backgrounds set here for one row, such as the top gap given only to the first,
                // don't carry over to a different one.
                setIsRecyclable(false);

                mainView.setBackground(mContext.getDrawable(R.drawable.ripple_shadow1));
                RelativeLayout.LayoutParams innerParams = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
                // The first-row case wins over the last: with a single added token, allSize - 1 is
                // also 0, so that row gets shadow1 and the 15dp top gap but no 18dp bottom gap.
                if (position == 0) {
                    //需要留一点上面的空当...
                    innerParams.topMargin = DensityUtils.dp2px(mContext, 15);
                } else if (position == allSize - 1) {
                    innerParams.bottomMargin = DensityUtils.dp2px(mContext, 18);
                    mainView.setBackground(mContext.getDrawable(R.drawable.ripple_shadow3));
                } else {
                    mainView.setBackground(mContext.getDrawable(R.drawable.ripple_shadow2));
                }

                //先讨论TRX的情况
                if (type == 0) {
                    assetsNameTv.setText("TRX");
                    assetsSubNameTv.setText("");
                    logoIv.setImageResource(R.mipmap.trx);

                    assetsCountTv.setText(mNumberFormat.format(bean.balance));
                    assetIdTv.setText("");
                    switchIv.setVisibility(View.GONE);
                } else {
                    //AssetName
                    if (TextUtils.isEmpty(bean.getName())) {
                        assetsNameTv.setText("");
                    } else {
                        assetsNameTv.setText(bean.getName());
                    }

                    //ShortName
                    if (TextUtils.isEmpty(bean.getShortName())) {
                        assetsSubNameTv.setText("");
                    } else {
                        assetsSubNameTv.setText("(" + bean.shortName + ")");
                    }

                    //icon
                    if (!TextUtils.isEmpty(bean.getLogoUrl())) {
                        logoIv.setImageURI(bean.getLogoUrl());
                    } else {
                        logoIv.setImageResource(R.mipmap.ic_token_default);
                    }


                    //ID or ContractAddress
                    if (type == 1) {
                        // Type 1 shows the id with an "ID " prefix and type 2 shows the contract
                        // address as is; other types leave this text unchanged.
                        if (TextUtils.isEmpty(bean.getId())) {
                            assetIdTv.setText("");
                        } else {
                            assetIdTv.setText("ID " + bean.getId());
                        }
                    } else if (type == 2) {
                        if (TextUtils.isEmpty(bean.getContractAddress())) {
                            assetIdTv.setText("");
                        } else {
                            assetIdTv.setText(bean.getContractAddress());
                        }
                    }

                    //top为1时隐藏开关

                    if (bean.top == 1) {
                        switchIv.setVisibility(View.GONE);
                    } else {
                        switchIv.setVisibility(View.VISIBLE);
                    }

                    //balance
                    assetsCountTv.setText(mNumberFormat.format(bean.balance));

                    //isSelected
                    switchIv.setSelected(bean.isSelected);
                    // The switch sits 7dp from the right edge when selected and 15dp when not; the
                    // click handler uses the same two values, so a tapped row and a freshly bound
                    // one look alike.
                    RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchIv.getLayoutParams();
                    if (bean.isSelected) {
                        switchParams.rightMargin = DensityUtils.dp2px(mContext, 7);
                    } else {
                        switchParams.rightMargin = DensityUtils.dp2px(mContext, 15);
                    }
                    switchIv.setLayoutParams(switchParams);

                    TouchDelegateUtils.expandViewTouchDelegate(switchIv, 10, 10, 10, 10);

                    //switched
                    switchIv.setTag(bean);
                    // The bean is stored as the tag and read back at tap time, so the listener
                    // toggles the bean this row was last bound to.
                    switchIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TokenBean tokenBean = (TokenBean) v.getTag();

                            // Flips isSelected directly on the bean, the same object held in
                            // mAddedTokens, without notifying the adapter; only this switch's
                            // state and margin are updated by hand below.
                            tokenBean.isSelected = !tokenBean.isSelected;

                            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            if (tokenBean.isSelected) {
                                switchIv.setSelected(true);
                                switchParams.rightMargin = DensityUtils.dp2px(mContext, 7);
                            } else {
                                switchIv.setSelected(false);
                                switchParams.rightMargin = DensityUtils.dp2px(mContext, 15);;
                            }

                            v.setLayoutParams(switchParams);
                        }
                    });
                }

                TouchDelegateUtils.expandViewTouchDelegate(assetsNameTv, 10, 10, 10, 10);
            }
        }
    }

    /**
     * Row for one entry of mUnAddTokens; unlike AddedHolder it has no balance view and keeps its
     * own Context from the inflated view.
     */
    static class UnAddedHolder extends BaseHolder {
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
        private final Context mContext;

        public UnAddedHolder(View view) {
            super(view);
            mContext = view.getContext();
        }

        /**
         * position is already an index into mTokenList, not an adapter position; a null or empty
         * list, or a null entry, leaves the row untouched.
         */
        public void onBind(List<UnAddedTokenBean> mTokenList, int position) {
            if (mTokenList != null && mTokenList.size() != 0) {
                UnAddedTokenBean mToken = mTokenList.get(position);
                if (mToken != null) {
                    //先来研究下背景图片
                    int backgroundId;
                    RelativeLayout.LayoutParams innerParams = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
                    ViewGroup.LayoutParams mainParams = mainView.getLayoutParams();
                    // Chooses background, vertical placement and height by place in the list: a
                    // lone entry gets shadow0 and a 28dp top gap; with three entries, index 0 gets
                    // shadow1 and 38dp, index 1 shadow2 centred at 85dp high, and index 2 shadow3
                    // and 20dp.
                    if (mTokenList.size() == 1) {
                        backgroundId = R.drawable.ripple_shadow0;
                        innerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        innerParams.topMargin = DensityUtils.dp2px(mContext, 28);
                        mainParams.height = DensityUtils.dp2px(mContext, 100);
                    } else if (position == 0) {
                        backgroundId = R.drawable.ripple_shadow1;
                        innerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        innerParams.topMargin = DensityUtils.dp2px(mContext, 38);
                        mainParams.height = DensityUtils.dp2px(mContext, 100);
                    } else if (position == mTokenList.size() - 1) {
                        backgroundId = R.drawable.ripple_shadow3;
                        innerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        innerParams.topMargin = DensityUtils.dp2px(mContext, 20);
                        mainParams.height = DensityUtils.dp2px(mContext, 100);
                    } else {
                        backgroundId = R.drawable.ripple_shadow2;
                        innerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        innerParams.topMargin = DensityUtils.dp2px(mContext, 0);
                        mainParams.height = DensityUtils.dp2px(mContext, 85);
                    }

                    // The edited params are written back so the new margins, rules and height take
                    // effect on the next layout.
                    innerLayout.setLayoutParams(innerParams);
                    mainView.setBackgroundResource(backgroundId);
                    mainView.setLayoutParams(mainParams);

                    setIsRecyclable(false);

                    //AssetName
                    if (TextUtils.isEmpty(mToken.getName())) {
                        assetsNameTv.setText("");
                    } else {
                        assetsNameTv.setText(mToken.getName());
                    }

                    //ShortName
                    if (TextUtils.isEmpty(mToken.getShortName())) {
                        assetsSubNameTv.setText("");
                    } else {
                        assetsSubNameTv.setText("(" + mToken.shortName + ")");
                    }

                    //icon
                    if (TextUtils.isEmpty(mToken.getLogoUrl())) {
                        logoIv.setImageResource(R.mipmap.ic_token_default);
                    } else {
                        logoIv.setImageURI(mToken.getLogoUrl());
                    }



                    //ID or ContractAddress
                    int type = mToken.type;
                    if (type == 1) {
                        if (TextUtils.isEmpty(mToken.getId())) {
                            assetIdTv.setText("");
                        } else {
                            assetIdTv.setText("ID " + mToken.getId());
                        }
                    } else if (type == 2) {
                        if (TextUtils.isEmpty(mToken.getContractAddress())) {
                            assetIdTv.setText("");
                        } else {
                            assetIdTv.setText(mToken.getContractAddress());
                        }
                    }

                    //isSelected
                    switchIv.setSelected(mToken.isSelected);
                    switchIv.setTag(mToken);

                    RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) switchIv.getLayoutParams();
                    if (mToken.isSelected) {
                        switchParams.rightMargin = DensityUtils.dp2px(mContext, 7);
                    } else {
                        switchParams.rightMargin = DensityUtils.dp2px(mContext, 15);
                    }
                    switchIv.setLayoutParams(switchParams);

                    TouchDelegateUtils.expandViewTouchDelegate(switchIv, 10, 10, 10, 10);

                    // Tapping flips isSelected on the tagged bean in the caller's list and moves
                    // the switch between the 7dp and 15dp margins, without notifying the adapter.
                    switchIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UnAddedTokenBean unAddedTokenBean = (UnAddedTokenBean) v.getTag();
                            unAddedTokenBean.isSelected = !unAddedTokenBean.isSelected;
                            if(unAddedTokenBean.isSelected) {
                                switchIv.setSelected(true);
                            } else {
                                switchIv.setSelected(false);
                            }

                            RelativeLayout.LayoutParams switchParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                            if(unAddedTokenBean.isSelected) {
                                switchIv.setSelected(true);
                                switchParams.rightMargin = DensityUtils.dp2px(mContext, 7);
                            } else {
                                switchIv.setSelected(false);
                                switchParams.rightMargin = DensityUtils.dp2px(mContext, 15);
                            }
                            v.setLayoutParams(switchParams);
                        }
                    });

                    // The name view is passed to TouchDelegateUtils.expandViewTouchDelegate with
                    // 20 on each side, where the added row uses 10.
                    TouchDelegateUtils.expandViewTouchDelegate(assetsNameTv, 20, 20, 20, 20);
                }
            }
        }
    }
}
