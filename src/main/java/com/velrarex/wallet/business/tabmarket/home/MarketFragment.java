/*
 * Hosts two TRCFragment tabs in fl_content, switched by a tab bar labelled BANCOR and MARKET, with
 * a no-network panel that follows TronConfig.hasNet. processData builds the tabs and subscribes to
 * NET_CHANGE events. The first tab (type 1) is added at once. The second (type 2) is added when
 * its tab is first selected, and isAdd records that. Hiding, showing and stopping this fragment
 * cancel or reload the presenters of the added tabs. The search icon passes the first tab's lists
 * to SearchActivity.
 */
package com.velrarex.wallet.business.tabmarket.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.arasthel.asyncjob.AsyncJob;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.tron_base.frame.utils.StatusBarUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.RowsBean;
import com.velrarex.wallet.business.tabmarket.search.SearchActivity;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.customview.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.velrarex.net.TronAPI;
import org.velrarex.net.rb.RbUtil;

public class MarketFragment extends BaseFragment<EmptyPresenter, EmptyModel> {

    @BindView(R.id.xTablayout)
    XTabLayout xTablayout;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    private FragmentManager fragmentManager;
    private TRCFragment trcFragmentOne, trcFragmentTwo;
    /**
     * The two tabs are added to the activity's fragment manager under these tags, and restored
     * tabs are found by them.
     */
    private static final String TAG10 = "tag10";
    private static final String TAG20 = "tag20";

    /**
     * 是否已经添加TRC20
     */
    private boolean isAdd = false;

    @BindView(R.id.rl_empty)
    RelativeLayout rlNoda;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    private RxManager rxManager;


