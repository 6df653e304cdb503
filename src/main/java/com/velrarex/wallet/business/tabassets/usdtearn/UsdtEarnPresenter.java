/*
 * Drives the earnings list. addSome reads the selected wallet, the token and its price from the
 * launch intent and builds the list with an adapter. getData then requests earnings for the
 * wallet's address and hands the records to that adapter. A scroll listener shows the view's title
 * row once the first item has scrolled out of view. The callbacks create the adapter only if it is
 * still null, so they always have one to fill.
 */
package com.velrarex.wallet.business.tabassets.usdtearn;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.adapter.token.UsdtEarnAdapter;
import com.velrarex.wallet.bean.UsdtEarnOutput;
import com.velrarex.wallet.bean.token.TokenBean;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class UsdtEarnPresenter extends UsdtEarnContract.Presenter {
    private Wallet mSelectedWallet;
    private UsdtEarnAdapter usdtEarnAdapter;
    private TokenBean tokenBean;
    /**
     * Token price from the "PriceUsdOrCny" extra, 0 when absent; it is passed to every adapter
     * this presenter creates.
     */
    private double mPriceUsdOrCny;

    @Override
    protected void onStart() {

    }

    /**
     * 添加内容
     */
    @Override
    protected void addSome() {
        mSelectedWallet=WalletUtils.getSelectedWallet(); //获得选中钱包
        tokenBean=mView.getIIntent().getParcelableExtra("TRC");//从上个界面传过来代币的数据
        mPriceUsdOrCny=mView.getIIntent().getDoubleExtra("PriceUsdOrCny",0);//从上个界面传过来代币价值
        initRe();
    }

    /**
     * 初始化列表
     */
    private void initRe(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mView.getIContext(), LinearLayoutManager.VERTICAL, false);
        mView.getRv().setLayoutManager(linearLayoutManager);
        usdtEarnAdapter = new UsdtEarnAdapter(mView.getIContext(), tokenBean, mPriceUsdOrCny);
        mView.getRv().setAdapter(usdtEarnAdapter);
        mView.getRv().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The header toggles on the first visible item: with item 0 at the top it
                        // hides, and once item 3 is the first visible it shows.
                        if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                            mView.showHeader(true);
                        } else {
                            mView.showHeader(false);
                        }
                    }
        });
    }



    /**
     * 获取账户USDT挖矿收益
     */
    @Override
    protected void getData() {

        // Stays empty when no wallet is selected, and the request is still sent with that empty
        // address.
        String address="";
        if(mSelectedWallet!=null){
            //把选中的钱包地址用Base58Check解码，再转为16进制的hex字符串
            address= Hex.toHexString(StringTronUtil.decode58Check(mSelectedWallet.getAddress()));
        }
        mRxManager.add(mModel.getUsdtEarning(address).subscribe(new ISubscriber<>(new ICallback<UsdtEarnOutput>() {
            @Override
            public void onResponse(String tag, UsdtEarnOutput result) {
                mView.dismissLoadingPage();
                // Only a zero code with data updates the list; any other response leaves the list
                // as it was.
                if(result.code==0&&result.data!=null&&result.data!=null){
                    if(usdtEarnAdapter==null){
                        usdtEarnAdapter = new UsdtEarnAdapter(mView.getIContext(), tokenBean, mPriceUsdOrCny);
                        mView.getRv().setAdapter(usdtEarnAdapter);
                        usdtEarnAdapter.notify(result.data);
                    }else {
                        usdtEarnAdapter.notify(result.data);
                    }
                }
            }

            @Override
            public void onFailure(String tag, String message) {
                mView.dismissLoadingPage();
                // On failure the adapter is notified with null instead of records.
                if(usdtEarnAdapter==null){
                    usdtEarnAdapter = new UsdtEarnAdapter(mView.getIContext(), tokenBean, mPriceUsdOrCny);
                    mView.getRv().setAdapter(usdtEarnAdapter);
                    usdtEarnAdapter.notify(null);
                }else {
                    usdtEarnAdapter.notify(null);
                }
            }
        },"getUsdtEarning")));
    }

}
