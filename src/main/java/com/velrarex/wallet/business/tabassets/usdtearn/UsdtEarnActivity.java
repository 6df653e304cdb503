/*
 * Screen that lists the selected wallet's USDT earning records, with the presenter filling the
 * list and toggling a title row. The activity reads the token passed in the "TRC" extra, has the
 * presenter build the list before fetching data, and opens a detail screen from the header's right
 * button carrying the token's logo URL.
 */
package com.velrarex.wallet.business.tabassets.usdtearn;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.usdt.UsdtDetailActivity;

public class UsdtEarnActivity extends BaseActivity<UsdtEarnPresenter, UsdtEarnModel> implements UsdtEarnContract.View {


    @BindView(R.id.rl_earn_record)
    RecyclerView rlEarnRecord;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private TokenBean tokenBean;//从上个界面传过来的代币信息









    @Override
    protected void setLayout() {

        setView(R.layout.ac_usdtearn, 3);

        setHeaderBar(getString(R.string.earning),getString(R.string.hd_detail));
    }


    @Override
    protected void processData() {

        // The presenter reads this same extra on its own through getIIntent; the activity keeps
        // its copy only for the right-button logo URL.
        tokenBean=getIntent().getParcelableExtra("TRC");
        // addSome must run first, because it stores the selected wallet that getData uses to build
        // the address.
        mPresenter.addSome();
        mPresenter.getData();

    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        Intent intent = new Intent(mContext, UsdtDetailActivity.class);

        // An empty string is sent when no token was passed in.
        String url="";
        if(tokenBean!=null){
            url=tokenBean.logoUrl;
        }
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * 获取Rv
     */
    @Override
    public RecyclerView getRv() {
        return rlEarnRecord;
    }

    /**
     * 获取Intent
     */
    @Override
    public Intent getIIntent() {
        return getIntent();
    }

    @Override
    public void showHeader(boolean isShow) {
        llTitle.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

}
