package com.velrarex.wallet.business.tabdapp;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivity;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.Wallet;

public class SelectedAccountActivity extends BaseActivity<SelectedAccountPresenter, SelectedAccountModel> implements SelectedAccountContract.View {
    /**
     * Extra keys shared by the start overloads and the readers below; the read sites apply
     * defaults when a key is missing.
     */
    public static final String URL = "URL";
    public static final String TITLE = "title";
    public static final String ICON = "icon";
    public static final String CODE = "CODE";
    public static final String SCREENMODEL = "SCREENMODEL";
    public static final String ISLOADZTRONJS = "ISLOADZTRONJS";
    private static final String IS_FROM_DAPP_BROWSER = "isFromDappBrowser";

    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.bt)
    Button bt;
    @BindView(R.id.tv_tip)
    TextView mTipTv;

    /**
     * Set by changeButtonVisitor; when true, the button opens the page without needing a picked
     * wallet.
     */
    private boolean mIsVisitor = false;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_selected_account, 1);
        setHeaderBar(getString(R.string.backup4));
    }


    /**
     * Leaves out the screen mode and flags, so readers fall back to a null screen mode, true for
     * loading the ZTron script and false for the from-browser flag.
     */
    public static void start(Context context, String url, String title, String icon, int code) {
        Intent intent = new Intent(context, SelectedAccountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ICON, icon);
        intent.putExtra(CODE, code);
        context.startActivity(intent);
    }

    /**
     * Delegates with isLoadZTronJs set to true, which matches the reader's default.
     */
    public static void start(Context context, String url, String title, String icon, int code, String screenModel) {
        start(context, url, title, icon, code, screenModel, true);
    }

    public static void start(Context context, String url, String title, String icon,
                             int code, String screenModel, boolean isLoadZTronJs) {
        Intent intent = new Intent(context, SelectedAccountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ICON, icon);
        intent.putExtra(CODE, code);
        intent.putExtra(SCREENMODEL, screenModel);
        intent.putExtra(ISLOADZTRONJS, isLoadZTronJs);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title, String icon,
                             int code, String screenModel, boolean isLoadZTronJs, boolean isFromDappBrowser) {
        Intent intent = new Intent(context, SelectedAccountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ICON, icon);
        intent.putExtra(CODE, code);
        intent.putExtra(SCREENMODEL, screenModel);
        intent.putExtra(ISLOADZTRONJS, isLoadZTronJs);
        intent.putExtra(IS_FROM_DAPP_BROWSER, isFromDappBrowser);
        context.startActivity(intent);
    }

    /**
     * Also leaves out the code, so readers see -2 for it.
     */
    public static void start(Context context, String url, String title, String icon) {
        Intent intent = new Intent(context, SelectedAccountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ICON, icon);
        context.startActivity(intent);
    }

    @Override
    protected void processData() {
        String title = getIntent().getStringExtra(TITLE);
        String url = getIntent().getStringExtra(SelectedAccountActivity.URL);
        String icon = getIntent().getStringExtra(SelectedAccountActivity.ICON);
        String iScreenmodel = getIntent().getStringExtra(SCREENMODEL);
        boolean isLoadZTronJs = getIntent().getBooleanExtra(ISLOADZTRONJS, true);
        int codes = getIntent().getIntExtra(CODE, -2);
        boolean isFromDappBrowser = getIntent().getBooleanExtra(IS_FROM_DAPP_BROWSER, false);
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }

        // The wallet passed on comes from SpAPI's stored selection, not from the presenter, and
        // finishing right after removes this screen once the web page is launched.
        CommonWebActivity.start(mContext, url, title, false, icon, SpAPI.THIS.getSelectedWallet(), codes, true, iScreenmodel, isLoadZTronJs, isFromDappBrowser);
        finish();
    }

    @Override
    public RecyclerView getRcList() {
        return rcList;
    }

    /**
     * Used when no usable account exists: the button shows a fixed message and is disabled.
     */
    @Override
    public void changeButton() {
        bt.setText(getString(R.string.dapp11));
        bt.setBackgroundResource(R.drawable.roundborder_c2c8d5);
        bt.setEnabled(false);
    }

    @Override
    public void changeButtonVisitor() {
        // The flag is set first so that a later click skips the wallet lookup in onViewClicked.
        mIsVisitor = true;
        bt.setText(getResources().getString(R.string.goto_visitor));
        mTipTv.setText(getResources().getString(R.string.visitor_title));
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }

    @OnClick(R.id.bt)
    public void onViewClicked() {
        String walletName = null;
        // Outside visitor mode a picked wallet is required. selected() also copies its address and
        // name into TronConfig, and a null result makes the click do nothing.
        if (!mIsVisitor) {
            Wallet wallet = mPresenter.selected();
            if (wallet == null) {
                return;
            }
            walletName = wallet.getWalletName();
        }
        String title = getIntent().getStringExtra(TITLE);
        String url = getIntent().getStringExtra(SelectedAccountActivity.URL);
        String icon = getIntent().getStringExtra(SelectedAccountActivity.ICON);
        String iScreenmodel = getIntent().getStringExtra(SCREENMODEL);
        int codes = getIntent().getIntExtra(CODE, -2);
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        // Unlike processData, this path always loads the ZTron script and does not pass the
        // from-browser flag; in visitor mode the wallet name is null.
        CommonWebActivity.start(mContext, url, title, false, icon, walletName, codes, true, iScreenmodel, true);
        finish();
    }
}
