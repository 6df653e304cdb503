/*
 * Shows a single address field, prefilled from the caller's extras, and returns its text on
 * confirm. start opens it for a result under request code 3001, and onConfirm answers with the
 * same number as the result code.
 */
package com.velrarex.wallet.business.tabmy.proposals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;

import org.velrarex.walletserver.StringTronUtil;

/**
 * Type or paste an address; confirming hands it back to the caller with result 3001 and extra
 * SCAN_RESULT.
 */
public class ChangeAddressActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    /**
     * Used both as the request code in start and as the result code in onConfirm, so callers must
     * compare resultCode with it, not with RESULT_OK.
     */
    public static final int RESULT_ADDRESS = 3001;
    public static final String SCAN_RESULT = "SCAN_RESULT";
    private static final String TITLE = "title";
    private static final String LABEL = "label";
    private static final String ADDRESS = "address";
    private static final String HINT = "hint";

    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.et_address)
    EditText etAddress;

    /** Opens the screen for a result: its title, the label over the field, the text it starts with and the hint. */
    public static void start(BaseActivity activity, String title, String label, String address, String hint) {
        Intent intent = new Intent(activity, ChangeAddressActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(LABEL, label);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(HINT, hint);
        activity.startActivityForResult(intent, RESULT_ADDRESS);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_change_address, 1);
    }

    @Override
    protected void processData() {
        setHeaderBar(getIntent().getStringExtra(TITLE));
        tvLabel.setText(getIntent().getStringExtra(LABEL));
        // Missing extras come back null, which leaves the field empty and shows no hint.
        etAddress.setText(getIntent().getStringExtra(ADDRESS));
        etAddress.setHint(getIntent().getStringExtra(HINT));
    }

    @Override
    protected void onLeftButtonClick() {
        // Leaving by the header button sets no result, so the caller sees RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.bt_confirm)
    public void onConfirm() {
        // The text is returned as typed, empty included; nothing here checks that it is an
        // address.
        setResult(RESULT_ADDRESS, new Intent().putExtra(SCAN_RESULT, StringTronUtil.getText(etAddress)));
        finish();
    }
}
