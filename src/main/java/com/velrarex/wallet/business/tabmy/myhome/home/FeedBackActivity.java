/*
 * Feedback form screen that collects an optional email, a title and a body, and hands them to
 * ToMePresenter for submission. Text watchers on the title and body keep the submit button's look
 * and enabled state in step with whether either has text. Clicking the button reads all three
 * fields and calls commit, which validates and sends; the presenter can also toggle the button
 * through setButtonEnable.
 */
package com.velrarex.wallet.business.tabmy.myhome.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;

import org.velrarex.walletserver.StringTronUtil;

public class FeedBackActivity extends BaseActivity<ToMePresenter, ToMeModel> implements ToMeContract.View {

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_innertitle)
    EditText etInnertitle;
    @BindView(R.id.ok)
    Button ok;


    @Override
    protected void setLayout() {
        setView(R.layout.ac_tome, 1);
        setHeaderBar("");
    }

    @Override
    protected void processData() {
        // Only title and body are watched; the email field never changes the button, since the
        // presenter accepts an empty email.
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                changeButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etInnertitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                changeButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Disables the button with the c2c8d5 border only when both title and body are empty, e.g. an
     * empty title with body "x" enables it. This mirrors the presenter's own check, which rejects
     * a submission only when both are empty.
     */
    private void changeButton() {
        if (StringTronUtil.getText(etTitle).length() == 0
                && StringTronUtil.getText(etInnertitle).length() == 0) {
            ok.setBackgroundResource(R.drawable.roundborder_c2c8d5);
            ok.setEnabled(false);
        } else {
            ok.setBackgroundResource(R.drawable.roundborder_636acc_2);
            ok.setEnabled(true);
        }
    }

    /**
     * Validation is left to the presenter's commit, so the button can be clicked with a malformed
     * email; commit then shows an error toast instead of sending.
     */
    @OnClick(R.id.ok)
    public void onViewClicked(View view) {
        String email = StringTronUtil.getText(etEmail);
        String title = StringTronUtil.getText(etTitle);
        String innerTitle = StringTronUtil.getText(etInnertitle);
        mPresenter.commit(email, title, innerTitle);
    }

    @Override
    public void setButtonEnable(boolean enabled) {
        ok.setEnabled(enabled);
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }
}