    @Override
    protected void processData() {
        initFragment();
        // The light status bar is applied 500 ms later, through a Handler on the calling thread's
        // looper.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtils.setLightStatusBar(getActivity(), true);
                    }
                },
                500);

        // The panel starts from the current hasNet value; the NET_CHANGE handler below applies the
        // same rule on each event.
        if (TronConfig.hasNet) {
            rlNoda.setVisibility(View.GONE);
        } else {
            rlNoda.setVisibility(View.VISIBLE);
        }

        rxManager = new RxManager();
        rxManager.on("NET_CHANGE", o -> {
            if (TronConfig.hasNet) {
                rlNoda.setVisibility(View.GONE);
            } else {
                rlNoda.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int setLayout() {
        setType(4);
        return R.layout.fg_market;
    }

    private void initFragment() {
        // Fresh tabs are made on every call, with type 1 and type 2 in their arguments; restored
        // tabs found below take their places.
        trcFragmentOne = new TRCFragment();
        Bundle argsOne = new Bundle();
        argsOne.putInt("type", 1);
        trcFragmentOne.setArguments(argsOne);

        trcFragmentTwo = new TRCFragment();
        Bundle argsTwo = new Bundle();
        argsTwo.putInt("type", 2);
        trcFragmentTwo.setArguments(argsTwo);

        fragmentManager = getActivity().getSupportFragmentManager();
        // After the activity is recreated its manager holds the restored tabs: they take the new
        // ones' places, and the first tab is shown, as the tab bar starts on it.
        if (fragmentManager.findFragmentByTag(TAG10) != null) {
            trcFragmentOne = (TRCFragment) fragmentManager.findFragmentByTag(TAG10);
        }
        if (fragmentManager.findFragmentByTag(TAG20) != null) {
            trcFragmentTwo = (TRCFragment) fragmentManager.findFragmentByTag(TAG20);
            isAdd = true;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On a first start the first tab is not yet added, so it is added under TAG10 and the
        // second tab waits for a selection. If both tabs were restored, isAdd is true, so the
        // transaction hides the second tab and shows the first.
        if (!trcFragmentOne.isAdded()) {
            transaction.add(R.id.fl_content, trcFragmentOne, TAG10);
        } else if (isAdd) {
            transaction.hide(trcFragmentTwo).show(trcFragmentOne);
        }
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // and the change is lost if that state is later restored.
        transaction.commitAllowingStateLoss();

        xTablayout.addTab(xTablayout.newTab().setText("BANCOR"));
        xTablayout.addTab(xTablayout.newTab().setText("MARKET"));

        xTablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (tab.getPosition()) {
                    case 0:
                        // The first tab is added only when it is neither attached nor found by its
                        // tag; otherwise the existing tab is shown and the second is hidden.
                        if (!trcFragmentOne.isAdded() && (fragmentManager.findFragmentByTag(TAG10) == null)) {
                            transaction.hide(trcFragmentTwo).add(R.id.fl_content, trcFragmentOne, TAG10).commitAllowingStateLoss();
                        } else {
                            transaction.hide(trcFragmentTwo).show(trcFragmentOne).commitAllowingStateLoss();
                        }
                        break;
                    case 1:
                        // Set before the commit, so from now on hiding, showing and stopping also
                        // reach the second tab's presenter.
                        isAdd = true;
                        if (!trcFragmentTwo.isAdded() && (fragmentManager.findFragmentByTag(TAG20) == null)) {
                            transaction.hide(trcFragmentOne).add(R.id.fl_content, trcFragmentTwo, TAG20).commitAllowingStateLoss();
                        } else {
                            transaction.hide(trcFragmentOne).show(trcFragmentTwo).commitAllowingStateLoss();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels both presenters' subscriptions and pending work and clears the visibility
        // hints; showing reloads the TRC10 and TRC20 data and sets the hints again.
        if (hidden) {
            if (trcFragmentOne != null && trcFragmentOne.isAdded()) {
                trcFragmentOne.getTrcPresenter().mRxManager.cancle();
                trcFragmentOne.getTrcPresenter().cancle();
                trcFragmentOne.setUserVisibleHint(false);
            }

            // The second tab is handled only once isAdd is set, so a tab that was never selected
            // is not touched.
            if (isAdd) {
                trcFragmentTwo.getTrcPresenter().mRxManager.cancle();
                trcFragmentTwo.getTrcPresenter().cancle();
                trcFragmentTwo.setUserVisibleHint(false);
            }

        } else {
            StatusBarUtils.setLightStatusBar(getActivity(), true);
            if (trcFragmentOne != null && trcFragmentOne.isAdded()) {
                trcFragmentOne.getTrcPresenter().getTRC10List();
                trcFragmentOne.setUserVisibleHint(true);
            }

            if (isAdd) {
                trcFragmentTwo.getTrcPresenter().getTRC20();
                trcFragmentTwo.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onStop() {
        // Stopping cancels the same work as hiding does but leaves the visibility hints unchanged.
        super.onStop();
        if (trcFragmentOne != null && trcFragmentOne.isAdded()) {
            trcFragmentOne.getTrcPresenter().mRxManager.cancle();
            trcFragmentOne.getTrcPresenter().cancle();
        }

        if (isAdd) {
            trcFragmentTwo.getTrcPresenter().mRxManager.cancle();
            trcFragmentTwo.getTrcPresenter().cancle();
        }
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // A null TRC20 list is replaced with an empty one; both lists are cast to ArrayList and
        // put in the bundle under the keys list and list10.
        List<RowsBean> trc20 = trcFragmentOne.getTrc20List();
        if (trc20 == null) {
            trc20 = new ArrayList<>();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) trc20);
        bundle.putParcelableArrayList("list10", (ArrayList<? extends Parcelable>) trcFragmentOne.getTrc10List());
        go(SearchActivity.class, bundle);
        // The search click is logged to Firebase Analytics with no parameters.
        FirebaseAnalytics.getInstance(mContext).logEvent("Click_Search", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxManager != null) {
            rxManager.clear();
        }
    }

    /**
     * Each run makes a new single-thread executor and calls delegatedResourceList on it, passing
     * the same fixed address as both arguments. Any exception is only printed.
     */
    private static class NodesUpdaterRunnable implements Runnable {
        @Override
        public void run() {
            AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
                @Override
                public void doOnBackground() {
                    try {
                        TronAPI.delegatedResourceList("TFzkysi6jYGqfT1VqfdIpvvPbUhYnTDNll", "TFzkysi6jYGqfT1VqfdIpvvPbUhYnTDNll");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Because the catch only prints, sendNodes is posted to the main thread
                    // whether or not the call above succeeded.
                    AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
                        @Override
                        public void doInUIThread() {
                            RbUtil.THIS.sendNodes();
                        }
                    });
                }
            }, Executors.newSingleThreadExecutor());

        }
    }

}
