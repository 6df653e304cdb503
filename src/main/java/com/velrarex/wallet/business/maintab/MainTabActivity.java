package com.velrarex.wallet.business.maintab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.create.creatimport.TronWalletActivity;
import com.velrarex.wallet.business.tabmarket.home.MarketFragment;
import com.velrarex.wallet.config.TronConfig;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.WalletUtils;

/**
 * The app's main screen: holds the tab fragments over a bottom tab bar, switched by hide and show
 * (each hears it in onHiddenChanged). Of the tabs only the market's is in the app. "RESET_TAB"
 * (after a wallet switch) starts the tabs again. It also keeps TronConfig.hasNet and posts
 * "NET_CHANGE" when the network comes or goes.
 */
public class MainTabActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    private final List<Fragment> tabs = new ArrayList<>();
    private int current;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hasNet = isOnline();
            // Posts only on a real change, so repeated connectivity broadcasts with the same state
            // post nothing.
            if (hasNet != TronConfig.hasNet) {
                TronConfig.hasNet = hasNet;
                mPresenter.mRxManager.post("NET_CHANGE", hasNet);
            }
        }
    };

    @Override
    protected void setLayout() {
        setView(R.layout.ac_maintab, 0);
    }

    @Override
    protected void processData() {
        // First run: with no wallet yet the user creates or imports one first.
        if (WalletUtils.getWalletNames().isEmpty()) {
            go(TronWalletActivity.class);
            // No return here. onDestroy always unregisters netReceiver, so the receiver still has
            // to be registered when the activity is finishing.
            finish();
        }
        // Set before the receiver is registered, so its first call posts NET_CHANGE only if the
        // state has changed since.
        TronConfig.hasNet = isOnline();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        addTabs();
        // Tab indexes follow the order addTabs adds them in. With the market at 0 and current
        // starting at 0, this click does nothing until more tabs exist.
        findViewById(R.id.tv_tab_market).setOnClickListener(v -> showTab(0));
        mPresenter.mRxManager.on("RESET_TAB", o -> resetTabs());
    }

    private boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void addTabs() {
        tabs.add(new MarketFragment());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            transaction.add(R.id.fl_main_content, tabs.get(i));
            // Every tab goes into the same container, and all but the current one start hidden.
            if (i != current) {
                transaction.hide(tabs.get(i));
            }
        }
        // Allowing state loss lets a RESET_TAB that arrives after the state is saved rebuild the
        // tabs without throwing.
        transaction.commitAllowingStateLoss();
    }

    private void showTab(int index) {
        if (index != current) {
            // Hide before show, so only one tab is visible in the shared container.
            getSupportFragmentManager().beginTransaction()
                    .hide(tabs.get(current)).show(tabs.get(index)).commitAllowingStateLoss();
            current = index;
        }
    }

    /** Drops every fragment of the screen (the tabs and those they added) and adds the tabs anew. */
    private void resetTabs() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        // Committed now, so the old fragments leave the container before addTabs adds fresh ones
        // to it. current is kept, so the tab that was showing shows again.
        transaction.commitNowAllowingStateLoss();
        tabs.clear();
        addTabs();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }
}
