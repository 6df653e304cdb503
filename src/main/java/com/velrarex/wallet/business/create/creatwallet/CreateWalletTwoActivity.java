/*
 * Collects the password for a wallet being created; nothing is saved on this screen. A text
 * watcher re-scores the trimmed text on every edit, ticks four checkboxes and enables the button
 * as soon as anything is typed. Pressing the button runs the real rule check through
 * StringTronUtil.isOkPasswordTwo, and only a pass moves on. On a pass, this screen's own intent is
 * retargeted to step three, keeping every extra from the earlier steps and adding the password.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.velrarex.wallet.business.tabassets.vote.util.BaseTextWatcher;
import com.velrarex.wallet.customview.ErrorEdiTextLayout;
import com.velrarex.wallet.utils.UIUtils;

import org.velrarex.walletserver.StringTronUtil;

/**
 * Step two of wallet creation: the password. Each rule of StringTronUtil.isOkPasswordTwo has a
 * checkbox that is ticked while the typed password meets it.
 */
public class CreateWalletTwoActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.v_round_one)
    View vRoundOne;
    @BindView(R.id.v_round_two)
    View vRoundTwo;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.error_password)
    TextView errorPassword;
    @BindView(R.id.text)
    TextView text;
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
    @BindView(R.id.tv_v)
    TextView tvV;
    @BindView(R.id.cb_one)
    CheckBox cbOne;
    @BindView(R.id.cb_two)
    CheckBox cbTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.cb_three)
    CheckBox cbThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.cb_four)
    CheckBox cbFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.eet_name)
    ErrorEdiTextLayout eetName;
    @BindView(R.id.error_name2)
    TextView errorName2;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_create_wallet_two, 1);
        setHeaderBar(getResources().getString(R.string.creat_wallet));
        setCommonTitle2(getString(R.string.step_2));
    }

    @Override
    protected void processData() {
        // The watcher runs after every change, including paste and delete, so the checkboxes
        // always match the current text.
        etPassword.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are trimmed before scoring, so "  Abc12345  " is
                // scored as 8 characters.
                String password = s.toString().trim();
                // Any error from an earlier failed press is cleared as soon as the user edits the
                // password.
                eetName.hideError();
                // A worked case: "abc12345" ticks length (8), lowercase and digit but not
                // uppercase, because no character passes Character.isUpperCase.
                cbOne.setChecked(password.length() >= 8);
                cbTwo.setChecked(password.chars().anyMatch(Character::isUpperCase));
                cbThree.setChecked(password.chars().anyMatch(Character::isLowerCase));
                cbFour.setChecked(password.chars().anyMatch(Character::isDigit));
                // The button is enabled on any non-empty text, even with unticked boxes, so the
                // rule check on press is the real gate.
                creat.setEnabled(!TextUtils.isEmpty(password));
            }
        });
    }

    @OnClick({R.id.ll_common_left, R.id.creat, R.id.root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_common_left:
                finish();
                break;
            case R.id.root:
                // A tap on the root background only hides the keyboard.
                UIUtils.hideSoftKeyBoard(this);
                break;
            case R.id.creat:
                String password = StringTronUtil.getText(etPassword);
                // A failed check leaves the user on this screen with the error shown under the
                // field; the intent is not touched.
                if (!StringTronUtil.isOkPasswordTwo(password)) {
                    eetName.showError();
                    eetName.setTextError(getString(R.string.password_rule_error));
                    return;
                }
                // As in step one, the incoming intent goes on with its extras (name, wallet type).
                Intent intent = getIntent();
                // setComponent retargets the same Intent object, which is how the name and wallet
                // type from step one travel on.
                intent.setComponent(new ComponentName(this, CreateWalletThreeActivity.class));
                // Step three reads the password back under the key "password".
                intent.putExtra("password", password);
                go(intent);
                break;
        }
    }
}
