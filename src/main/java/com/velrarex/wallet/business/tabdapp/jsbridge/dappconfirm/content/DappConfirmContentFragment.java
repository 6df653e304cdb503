/*
 * Shows the confirmation content for a DApp-requested transaction. It reads a detail param and a
 * metadata param from the fragment arguments and fills the shared header according to the contract
 * type, and for TriggerSmartContract according to the token action type. It then hosts two child
 * fragments, detail and metadata, which a two-tab layout switches between. For approvals it
 * queries the chain account behind trigger parameter "0" on runOnThreeThread and returns to
 * runOnUIThread before touching views; from there it either asks the presenter for project info or
 * renders the approval sentence itself. NFT transfers fetch collection info over HTTP and rebind
 * the header, so detailParam is state that several asynchronous paths mutate before each
 * headerView.bindData call.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.interfaces.OnBackground;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.dapp.DappProjectInfoBean;
import com.velrarex.wallet.bean.nft.NftItemInfo;
import com.velrarex.wallet.bean.nft.NftItemInfoOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.confirm.fg.component.GlobalTitleHeaderView;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.BaseParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappDetailParam;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappMetadataParam;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;
import com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.tab.DappTransactionDetailFragment;
import com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.tab.TransactionMetadataFragment;
import com.velrarex.wallet.customview.CenterSpaceImageSpan;
import com.velrarex.wallet.customview.ExpandableTextView;
import com.velrarex.wallet.customview.xtablayout.XTabLayout;
import com.velrarex.wallet.net.HttpAPI;
import com.velrarex.wallet.utils.AnalyticsHelper;
import com.velrarex.wallet.utils.BigDecimalUtils;
import com.velrarex.wallet.utils.PopupWindowUtil;
import com.velrarex.wallet.utils.UIUtils;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.velrarex.net.SpAPI;
import org.velrarex.net.TronAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;

/**
 * The host activity is cast to DappConfirmNewActivity in several places, so this fragment must be
 * attached to that activity or those casts throw ClassCastException.
 */
public class DappConfirmContentFragment extends BaseDappConfirmFragment<DappContentPresenter, DappConfirmContentModel> implements DappContentContract.View, XTabLayout.OnTabSelectedListener {

    @BindView(R.id.tablayout)
    XTabLayout tabLayout;
    @BindView(R.id.iv_icon)
    SimpleDraweeView ivIcon;
    @BindView(R.id.iv_sub_title_icon)
    SimpleDraweeView ivSubTitleIcon;
    @BindView(R.id.iv_icon_tag)
    ImageView ivIconTag;
    @BindView(R.id.header_view)
    GlobalTitleHeaderView headerView;
    @BindView(R.id.iv_approve_icon)
    SimpleDraweeView ivApproveIcon;
    @BindView(R.id.dapp_approve_token_name)
    TextView tvApproveTokenName;
    @BindView(R.id.dapp_approve_contract_address_bottom)
    TextView tvApproveAddressBottom;
    @BindView(R.id.approve_info)
    TextView tvApproveInfo;
    @BindView(R.id.iv_close)
    LinearLayout ivClose;
    @BindView(R.id.root)
    LinearLayout llRoot;
    @BindView(R.id.approve_layout)
    RelativeLayout approveLayout;
    /**
     * Token being transferred or approved, read from detailParam; it may be null, and every branch
     * that uses it has a fallback for that case.
     */
    TokenBean tokenBean;
    /**
     * US-locale formatter created in bindDataToUI with up to 7 fraction digits; the token-transfer
     * branch raises or lowers that limit to the token's precision.
     */
    private NumberFormat numberFormat;
    /**
     * Only the TransferContract branch assigns this.
     */
    private int resTitleId;
    //操作是交易还是合约
    String contractTypeString;
    /**
     * Set in processData from the "key_param_detail" argument; it receives icons and info titles
     * through the switch in bindDataToUI and is then passed to headerView.bindData.
     */
    private DappDetailParam detailParam;
    private DappMetadataParam metaParam;
    /**
     * Last collection info received for an NFT transfer; it stays null until getCollectionInfo
     * succeeds.
     */
    private NftItemInfo nftInfo;

    public DappConfirmContentFragment() {

    }

    /**
     * Both child fragments are added once in processData and afterwards only shown or hidden, so
     * each keeps its state across tab switches.
     */
    TransactionMetadataFragment metadataFragment;
    DappTransactionDetailFragment detailFragment;


