/*
 * Opens a URL in a WebView with JavaScript enabled. The screen has a header bar titled from the
 * intent, or no title bar when hideTitle is set. start packs every option into intent extras under
 * the public key constants, but this screen reads only the URL, title and hideTitle. Back steps
 * through the page history before closing the screen.
 */
package com.velrarex.wallet.business.tabassets.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;

/**
 * The DApp web page: loads the URL under its title. The wallet it opened with, the request code,
 * screen mode and script flags travel in the intent for the page's wallet bridge, which is not
 * part of this screen.
 */
public class CommonWebActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    /**
     * These keys are the contract between start and whatever reads the extras. Changing a value
     * breaks intents written under the old key.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String HIDE_TITLE = "hideTitle";
    public static final String ICON = "icon";
    public static final String WALLET_NAME = "walletName";
    public static final String CODE = "code";
    public static final String IS_DAPP = "isDapp";
    public static final String SCREEN_MODEL = "screenModel";
    public static final String IS_LOAD_ZTRON_JS = "isLoadZTronJs";
    public static final String IS_FROM_DAPP_BROWSER = "isFromDappBrowser";

    @BindView(R.id.web_view)
    WebView webView;

    public static void start(Context context, String url, String title, boolean hideTitle, String icon, String walletName,
                             int code, boolean isDapp, String screenModel, boolean isLoadZTronJs) {
        // The shorter overload always passes false for isFromDappBrowser.
        start(context, url, title, hideTitle, icon, walletName, code, isDapp, screenModel, isLoadZTronJs, false);
    }

    public static void start(Context context, String url, String title, boolean hideTitle, String icon, String walletName,
                             int code, boolean isDapp, String screenModel, boolean isLoadZTronJs, boolean isFromDappBrowser) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(HIDE_TITLE, hideTitle);
        intent.putExtra(ICON, icon);
        intent.putExtra(WALLET_NAME, walletName);
        intent.putExtra(CODE, code);
        intent.putExtra(IS_DAPP, isDapp);
        intent.putExtra(SCREEN_MODEL, screenModel);
        intent.putExtra(IS_LOAD_ZTRON_JS, isLoadZTronJs);
        intent.putExtra(IS_FROM_DAPP_BROWSER, isFromDappBrowser);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_common_web, getIntent().getBooleanExtra(HIDE_TITLE, false) ? 0 : 1);
        setHeaderBar(getIntent().getStringExtra(TITLE));
    }

    @Override
    protected void processData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void onLeftButtonClick() {
        // Back walks the WebView's history first and closes the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
