/*
 * First step of wallet creation: takes a name, trims its end, checks it is non-empty, legal and
 * not already used, and passes it to CreateWalletTwoActivity under the "name" extra. A text
 * watcher keeps the create button enabled only while the trimmed text is non-empty and caps the
 * name's weighted length as the user types. Two entry points run the same checks: the create
 * button reports problems through the ErrorEdiTextLayout, while the header's right button uses a
 * plain error TextView or a toast.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.ErrorEdiTextLayout;
import com.velrarex.wallet.utils.ToastUtil;
import com.velrarex.wallet.utils.UIUtils;

import io.sentry.Sentry;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.InvalidNameException;
import org.velrarex.walletserver.StringTronUtil;

public class CreateWalletOneActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.error_name2)
    TextView errorName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.creat)
    Button creat;
    @BindView(R.id.statusbar)
    LinearLayout statusbar;
    @BindView(R.id.iv_common_left)
    ImageView ivCommonLeft;
    @BindView(R.id.ll_common_left)
    LinearLayout llCommonLeft;
    @BindView(R.id.tv_common_title)
    TextView tvCommonTitle;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.backview)
    RelativeLayout backview;
    @BindView(R.id.root_header_bar)
    RelativeLayout rootHeaderBar;
    @BindView(R.id.eet_name)
    ErrorEdiTextLayout eetName;
    @BindView(R.id.root)
    LinearLayout root;


    private int mWalletType;
    private String name;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_create_wallet_one, 1);
        setHeaderBar(getResources().getString(R.string.creat_wallet));
        setCommonTitle2(getString(R.string.step_1));
    }

    @Override
    protected void processData() {

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming here means whitespace-only input counts as empty and keeps the button
                // disabled.
                String accountName = s.toString().trim();
                // Any earlier error is hidden on every edit, so a message never outlives the text
                // it was about.
                eetName.hideError();
                if (TextUtils.isEmpty(accountName)) {
                    creat.setEnabled(false);
                } else {
                    creat.setEnabled(true);
                    // Length capping runs only for non-empty input; it may call setText, which
                    // re-enters this watcher.
                    checkInputName();
                }

            }
        });
    }

    @Override
    public void setCommonTitle2(String title) {
        super.setCommonTitle2(title);
    }


    @OnClick({R.id.ll_common_left, R.id.creat, R.id.root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_common_left:
                finish();
                break;

            case R.id.root:
                UIUtils.hideSoftKeyBoard(this);
                break;

            case R.id.creat:
                // Reads the raw text; trimEnd works on its characters and throws
                // InvalidNameException for names it rejects, which is reported as an illegal name.
                name = etName.getText().toString();
                try {
                    name = StringTronUtil.trimEnd(name.toCharArray());
                } catch (InvalidNameException e) {
                    e.printStackTrace();
                    eetName.showError();
                    eetName.setTextError(getResources().getString(R.string.error_name2));
                    return;
                }
                // Each remaining check has its own message: empty after trimming, illegal
                // characters, then a name already used.
                if (StringTronUtil.isEmpty(name)) {
                    eetName.showError();
                    eetName.setTextError(getResources().getString(R.string.error_name3));
                    return;
                }
                if (!StringTronUtil.validataLegalString2(name)) {
                    eetName.showError();
                    eetName.setTextError(getResources().getString(R.string.error_name2));
                    return;
                }
                if (WalletUtils.existWallet(name)) {
                    eetName.showError();
                    eetName.setTextError(getResources().getString(R.string.error_existwallet));
                    return;
                }
                // Reuses the Intent that started this screen and retargets it, so every extra this
                // screen received is forwarded along with "name".
                Intent intent = getIntent();
                intent.setComponent(new ComponentName(this, CreateWalletTwoActivity.class));
                intent.putExtra("name", name);
                go(intent);
                break;
        }
    }

    /**
     * Same checks as the create button, but errors go to the errorName label or a toast, and a
     * fresh Intent carries only "name" forward.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        name = etName.getText().toString();
        try {
            name = StringTronUtil.trimEnd(name.toCharArray());
        } catch (InvalidNameException e) {
            e.printStackTrace();
            errorName.setVisibility(View.VISIBLE);
            errorName.setText(getResources().getString(R.string.error_name2));
            return;
        }
        if (StringTronUtil.isEmpty(name)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.error_name3));
            return;
        }
        if (!StringTronUtil.validataLegalString2(name)) {
            errorName.setVisibility(View.VISIBLE);
            errorName.setText(getResources().getString(R.string.error_name2));
            return;
        }
        if (WalletUtils.existWallet(name)) {
            ToastUtil.getInstance().showToast(CreateWalletOneActivity.this, getString(R.string.error_existwallet));
            return;
        }
        Intent intent = new Intent(this, CreateWalletTwoActivity.class);
        intent.putExtra("name", name);
        go(intent);
    }

    // Cuts the name once its weighted length (characters outside ' '..'z' count double) exceeds the limit.
    private void checkInputName() {
        try {
            Editable editable = etName.getText();
            // Weight is counted on trimmed text, so leading spaces are not counted and are dropped
            // if a cut happens.
            String text = editable.toString().trim();
            int maxLength = 14;
            int selEndIndex = Selection.getSelectionEnd(editable);
            int weight = 0;
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Worked example: twelve letters weigh 12, an 'é' (above 0x7A) adds 2 for 14,
                // which is still allowed, and one more letter makes 15, so i is 13 and the first
                // 13 characters are kept. '{' through '~' also count as 2.
                if (chars[i] < 0x20 || chars[i] > 0x7A) {
                    weight += 2;
                } else {
                    weight += 1;
                }
                if (weight > maxLength) {
                    // Keeps characters before index i, the one that crossed the limit, and stops:
                    // setText already ran the watcher over the shortened text.
                    String realContent = text.substring(0, i);
                    etName.setText(realContent);
                    Editable newEditable = etName.getText();
                    int newLen = newEditable.length();
                    // The cursor position was taken before the cut; it is clamped to the new
                    // length so setSelection never gets an index past the end.
                    if (selEndIndex > newLen) {
                        selEndIndex = newEditable.length();
                    }
                    Selection.setSelection(newEditable, selEndIndex);
                    break;
                }
            }
        } catch (Exception e){
            // Any failure while capping is reported to Sentry and printed instead of escaping from
            // the text watcher.
            Sentry.capture(e);
            e.printStackTrace();
        }
    }
}