    /**
     * The two bundle keys must match the ones processData reads, otherwise both params arrive as
     * null.
     */
    public static DappConfirmContentFragment getInstance(BaseParam detailParam, BaseParam metadataParam) {
        DappConfirmContentFragment dappConfirmContentFragment = new DappConfirmContentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param_detail", detailParam);
        bundle.putParcelable("key_param_meta", metadataParam);
        dappConfirmContentFragment.setArguments(bundle);
        return dappConfirmContentFragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fg_dapp_confirm_system_contract;
    }




    @Override
    protected void processData() {
        // With no arguments both params stay null; bindDataToUI then throws on detailParam and the
        // exception is caught below.
        Bundle data = getArguments();
        if (data != null) {
            detailParam = data.getParcelable("key_param_detail");
            metaParam = data.getParcelable("key_param_meta");
        }


        // Tab positions follow insertion order: 0 is detail and 1 is metadata, which is what
        // onTabSelected switches on.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dapp_detail));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dapp_metadata));
        tabLayout.setOnTabSelectedListener(this);

        // Exceptions from binding, such as a null contract type or a null param, are printed here
        // so the child fragments below are still set up.
        try {
            bindDataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        metadataFragment = TransactionMetadataFragment.getInstance(metaParam);
        detailFragment = DappTransactionDetailFragment.getInstance(detailParam);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A single transaction adds both fragments to the same container and hides metadata, so
        // the detail tab is visible first, matching tab position 0.
        if (metadataFragment != null) {
            transaction.add(R.id.content, detailFragment,"0");
            transaction.add(R.id.content, metadataFragment,"1");
            transaction.show(detailFragment).hide(metadataFragment);
            transaction.disallowAddToBackStack();
            transaction.commit();
        }

        // An empty click listener makes the root clickable, so taps on the sheet are consumed and
        // do not reach views beneath it.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    /**
     * Picks the header icon, info title and approval UI from the contract type string and, for
     * smart-contract triggers, from the token action type. Every branch writes into detailParam
     * and the header is bound once at the end; asynchronous branches rebind later.
     */
    private void bindDataToUI() {
        // The same string resource is passed as both title arguments.
        detailParam.setTitle(R.string.confirmtransaction, R.string.confirmtransaction);
        this.tokenBean = detailParam.getTokenBean();
        contractTypeString = detailParam.getContractTypeString();
        // Reset on every bind so a precision set by an earlier token-transfer bind does not carry
        // over.
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(7);

        // Switching on a String calls hashCode on it, so a null contract type throws a
        // NullPointerException here, which processData catches.
        switch (contractTypeString) {
            case "TransferContract"://交易
                ivIconTag.setVisibility(View.VISIBLE);
                detailParam.addIconResource(R.mipmap.trx);
                resTitleId = R.string.asset_transfer;
                detailParam.addInfoTitle(R.string.asset_transfer, detailParam.getAmount() + " TRX");
                break;
            case "TriggerSmartContract"://操作 Trigger20tokenContract Trigger 721tokenContract Approve
                int tokenActionType = detailParam.getTokenActionType();
                LogUtils.e("tokenActionType  ", "tokenActionType=" + tokenActionType);
                ivIconTag.setVisibility(View.GONE);
                // The left margin is reset to 0 for every trigger action; only the transfer cases
                // below move it to -13 and show the tag icon again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.leftMargin = 0;
                ivIcon.setLayoutParams(layoutParams);
                switch (tokenActionType) {
                    // token transfer
                    case 0:
                        ivIconTag.setVisibility(View.VISIBLE);
                        layoutParams.leftMargin = -13;
                        ivIcon.setLayoutParams(layoutParams);
                        // Parameter "1" of the trigger data holds the raw integer amount in the
                        // token's smallest unit.
                        String transAmountStr = (String) detailParam.getTriggerData().getParameterMap().get("1");
                        if (tokenBean != null) {
                            ivIcon.setImageURI(tokenBean.getLogoUrl());
                            numberFormat.setMaximumFractionDigits(tokenBean.getPrecision());
                            // Divides by 10^precision. For example, precision 6 and raw "1500000"
                            // give 1.5, which the formatter prints as "1.5"; a raw value of
                            // 2500000000000 gives "2,500,000".
                            BigDecimal divNumber = new BigDecimal(Math.pow(10, tokenBean.getPrecision()));
                            BigDecimal transAmountBD = new BigDecimal(transAmountStr);
                            BigDecimal amount = BigDecimalUtils.div(transAmountBD, divNumber);
                            // The US formatter adds grouping commas and trims trailing zeros, up
                            // to the precision set above.
                            String amountStr = numberFormat.format(amount);
                            detailParam.addInfoTitle(R.string.asset_transfer, amountStr + " " + tokenBean.getShortName());
                        } else {
                            detailParam.addInfoTitle(R.string.asset_transfer, transAmountStr);
                        }
                        break;
                    // NFT transfer
                    case 2:
                        ivIconTag.setVisibility(View.VISIBLE);
                        layoutParams.leftMargin = -13;
                        ivIcon.setLayoutParams(layoutParams);
                        // For NFT transfers, parameter "2" holds the asset id, which is shown as
                        // "#id" until the collection name arrives.
                        String assetId = (String) detailParam.getTriggerData().getParameterMap().get("2");
                        if (tokenBean != null) {
                            ivIcon.setImageURI(tokenBean.getLogoUrl());
                        }
                        // The placeholder and failure images are set before the sub-title icon is
                        // loaded, so the default NFT picture shows while loading or when
                        // getCollectionInfo returns no logo.
                        GenericDraweeHierarchy hierarchy = ivSubTitleIcon.getHierarchy();
                        hierarchy.setFailureImage(R.mipmap.ic_nft_default_2);
                        hierarchy.setPlaceholderImage(R.mipmap.ic_nft_default_2);
                        // Collection info is requested only when an asset id exists; otherwise the
                        // title keeps an empty value and no request is made.
                        if (!StringTronUtil.isNullOrEmpty(assetId)) {
                            detailParam.addInfoTitle(R.string.asset_transfer, "#" + assetId);
                            runOnThreeThread(() -> getCollectionInfo(detailParam.getOwnerAddress(), detailParam.getContractAddress(), assetId));
                        } else {
                            detailParam.addInfoTitle(R.string.asset_transfer, "");
                        }
                        break;

                    // approvals
                    case 1:
                    // All approval-type actions share this path. The host's confirm button is
                    // disabled and switched to approve mode before the async lookup starts.
                    case 3:
                    case 4:
                    case 990:
                    case 993:
                        ((DappConfirmNewActivity)getActivity()).setButtonStatus(false);
                        ((DappConfirmNewActivity) getActivity()).getConfirmBtn().setApprove(true);
                        detailParam.addIconResource(R.mipmap.icon_confirm_approve);


                        // Parameter "0" of an approve call is the spender address,
                        // Base58Check-encoded, that the sentence built in
                        // updateHeaderInfoForProject shows and links to.
                        String triggerTokenAddress = (String) detailParam.getTriggerData().getParameterMap().get("0");

                        // The dialog is dismissed in updateHeaderInfoForProject. The contract
                        // branch below does not call that method here but hands the lookup to the
                        // presenter.
                        showLoadingDialog();
                        // The account query runs on runOnThreeThread. An exception from decoding
                        // is printed by the outer catch, and no UI update is posted in that case.
                        runOnThreeThread(() -> {
                            try {
                                byte[] projectAddress = StringTronUtil.decodeFromBase58Check(triggerTokenAddress);
                                Protocol.Account account = null;
                                try {
                                    // A failed query leaves account null, which the UI step below
                                    // handles the same way as a contract account.
                                    account = TronAPI.queryAccount(projectAddress, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Protocol.Account finalAccount = account;
                                runOnUIThread(() -> {
                                    // A null account or type value 2, which the branch treats as a
                                    // contract, sends the address to the presenter for project
                                    // info. Any other type is rendered at once as a personal
                                    // account, with isAccount true.
                                    if (finalAccount == null || finalAccount.getTypeValue() == 2) {
                                        //合约
                                        if (mPresenter != null) {
                                            mPresenter.getProjectInfo(triggerTokenAddress);
                                        }

                                    } else {
                                        //普通账户
                                        updateHeaderInfoForProject(null, true);

                                        if (!StringTronUtil.isEmpty(detailParam.getContractAddress())) {
                                            tvApproveAddressBottom.setText("(" + StringTronUtil.indentAddress(detailParam.getContractAddress()) + ")");
                                            tvApproveAddressBottom.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // With a token, its name and logo are shown and the bottom
                                    // line gets the shortened contract address, which
                                    // onViewClicked opens in tronscan.
                                    if (tokenBean != null) {
                                        tvApproveTokenName.setText(tokenBean.getShortName());
                                        ivApproveIcon.setImageURI(tokenBean.getLogoUrl());
                                        if (!StringTronUtil.isEmpty(detailParam.getContractAddress())) {
                                            //需要显示合约的地址
                                            tvApproveAddressBottom.setText("(" + StringTronUtil.indentAddress(detailParam.getContractAddress()) + ")");
                                            tvApproveAddressBottom.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvApproveTokenName.setVisibility(View.GONE);
                                        // Without a token, action type 3 shows "#" plus parameter
                                        // "1" as an asset id. The other approval types fall back
                                        // to the shortened contract address, and nothing is shown
                                        // when that is empty.
                                        if (tokenActionType == 3) {
                                            String triggerAssetId = null;
                                            try {
                                                triggerAssetId = (String) detailParam.getTriggerData().getParameterMap().get("1");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (!StringTronUtil.isEmpty(triggerAssetId)) {
                                                tvApproveAddressBottom.setText("#" + triggerAssetId);
                                                tvApproveAddressBottom.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (!StringTronUtil.isEmpty(detailParam.getContractAddress())) {
                                                //需要显示合约的地址
                                                tvApproveAddressBottom.setText("(" + StringTronUtil.indentAddress(detailParam.getContractAddress()) + ")");
                                                tvApproveAddressBottom.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });


                        // Runs synchronously, before the async lookup finishes, so the header
                        // bound at the end of bindDataToUI already carries the approve title.
                        detailParam.addInfoTitle(R.string.dapp_approve, "");
                        break;

                    // Trigger actions not listed above get a generic smart-contract icon and
                    // title, with no amount.
                    default:
                        detailParam.addIconResource(R.mipmap.icon_dapp_trigger_smart_contract);
                        detailParam.addInfoTitle(R.string.dapp_trigger_title, "");
                        break;

                }
                break;
            // ivIcon first gets a fixed transfer image, which the token logo URL replaces when a
            // token is known. Without a token a default token icon resource is added to the header
            // and the raw amount is shown without a unit.
            case "TransferAssetContract"://交易
                ivIconTag.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.mipmap.icon_confirm_transfer);
                if (tokenBean != null) {
                    ivIcon.setImageURI(tokenBean.getLogoUrl());
                    detailParam.addInfoTitle(R.string.asset_transfer, detailParam.getAmount() + " " + tokenBean.getShortName());
                } else {
                    detailParam.addIconResource(R.mipmap.icon_confirm_token_default);
                    detailParam.addInfoTitle(R.string.asset_transfer, detailParam.getAmount());
                }

                break;
            // Other system contracts get an icon from getSystemContractHeadIcon, and their
            // contract type name is shown as the info value under the param's own title id.
            default:
                detailParam.addIconResource(getSystemContractHeadIcon(contractTypeString));
                detailParam.addInfoTitle(detailParam.getTitleId(), contractTypeString);
                break;
        }
        headerView.bindData(detailParam);

    }


    /**
     * Maps a system contract type name to its header icon; names not listed,
     * ParticipateAssetIssueContract included, get the common system icon.
     */
    private int getSystemContractHeadIcon(String contractTypeString) {

        switch (contractTypeString) {
            case "FreezeBalanceContract":
                return R.mipmap.ic_confirm_stake;
            case "UnfreezeBalanceContract":
                return R.mipmap.ic_confirm_unstake;
            case "WithdrawBalanceContract":
                return R.mipmap.ic_confirm_withdraw_balance;
            case "AccountPermissionUpdateContract":
                return R.mipmap.ic_confirm_update_permission;
            case "ProposalApproveContract":
                return R.mipmap.ic_confirm_approve_proposal;
            case "ProposalDeleteContract":
                return R.mipmap.ic_confirm_delete_proposal;
            case "ProposalCreateContract":
                return R.mipmap.ic_confirm_make_proposal;
            case "ParticipateAssetIssueContract":
            default:
                return R.mipmap.icon_confirm_system_common;

        }
    }


    /**
     * Shows one child fragment and hides the other instead of replacing, so both keep their state.
     * commitAllowingStateLoss lets a tab switch after onSaveInstanceState go through without
     * throwing.
     */
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        LogUtils.e("onTabSelected" ,String.valueOf(tab.getPosition()));
        switch (tab.getPosition()) {
            case 0:
                if (detailFragment != null) {
                    transaction.show(detailFragment).hide(metadataFragment);
                    transaction.disallowAddToBackStack();
                    transaction.commitAllowingStateLoss();
                }
                break;

            case 1:
                if (metadataFragment != null) {
                    transaction.show(metadataFragment).hide(detailFragment);
                    transaction.disallowAddToBackStack();
                    transaction.commitAllowingStateLoss();
                    try {
                        // The %d is 2 for TriggerSmartContract and 1 for any other contract type,
                        // so a smart-contract call logs "TransactionPop_2_4".
                        AnalyticsHelper.logEventFormat("TransactionPop_%d_4", detailParam.getContractType() == Protocol.Transaction.Contract.ContractType.TriggerSmartContract.getNumber() ? 2 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }


    /**
     * Renders the approval sentence in tvApproveInfo in one of three forms: a known project
     * (non-empty project name), an unknown contract, or a personal account (isAccount true). The
     * form decides the icons, the tronscan link and the tip passed to the host activity.
     */
    @Override
    public void updateHeaderInfoForProject(DappProjectInfoBean projectInfoBean, boolean isAccount) {
        // The callback can arrive after the fragment has been detached, and getResources or
        // getActivity would then fail, so it returns early.
        if(!isAdded()){
            return;
        }
        // Pairs with showLoadingDialog in bindDataToUI's approval branch. Dismissal is posted to
        // the UI thread because this method may be called from either thread.
        runOnUIThread(() -> dismissLoadingDialog());


        // Each span gets 4dp passed to CenterSpaceImageSpan. The contract icon goes on the
        // character just before the address, and one of the three approve icons goes on the second
        // trailing space.
        CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(mContext, R.mipmap.icon_contract, ImageSpan.ALIGN_CENTER, UIUtils.dip2px(4), UIUtils.dip2px(4));
        CenterSpaceImageSpan imageSpanApprove = new CenterSpaceImageSpan(mContext, R.mipmap.icon_dapp_approve_white, ImageSpan.ALIGN_CENTER, UIUtils.dip2px(4), UIUtils.dip2px(4));
        CenterSpaceImageSpan imageSpanApproveUnKnowProject = new CenterSpaceImageSpan(mContext, R.mipmap.icon_dapp_approve_unknown, ImageSpan.ALIGN_CENTER, UIUtils.dip2px(4), UIUtils.dip2px(4));
        CenterSpaceImageSpan imageSpanApproveAccount = new CenterSpaceImageSpan(mContext, R.mipmap.icon_dapp_approve_account, ImageSpan.ALIGN_CENTER, UIUtils.dip2px(4), UIUtils.dip2px(4));
        String triggerTokenAddress;
        String projectName;
        try {
            // The shortened address is what gets searched for in the formatted title, so it must
            // be the same string that String.format inserts below. If the lookup fails it becomes
            // "".
            triggerTokenAddress = (String) detailParam.getTriggerData().getParameterMap().get("0");
            triggerTokenAddress = StringTronUtil.indentAddress(triggerTokenAddress);
        } catch (Exception e) {
            triggerTokenAddress = "";
            e.printStackTrace();
        }
        // A known project is one with a non-empty name; a null bean or empty name falls through to
        // the unknown-project or account forms.
        if (projectInfoBean != null && !StringTronUtil.isEmpty(projectInfoBean.getProjectName())) {
            // Names longer than 10 characters are cut for the title. For example, "ABCDEFGHIJKL"
            // becomes "ABCDEFGHIJ", while the tip popup below still shows the full name.
            projectName = projectInfoBean.getProjectName().length() > 10 ? projectInfoBean.getProjectName().substring(0, 10) : projectInfoBean.getProjectName();
            String title = String.format(getResources().getString(R.string.dapp_approve_title_project), projectName, triggerTokenAddress);
            //显示对应项目
            ((DappConfirmNewActivity)getActivity()).showApproveTips(null, true, true);

            // Two spaces are appended. The first stays as a gap and the second, at
            // title.length()+1, is covered by the approve icon span. For a 30-character title the
            // icon covers index 31.
            String newTitle2 = title + "  ";
            SpannableString approveSpannableString2 = new SpannableString(newTitle2);
            // The spans below assume the shortened address appears in the formatted title with at
            // least one character before it. An index of -1 or 0 would make startIndex2 - 1
            // negative, and setSpan would throw.
            int startIndex2 = title.indexOf(triggerTokenAddress);
            SpannableString addressSpannableString2 = new SpannableString(triggerTokenAddress);
            ForegroundColorSpan addressSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.blue_13));
            addressSpannableString2.setSpan(addressSpan2, 0, addressSpannableString2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The same address link opens the account page on tronscan when isAccount is true and
            // the contract page otherwise. Only the contract case logs the _10 analytics event.
            ExpandableTextView.ExpandableClickSpan addressSpanFinal2 = new ExpandableTextView.ExpandableClickSpan((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAccount) {
                        CommonWebActivityV3.start(mContext, getAccountUrl((String) detailParam.getTriggerData().getParameterMap().get("0")), mContext.getResources().getString(R.string.tronscan), -2, true);
                    } else {
                        CommonWebActivityV3.start(mContext, getContractUrl((String) detailParam.getTriggerData().getParameterMap().get("0")), mContext.getResources().getString(R.string.tronscan), -2, true);
                        try {
                            AnalyticsHelper.logEventFormat("TransactionPop_%d_10", detailParam.getContractType() == Protocol.Transaction.Contract.ContractType.TriggerSmartContract.getNumber() ? 2 : 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }));
            // The contract icon is placed only for contracts, on the character before the address.
            if(!isAccount){
                approveSpannableString2.setSpan(imageSpan, startIndex2 - 1, startIndex2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
            // The click span covers exactly the address. Its end is derived from the length of
            // addressSpannableString, which holds the same text as triggerTokenAddress.
            approveSpannableString2.setSpan(addressSpanFinal2, startIndex2, startIndex2 + addressSpannableString2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvApproveInfo.setMovementMethod(LinkMovementMethod.getInstance());
            // The size span covers the title only, so the two trailing spaces that hold the icon
            // are not resized.
            approveSpannableString2.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The text before the address and, if any, the text after it are bold, while the
            // address itself stays normal weight. When the address ends the title, the second bold
            // span is skipped.
            approveSpannableString2.setSpan(new StyleSpan(Typeface.BOLD), 0, startIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (startIndex2 + addressSpannableString2.length() < title.length()) {
                approveSpannableString2.setSpan(new StyleSpan(Typeface.BOLD), startIndex2 + addressSpannableString2.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            approveSpannableString2.setSpan(new StyleSpan(Typeface.NORMAL), startIndex2, startIndex2 + addressSpannableString2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Black is applied over the whole title first and blue over the address afterwards, so
            // the later blue span gives the address its link color.
            approveSpannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_02)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            approveSpannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_13)), startIndex2, startIndex2 + addressSpannableString2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            //显示tips 展示
            ExpandableTextView.ExpandableClickSpan finalProjectSpan = new ExpandableTextView.ExpandableClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String projectAllName = String.format(getResources().getString(R.string.dapp_approve_tips_project), projectInfoBean.getProjectName());
                    PopupWindowUtil.showPopupText(mContext, projectAllName, tvApproveInfo,false);
                }
            });
            // The icon and its click span share the same single character, so tapping the icon
            // shows the tip popup with the full project name.
            approveSpannableString2.setSpan(imageSpanApprove, title.length() + 1, title.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            approveSpannableString2.setSpan(finalProjectSpan, title.length() + 1, title.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvApproveInfo.setText(approveSpannableString2);
            tvApproveInfo.setVisibility(View.VISIBLE);
            approveLayout.setVisibility(View.VISIBLE);

        } else {
            // A contract with no known project gets the same layout but the unknown-project name
            // and icon. Its tip text is fixed, and the token is passed to showApproveTips.
            if (!isAccount) {
                projectName = getResources().getString(R.string.dapp_approve_unknow_project);
                String title = String.format(getResources().getString(R.string.dapp_approve_title_project), projectName, triggerTokenAddress);
                //显示未知项目
                ((DappConfirmNewActivity)getActivity()).showApproveTips(tokenBean, true, false);
                String newTitle = title + "  ";
                SpannableString approveSpannableString = new SpannableString(newTitle);
                int startIndex = title.indexOf(triggerTokenAddress);
                SpannableString addressSpannableString = new SpannableString(triggerTokenAddress);
                ForegroundColorSpan addressSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_13));
                addressSpannableString.setSpan(addressSpan, 0, addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ExpandableTextView.ExpandableClickSpan addressSpanFinal = new ExpandableTextView.ExpandableClickSpan((new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonWebActivityV3.start(mContext, getContractUrl((String) detailParam.getTriggerData().getParameterMap().get("0")), mContext.getResources().getString(R.string.tronscan), -2, true);
                        try {
                            AnalyticsHelper.logEventFormat("TransactionPop_%d_10", detailParam.getContractType() == Protocol.Transaction.Contract.ContractType.TriggerSmartContract.getNumber() ? 2 : 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));
                // Here the contract icon is always placed, since this branch only runs for
                // non-account addresses; the same precondition on startIndex applies.
                approveSpannableString.setSpan(imageSpan, startIndex - 1, startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(addressSpanFinal, startIndex, startIndex + addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvApproveInfo.setMovementMethod(LinkMovementMethod.getInstance());
                approveSpannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (startIndex + addressSpannableString.length() < title.length()) {
                    approveSpannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex + addressSpannableString.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                approveSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), startIndex, startIndex + addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_02)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_13)), startIndex, startIndex + addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                ExpandableTextView.ExpandableClickSpan afinalProjectSpan = new ExpandableTextView.ExpandableClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupWindowUtil.showPopupText(mContext, getResources().getString(R.string.dapp_approve_tips_known), tvApproveInfo,false);

                    }
                });
                approveSpannableString.setSpan(imageSpanApproveUnKnowProject, title.length() + 1, title.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(afinalProjectSpan, title.length() + 1, title.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvApproveInfo.setText(approveSpannableString);

                tvApproveInfo.setVisibility(View.VISIBLE);
                approveLayout.setVisibility(View.VISIBLE);


            } else {
                // Account form: uses the account title resource with only the address, adds no
                // contract icon before it, and the link always opens the account page.
                String title = String.format(getResources().getString(R.string.dapp_approve_title_account), triggerTokenAddress);
                //显示个人账户
                ((DappConfirmNewActivity)getActivity()).showApproveTips(tokenBean, false, false);
                String newTitle = title + "  ";
                SpannableString approveSpannableString = new SpannableString(newTitle);
                int startIndex = title.indexOf(triggerTokenAddress);
                SpannableString addressSpannableString = new SpannableString(triggerTokenAddress);
                ForegroundColorSpan addressSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_13));
                addressSpannableString.setSpan(addressSpan, 0, addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ExpandableTextView.ExpandableClickSpan addressSpanFinal = new ExpandableTextView.ExpandableClickSpan((new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到地址
                        CommonWebActivityV3.start(mContext, getAccountUrl((String) detailParam.getTriggerData().getParameterMap().get("0")), mContext.getResources().getString(R.string.tronscan), -2, true);

                    }
                }));
                // Span ranges follow the same layout as the other two forms: the address is linked
                // and kept normal weight and blue, and the rest of the title is bold black.
                approveSpannableString.setSpan(addressSpanFinal, startIndex, startIndex + addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvApproveInfo.setMovementMethod(LinkMovementMethod.getInstance());
                approveSpannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (startIndex + addressSpannableString.length() < title.length()) {
                    approveSpannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex + addressSpannableString.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                approveSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), startIndex, startIndex + addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_02)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_13)), startIndex, startIndex + addressSpannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


                ExpandableTextView.ExpandableClickSpan afinalProjectSpan = new ExpandableTextView.ExpandableClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupWindowUtil.showPopupText(mContext, getResources().getString(R.string.dapp_approve_tips_account), tvApproveInfo,false);


                    }
                });
                // The account approve icon on the second trailing space opens the account tip
                // popup.
                approveSpannableString.setSpan(imageSpanApproveAccount, title.length() + 1, title.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                approveSpannableString.setSpan(afinalProjectSpan, title.length() + 1, title.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvApproveInfo.setText(approveSpannableString);

                tvApproveInfo.setVisibility(View.VISIBLE);
                approveLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The bottom address line opens the token's contract page only when a token is known. Without
     * a token the tap does nothing, even when the line shows a contract address or asset id.
     */
    @OnClick({R.id.dapp_approve_contract_address_bottom, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dapp_approve_contract_address_bottom:
                //显示contract地址
                if (tokenBean != null) {
                    CommonWebActivityV3.start(mContext, getTokenUrl(tokenBean.getContractAddress()), mContext.getResources().getString(R.string.tronscan), -2, true);
                    try {
                        AnalyticsHelper.logEventFormat("TransactionPop_%d_11", detailParam.getContractType() == Protocol.Transaction.Contract.ContractType.TriggerSmartContract.getNumber() ? 2 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The close event is logged first, then the host activity's cancle() ends the
            // confirmation.
            case R.id.iv_close:
                try {
                    AnalyticsHelper.logEventFormat("TransactionPop_%d_2", detailParam.getContractType() == Protocol.Transaction.Contract.ContractType.TriggerSmartContract.getNumber() ? 2 : 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((DappConfirmNewActivity) getActivity()).cancle();
                break;
        }
    }

    /**
     * Builds the tronscan contract URL and adds ?lang=zh when the language setting is "2",
     * otherwise ?lang=en. The "%s%s" format with "" returns the base URL unchanged.
     */
    private String getContractUrl(String contractAddress) {
        String url = String.format("%s%s", IRequest.getContractUrl(contractAddress), "");
        if (SpAPI.THIS.useLanguage().equals("2")) {//简体中文
            return url + "?lang=zh";
        }

        return url + "?lang=en";
    }

    /**
     * Unlike the other two builders, this appends the contract address itself to the token
     * introduce base URL before adding the lang query.
     */
    private String getTokenUrl(String contractAddress) {
        String url = String.format("%s%s", IRequest.getTronscan20TokenIntroduceUrl(), contractAddress);
        if (SpAPI.THIS.useLanguage().equals("2")) {//简体中文
            return url + "?lang=zh";
        }

        return url + "?lang=en";
    }

    /**
     * Same language rule as getContractUrl, applied to the account page URL.
     */
    private String getAccountUrl(String contractAddress) {
        String url = String.format("%s%s", IRequest.getAccountUrl(contractAddress), "");
        if (SpAPI.THIS.useLanguage().equals("2")) {//简体中文
            return url + "?lang=zh";
        }

        return url + "?lang=en";
    }

    /**
     * Requests NFT collection info for owner, contract and asset id. RxSchedulers.io_main is
     * applied so that onResponse updates views on the main thread.
     */
    public void getCollectionInfo(String address, String contract, String assetId) {
        runOnThreeThread(new OnBackground() {
            @Override
            public void doOnBackground() {
                // Callers in bindDataToUI already wrap this in runOnThreeThread, so the request is
                // started from a background task inside another background task.
                IRequest.getAPI(HttpAPI.class).getCollectionInfo(address, contract, assetId).compose(RxSchedulers.io_main()).subscribe(new IObserver<NftItemInfoOutput>(new ICallback<NftItemInfoOutput>() {
                    @Override
                    public void onResponse(String tag, NftItemInfoOutput nftItemInfoOutput) {
                        updateNftInfoUI(nftItemInfoOutput.getData());
                    }

                    // Failures are ignored, so the header keeps the "#assetId" title and the
                    // default NFT image.
                    @Override
                    public void onFailure(String tag, String errorMsg) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {


                    }
                }, "getCollectionInfo"));
            }
        });
    }




    /**
     * A null data object leaves the header unchanged. Otherwise the logo is loaded only when it is
     * non-empty.
     */
    private void updateNftInfoUI(NftItemInfo nftInfo) {
        if (nftInfo == null) return;
        this.nftInfo = nftInfo;
        if (!StringTronUtil.isNullOrEmpty(nftInfo.getLogoUrl())) {
            ivSubTitleIcon.setImageURI(nftInfo.getLogoUrl());
        }

        // The asset id is read again from parameter "2" rather than from the response, so the
        // title matches what bindDataToUI showed before.
        String assetId = (String) detailParam.getTriggerData().getParameterMap().get("2");
        String name = "";
        if(!StringTronUtil.isNullOrEmpty(nftInfo.getName())){
            name = nftInfo.getName();
        }
        // Yields "#123 Name", or "#123 " with a trailing space when the collection has no name.
        // The header is rebound because bindDataToUI bound it before this response arrived.
        detailParam.addInfoTitle(R.string.asset_transfer, "#"+assetId+" "+name);
        headerView.bindData(detailParam);


    }
}
