package com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean;

import android.os.Parcel;

import com.velrarex.wallet.bean.token.TokenBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.TriggerData;

/**
 * What a DApp asks the wallet to sign, as its confirm sheet shows it: the contract type, for a
 * contract call the token action (0 token transfer, 2 NFT transfer, 1/3/4/990/993 approvals) and
 * the call's decoded parameters (TriggerData), the amount, the owner, the contract or receiver and
 * the token it moves. The sheet adds the header's icon and title lines while it binds.
 */
public class DappDetailParam extends BaseParam {
    private final int contractType;
    private final int tokenActionType;
    private final String amount;
    private final String ownerAddress;
    private final String contractAddress;
    private final TokenBean tokenBean;
    private final TriggerData triggerData;

    /**
     * Set while the sheet binds and never written to the parcel, so a copy rebuilt from a parcel
     * starts with 0 and an empty map.
     */
    private int titleId;
    private int headTitleId;
    private int iconResource;
    private final Map<Integer, String> infoTitles = new LinkedHashMap<>();

    public DappDetailParam(TransactionBean transactionBean, boolean ownerPermission, int contractType,
                           int tokenActionType, String amount, String ownerAddress, String contractAddress,
                           TokenBean tokenBean, TriggerData triggerData) {
        super(transactionBean, ownerPermission);
        this.contractType = contractType;
        this.tokenActionType = tokenActionType;
        this.amount = amount;
        this.ownerAddress = ownerAddress;
        this.contractAddress = contractAddress;
        this.tokenBean = tokenBean;
        this.triggerData = triggerData;
    }

    protected DappDetailParam(Parcel in) {
        super(in);
        // Same order as writeToParcel: BaseParam's fields, then type, action, amount, owner,
        // contract, token, trigger parameter.
        contractType = in.readInt();
        tokenActionType = in.readInt();
        amount = in.readString();
        ownerAddress = in.readString();
        contractAddress = in.readString();
        tokenBean = in.readParcelable(TokenBean.class.getClassLoader());
        String parameter = in.readString();
        // Only the parameter string travels; TriggerData is rebuilt from it, and null stays null.
        triggerData = parameter == null ? null : new TriggerData(parameter);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(contractType);
        dest.writeInt(tokenActionType);
        dest.writeString(amount);
        dest.writeString(ownerAddress);
        dest.writeString(contractAddress);
        dest.writeParcelable(tokenBean, flags);
        dest.writeString(triggerData == null ? null : triggerData.getParameter());
    }

    public int getContractType() {
        return contractType;
    }

    /** The contract type's name, null for a type this wallet does not know. */
    public String getContractTypeString() {
        Protocol.Transaction.Contract.ContractType type =
                Protocol.Transaction.Contract.ContractType.forNumber(contractType);
        return type == null ? null : type.name();
    }

    public int getTokenActionType() {
        return tokenActionType;
    }

    /** In the token's units, e.g. "3" for 3 TRX. */
    public String getAmount() {
        return amount;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    /** The called contract, or the receiver of a transfer. */
    public String getContractAddress() {
        return contractAddress;
    }

    public TokenBean getTokenBean() {
        return tokenBean;
    }

    /** A contract call's decoded parameters by position ("0", "1", ...); null for other contracts. */
    public TriggerData getTriggerData() {
        return triggerData;
    }

    /** titleId labels a system contract's line; headTitleId heads the sheet. */
    public void setTitle(int titleId, int headTitleId) {
        this.titleId = titleId;
        this.headTitleId = headTitleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getHeadTitleId() {
        return headTitleId;
    }

    public void addIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    /** A line of the header under its label; a second text for the same label replaces the first. */
    public void addInfoTitle(int titleRes, String text) {
        // Replacing a label's text keeps the label's first position in the header.
        infoTitles.put(titleRes, text);
    }

    public Map<Integer, String> getInfoTitles() {
        // The live map, not a copy; the header reads it as it is when it binds.
        return infoTitles;
    }

    public static final Creator<DappDetailParam> CREATOR = new Creator<DappDetailParam>() {
        @Override
        public DappDetailParam createFromParcel(Parcel in) {
            return new DappDetailParam(in);
        }

        @Override
        public DappDetailParam[] newArray(int size) {
            return new DappDetailParam[size];
        }
    };
}
