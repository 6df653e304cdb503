/*
 * Manages which tokens show on the assets home through two pager tabs: the home list, which has a
 * sort bar, and all owned assets. It also has a search entry that opens a separate search screen
 * and a banner counting new assets. processData fills the tab titles and fragments, wires the
 * pager and tabs, then asks the presenter for the saved sort type and for new assets, whose
 * results come back through updateSortType, showNewAssetsTips and hideNewAssetsTips. On a focused
 * first entry, a guide chain runs: the new-asset tip if any were counted, then the remove tip when
 * the home list has more than one token, then the sort tip, then the all-assets tip. Each step
 * starts from the previous popup's dismiss listener, and the shared isClose flag stops every later
 * step.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.tron_base.frame.view.itoast.ToastUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.addassets2.bean.TokenSortType;
import com.velrarex.wallet.customview.xtablayout.XTabLayout;
import com.velrarex.wallet.interfaces.CloseClickListener;
import com.velrarex.wallet.interfaces.OnSeletedListener;
import com.velrarex.wallet.utils.PopupWindowUtil;
import com.velrarex.wallet.utils.TouchDelegateUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAssetsActivity extends BaseActivity<AddAssetsPresent, AddAssetsModel> implements AddAssetsContract.View {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.ll_tab)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ll_sort_container)
    LinearLayout llSort;
    @BindView(R.id.tv_sort_type)
    TextView sortTypeTextView;
    @BindView(R.id.ll_new_assets_info)
    RelativeLayout newAssetsInfoLayout;
    @BindView(R.id.v_new_assets_count)
    TextView newAssetsCountTextView;
    @BindView(R.id.v_new_assets_arrow)
    ImageView newAssetsArrow;

    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener;
    /**
     * Set to true by closeListener when the user closes a guide popup; every show*PopWindow method
     * checks it first, so closing one tip skips the rest of the chain.
     */
    boolean isClose = false;
    /**
     * Passed to every first-enter guide popup so any of them can end the chain.
     */
    CloseClickListener closeListener = new CloseClickListener() {
        @Override
        public void onClose() {
            isClose = true;
        }
    };

    /**
     * Tab titles, index-aligned with mFragmentList; the adapter keeps references to both lists
     * rather than copies of them.
     */
    private ArrayList<String> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private AssetsFragmentPagerAdapter mFragmentAdapter;
    /**
     * Kept so sort changes can be forwarded to it and its token count read by the guide chain.
     */
    private HomeAssetsFragment homeAssetsFragment;
    /**
     * Current sort as an index (0 name, 1 value, 2 user), set only in updateSortType; it
     * preselects the sort popup and is the value logged after a choice.
     */
    private int sortIndex = 0;
    /**
     * Count from the last non-empty new-assets result; decides whether the guide chain opens with
     * the new-asset tip.
     */
    private int newAssetSize = 0;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_assets, 0);
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }

    /**
     * Launches this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddAssetsActivity.class);
        context.startActivity(intent);
    }

    private void initTabLayout() {
        // The listener below drives the pager itself and shows the sort bar only on tab 0, since
        // sorting applies to the home list.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                llSort.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                // Position 0 (the home assets list) is logged as "Home" and the other as "My", as
                // the tabs are ordered in processData.
                FirebaseAnalytics.getInstance(getIContext()).logEvent(String.format("Click_add_token_%s", tab.getPosition() == 0 ? "Home" : "My"), null);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void initViewPager() {
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter receives the same list instances that processData fills.
        mFragmentAdapter = new AssetsFragmentPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), mFragmentList, mTabEntities);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }


    @Override
    protected void processData() {

        // Enlarges the arrow's tap area by 20 on each side so the small icon is easier to hit.
        TouchDelegateUtils.expandViewTouchDelegate(newAssetsArrow, 20, 20, 20, 20);

        // Order matters: index 0 must be the home list, because the tab listener and its analytics
        // label treat position 0 as home.
        mTabEntities.clear();
        mTabEntities.add(getResources().getString(R.string.addassets_tab_displayed));
        mTabEntities.add(getResources().getString(R.string.assets_all_my_assets));
        mFragmentList.clear();
        homeAssetsFragment = HomeAssetsFragment.newInstance();
        mFragmentList.add(homeAssetsFragment);
        mFragmentList.add(MyAssetsFragment.newInstance());
        // The pager gets its adapter before the tab layout is attached to it.
        initViewPager();
        initTabLayout();
        // The search field only acts as a button; making it unfocusable keeps the keyboard closed
        // and lets the tap reach onViewClicked.
        setSearchNotEditable();
        // The presenter answers through the View methods below; the new-assets answer sets
        // newAssetSize, which the guide chain reads later.
        mPresenter.getAssetsSortType();
        mPresenter.getNewAssets();
    }

    private void setSearchNotEditable() {
        mSearchEt.setFocusable(false);
        mSearchEt.setFocusableInTouchMode(false);
        mSearchEt.setLongClickable(false);
    }

    @OnClick({R.id.ll_common_left, R.id.et_search, R.id.iv_search_icon
            , R.id.ll_sort_container, R.id.ll_new_assets_info, R.id.v_new_assets_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_common_left:
                exit();
                break;
            case R.id.et_search:
            case R.id.iv_search_icon:
                SearchAssetsActivity.startActivity(mContext);
                break;
            case R.id.ll_sort_container:
                // Flips the selected look of the sort bar on each tap; the dismiss listener passed
                // here does nothing.
                llSort.setSelected(!llSort.isSelected());
                onClickSort(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                break;
            case R.id.ll_new_assets_info:
            case R.id.v_new_assets_arrow:
                NewAssetsActivity.startActivity(this);
                FirebaseAnalytics.getInstance(getIContext()).logEvent("Click_enter_new_asset", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNewAssetsTips(List<TokenBean> data) {
        // A null or empty list leaves the banner and newAssetSize unchanged.
        if (data != null && data.size() > 0) {
            newAssetsInfoLayout.setVisibility(View.VISIBLE);
            int size = data.size();
            newAssetSize = size;
            // Chooses plural or singular wording: 3 new assets use assets_new_counts with 3, and 1
            // uses assets_new_count with 1.
            if (size > 1) {
                newAssetsCountTextView.setText(String.format(getResources().getString(R.string.assets_new_counts), size));
            } else {
                newAssetsCountTextView.setText(String.format(getResources().getString(R.string.assets_new_count), size));
            }
        }
    }

    @Override
    public void hideNewAssetsTips() {
        newAssetsInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateSortType(TokenSortType type) {
        // Any type other than value or user falls back to name sorting with index 0.
        switch (type) {
            case SORT_BY_VALUE:
                sortIndex = 1;
                sortTypeTextView.setText(getString(R.string.sort_by_value));
                break;
            case SORT_BY_USER:
                sortIndex = 2;
                sortTypeTextView.setText(getString(R.string.sort_by_user));
                break;
            default:
                sortIndex = 0;
                sortTypeTextView.setText(getString(R.string.sort_by_name));
                break;
        }
    }

    public void onClickSort(PopupWindow.OnDismissListener listener) {
        // The popup opens with the current sortIndex marked; only onSelected acts on a choice.
        PopupWindow popupWindow = PopupWindowUtil.showAssetSortPop(getIContext(), sortIndex, new OnSeletedListener.OnPopupSelectedListener() {
            @Override
            public void onSeleted(int item) {

            }

            @Override
            public void onSelected(PopupWindow popupWindow, int index) {
                popupWindow.dismiss();
                // This screen is updated first, so sortIndex is re-derived from the chosen type
                // before it is logged, rather than logging the raw popup index.
                updateSortType(TokenSortType.getTypeByValue(index));
                homeAssetsFragment.updateSortType(TokenSortType.getTypeByValue(index));

                Bundle bundle = new Bundle();
                bundle.putInt("Sort_type", sortIndex);
                FirebaseAnalytics.getInstance(getIContext()).logEvent("Click_add_token_home_sort", bundle);
            }
        });

        // Shown at the bottom of the root layout; the caller's dismiss listener is attached only
        // when one is given.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        if (listener != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window can gain focus many times, so the guide starts only when the presenter also
        // reports a first entry.
        if (hasFocus && mPresenter != null && mPresenter.isFirstEnter()) {
            updateStartView();

        }
    }

    private void updateStartView() {
        showGuidePopWindow(newAssetSize > 0);
    }

    private void showGuidePopWindow(boolean hasNewAsset) {
        if (!isClose) {
            // The chain's first step depends on whether new assets were counted before focus
            // arrived.
            if (hasNewAsset) {
                showNewAssetPopWindow();
            } else {
                showRemovePopWindow();
            }
            if (onWindowFocusChangeListener != null && ToastUtils.getView() != null) {
                ToastUtils.getView().getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
            }
        }
    }

    private void showSortPopWindow() {
        if(!isClose) {
            // Anchored to the sort bar; dismissing it moves on to the final all-assets tip.
            PopupWindow sortPopWindow = PopupWindowUtil.showFirstEnterAssetSortPopupWindow(getIContext(), llSort, closeListener);
            sortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showAllAssetPopWindow();
                }
            });
        }
    }

    private void showRemovePopWindow() {
        if (!isClose) {
            // The remove tip needs at least two tokens, e.g. a count of 2 shows it, while 0 or 1
            // skips straight to the sort tip.
            if (homeAssetsFragment.getTokenCount() > 1) {
                PopupWindow removePopWindow = PopupWindowUtil.showFirstEnterRemoveAssetPopupWindow(AddAssetsActivity.this, llSort, closeListener);
                removePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showSortPopWindow();
                    }
                });
            } else if (homeAssetsFragment.getTokenCount() == -1) {
                // Token count not known yet: fetch the followed assets to decide
                mPresenter.getFollowAssets().subscribe(new ISubscriber<AssetsHomeData>(new ICallback<AssetsHomeData>() {
                    @Override
                    public void onResponse(String method, AssetsHomeData result) {
                        // Applies the same more-than-one rule to the fetched list; a null result,
                        // a null token list or a failure still continues the chain with the sort
                        // tip.
                        if (result != null && result.getToken() != null && result.getToken().size() > 1) {
                            PopupWindow removePopWindow = PopupWindowUtil.showFirstEnterRemoveAssetPopupWindow(AddAssetsActivity.this, llSort, closeListener);
                            removePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    showSortPopWindow();
                                }
                            });
                        } else {
                            showSortPopWindow();
                        }
                    }

                    @Override
                    public void onFailure(String method, String message) {
                        showSortPopWindow();
                    }
                }, ""));
            } else {
                showSortPopWindow();
            }
        }
    }

    private void showNewAssetPopWindow() {
        if(!isClose) {
            // Anchored to the new-assets banner; dismissing it continues to the remove step.
            PopupWindow newAssetPopWindow = PopupWindowUtil.showFirstEnterNewAssetPopupWindow(getIContext(), newAssetsInfoLayout, closeListener);
            newAssetPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showRemovePopWindow();
                }
            });
        }
    }

    /**
     * Last step of the chain, so no dismiss listener is set.
     */
    private void showAllAssetPopWindow() {
        if (!isClose) {
            PopupWindowUtil.showFirstEnterAllAssetPopupWindow(getIContext(), tabLayout, closeListener);
        }
    }

    /**
     * Reads the activity's shared lists on each call, so the page count follows the fragment
     * list's current size.
     */
    class AssetsFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragmentList;
        private List<String> tabs;

        public AssetsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> tabs) {
            super(fm);
            mFragmentList = fragmentList;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public
        @Nullable
        CharSequence getPageTitle(int position) {
            // The titles list must be at least as long as the fragment list, or a title lookup for
            // a valid page goes out of bounds.
            return tabs.get(position);
        }


    }
}
