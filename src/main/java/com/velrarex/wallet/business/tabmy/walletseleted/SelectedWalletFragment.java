/*
 * One page of the wallet picker, configured by the integer stored under the "index" argument.
 * Index 0 labels the button for creating a wallet and opens the wallet type screen; any other
 * value labels it for importing and opens the import screen. processData sets the label and has
 * the presenter wire refresh and the list layout. Each onResume rebuilds the wallet lists and then
 * fetches account infos, so wallets added on those screens appear on return.
 */
package com.velrarex.wallet.business.tabmy.walletseleted;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.create.creatwallet.WalletTypeOptionActivity;
import com.velrarex.wallet.business.importwallet.ImportWalletActivity;
import com.velrarex.wallet.customview.ptr.iptr.HomePtrClassicFrameLayout;

import org.velrarex.walletserver.StringTronUtil;

public class SelectedWalletFragment extends BaseFragment<SelectedWalletPresenter, SelectedWalletModel>
        implements SelectedWalletContract.View {


    @BindView(R.id.rc_frame)
    HomePtrClassicFrameLayout rcFrame;
    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.rl_creat)
    RelativeLayout rlCreat;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    /**
     * Bundle key shared by newInstance and the reads in processData and onResume.
     */
    public static String indexs = "index";
    private int index = -1;

    @Override
    protected void processData() {
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        index = getArguments().getInt(indexs);
        if (index == 0) {
            tvAdd.setText(StringTronUtil.getResString(R.string.creat_wallet));
        } else {
            tvAdd.setText(StringTronUtil.getResString(R.string.import_wallet));
        }
        // Sets up the pull handler and layout manager only; the list itself is filled in onResume.
        mPresenter.addSome();
    }

    @Override
    protected int setLayout() {
        setType(0);
        return R.layout.fg_selected;
    }


    public static SelectedWalletFragment newInstance(int index) {
        SelectedWalletFragment f = new SelectedWalletFragment();
        Bundle args = new Bundle();
        args.putInt(indexs, index);
        f.setArguments(args);
        return f;
    }

    @Override
    public HomePtrClassicFrameLayout getParentView() {

        return rcFrame;
    }

    @Override
    public RecyclerView getRcList() {

        return rcList;
    }

    @Override
    public RelativeLayout getRlCreat() {

        return rlCreat;
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        if (index == 0) {
            // Index 0 opens the wallet type option screen; every other index opens the import
            // screen.
            WalletTypeOptionActivity.start(getIContext(), 10, null);
        } else {
            go(ImportWalletActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        index = getArguments().getInt(indexs);
        // addData must run before getData, because getData reads the index, Gson and address lists
        // that addData sets up.
        mPresenter.addData(index);
        mPresenter.getData();
    }

    /**
     * Called by the activity when this page is selected; it does nothing while no presenter is
     * attached.
     */
    public void notifyData() {
        if (mPresenter != null) {
            mPresenter.notifyData();
        }
    }
}
