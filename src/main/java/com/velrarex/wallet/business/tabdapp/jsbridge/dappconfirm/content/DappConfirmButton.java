/*
 * A button that reads Confirm from creation and switches between Confirm and Approve through
 * setApprove.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.velrarex.wallet.R;

/** The DApp confirm sheet's button: Confirm, or Approve for an approval. */
public class DappConfirmButton extends AppCompatButton {

    public DappConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.confirm);
    }

    /**
     * Passing false restores the Confirm label, so the button can be reused across requests.
     */
    public void setApprove(boolean approve) {
        setText(approve ? R.string.dapp_approve : R.string.confirm);
    }
}
