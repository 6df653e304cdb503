/*
 * Collects a wallet name and a password entered twice on one screen, gates the create button
 * behind an agreement checkbox, and hands validation and saving to CreatTrxPresenter. The
 * presenter reads field text back through getName, getPassword and getConfirmPassword and reports
 * results through the three show methods, so this activity holds no validation rules itself. The
 * isRead flag and the create button's clickability are changed together in the click handler and
 * must stay in step.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.utils.TouchDelegateUtils;
import com.velrarex.wallet.utils.UIUtils;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.StringTronUtil;

public class CreatTrxActivity extends BaseActivity<CreatTrxPresenter, CreatTrxModel> implements CreatTrxContract.View {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.error_name)
    TextView errorName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.error_password)
    TextView errorPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.error_confirmpassword)
    TextView errorConfirmpassword;
    @BindView(R.id.iv_read)
    ImageView ivRead;
    @BindView(R.id.creat)
    Button creat;
    @BindView(R.id.text)
    View text;
    /**
     * Tracks whether the agreement box is ticked; it starts true, so the first tap on the icon
     * unticks it and makes the create button unclickable.
     */
    private boolean isRead = true;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_creattrx, 1);
        setHeaderBar(getString(R.string.creat_wallet));
    }

    @Override
    protected void processData() {
        // Enlarges the tap area of the small agreement icon beyond its drawn bounds by the given
        // margins.
        TouchDelegateUtils.expandViewTouchDelegate(ivRead, 12, 15, 0, 15);
        // The extra text view is made visible only when the stored language setting is not "2";
        // otherwise it is left as the layout sets it.
        if (!"2".equals(SpAPI.THIS.useLanguage())) {
            text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }

    @OnClick({R.id.root, R.id.iv_read, R.id.tv_read, R.id.creat})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.root:
                // Tapping the background dismisses the soft keyboard.
                UIUtils.hideSoftKeyBoard(this);
                break;
            case R.id.iv_read:
                // The flag is read before it is flipped: if ticked, this tap unticks the icon and
                // disables create; if unticked, it re-ticks the icon and enables create again. The
                // flip below must stay after the branch.
                if (isRead) {
                    ivRead.setBackgroundResource(R.mipmap.blue_normal);
                    creat.setBackgroundResource(R.drawable.roundborder_c2c8d5);
                    creat.setClickable(false);
                } else {
                    ivRead.setBackgroundResource(R.mipmap.blue_selected);
                    creat.setBackgroundResource(R.drawable.roundborder_636acc);
                    creat.setClickable(true);
                }
                isRead = !isRead;
                break;
            case R.id.tv_read:
                UIUtils.toProtocol(mContext);
                break;
            case R.id.creat:
                UIUtils.hideSoftKeyBoard(this);
                // The presenter pulls the current text of all three fields through the getters
                // below, so validation always sees what is on screen at the moment of the tap.
                mPresenter.creat();
                break;
        }
    }

    @Override
    public String getName() {
        return StringTronUtil.getText(etName);
    }

    @Override
    public String getPassword() {
        return StringTronUtil.getText(etPassword);
    }

    @Override
    public String getConfirmPassword() {
        return StringTronUtil.getText(etConfirmPassword);
    }

    @Override
    public void showErrorName(boolean isShow, String text) {
        errorName.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // An empty text leaves the previous message in place, so hiding the label with "" (as the
        // presenter does) keeps its old text for the next time it is shown.
        if (!StringTronUtil.isEmpty(text)) {
            errorName.setText(text);
        }
    }

    @Override
    public void showPassword(boolean isShow) {
        errorPassword.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConfirmPassword(boolean isShow) {
        errorConfirmpassword.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
