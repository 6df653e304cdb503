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

/** A web page under a title bar: help articles, explorer pages, banners. */
public class CommonWebActivityV3 extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.web_view)
    WebView webView;

    /** code and option are the callers' page options; this screen has none of them. */
    public static void start(Context context, String url, String title, int code, boolean option) {
        Intent intent = new Intent(context, CommonWebActivityV3.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** The same page, its options given as a WebOptions. */
    public static void start(Context context, String url, String title, boolean option, WebOptions webOptions) {
        // Null options send code 0.
        start(context, url, title, webOptions == null ? 0 : webOptions.getCode(), option);
    }

    @Override
    protected void setLayout() {
        setView(R.layout.ac_common_web_v3, 1);
        setHeaderBar(getIntent().getStringExtra("title"));
    }

    @Override
    protected void processData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onLeftButtonClick() {
        // Back closes the screen even when the page has history, unlike CommonWebActivity.
        finish();
    }
}
