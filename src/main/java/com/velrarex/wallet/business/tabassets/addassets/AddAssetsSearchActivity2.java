/*
 * Hosts the asset-management screen: a header, a read-only search box that opens the search-result
 * screen when tapped, and two tabs (recommended and displayed) over a ViewPager of two prebuilt
 * fragments. setLayout sets up the header and builds the tab entries and fragments in matching
 * order. processData then links the tab strip and the pager so each follows the other, and styles
 * the search box. Tab i and page i show the same fragment because both lists are filled in the
 * same order.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.TabEntity;
import com.velrarex.wallet.business.tabassets.addassets.searchresult.AddAssetsSearchResultActivity2;
import com.velrarex.wallet.customview.ShadowDrawable;
import com.velrarex.wallet.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAssetsSearchActivity2 extends BaseActivity<EmptyPresenter, EmptyModel> {


    @BindView(R.id.tablayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.ll_search_shadow)
    LinearLayout mSearchShadowView;
    /**
     * Tab titles and the fragments they show, paired index for index.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    AssetsFragmentPagerAdapter mFragmentAdapter;


    @Override
    protected void setLayout() {
        setView(R.layout.ac_add_assets2, 6);
        getHeaderHolder().itemView.setBackground(getResources().getDrawable(R.mipmap.bg_header_addassets));
        setHeaderBar(getResources().getString(R.string.assets1));
        initData();

    }

    /**
     * Clearing both lists first keeps them at exactly two entries if setup runs again.
     */
    private void initData() {
        mTabEntities.clear();
        mTabEntities.add(new TabEntity(getResources().getString(R.string.addassets_tab_recommend), 0, 0));
        mTabEntities.add(new TabEntity(getResources().getString(R.string.addassets_tab_displayed), 0, 0));
        mFragmentList.clear();
        mFragmentList.add(RecommendAssetsInnerFragment.newInstance());
        mFragmentList.add(AddedAssetsInnerFragment.newInstance());


    }

    @Override
    protected void onLeftButtonClick() {
        // The header's left button closes the screen.
        super.onLeftButtonClick();
        finish();
    }

    private void initTabLayout() {
        mCommonTabLayout.setTabData(mTabEntities);
        // A tab tap moves the pager, and the pager listener below moves the tab back, so either
        // control keeps the other in step.
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    private void initViewPager() {
        // A limit of 2 covers both pages, so neither fragment's view is torn down while the other
        // page is shown.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter shares mFragmentList itself, so it hands out the fragments built in initData
        // instead of creating new ones.
        mFragmentAdapter = new AssetsFragmentPagerAdapter(((FragmentActivity)mContext).getSupportFragmentManager(),mFragmentList);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCommonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void processData() {
        initTabLayout();
        initViewPager();
        // Draws a shadow behind the search box, with its sizes given in dp and converted to
        // pixels.
        ShadowDrawable.setShadowDrawable(mSearchShadowView, DensityUtils.dp2px(this, 10), 0x33002BC0, 40, 0, DensityUtils.dp2px(this, 2));
        setSearchNotEditable();
    }

    /**
     * The box only serves as a tap target: with focus and long-press off, no keyboard or text menu
     * appears, and a tap reaches onViewClicked.
     */
    private void setSearchNotEditable() {
        mSearchEt.setFocusable(false);
        mSearchEt.setFocusableInTouchMode(false);
        mSearchEt.setLongClickable(false);

    }

    /**
     * Opens this screen from a given Context with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent in = new Intent();
        in.setClass(context, AddAssetsSearchActivity2.class);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.et_search, R.id.iv_search_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
            case R.id.iv_search_icon:
                AddAssetsSearchResultActivity2.startActivity(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Pager adapter over a fixed fragment list; getItem returns the same prebuilt instance for a
     * position each time it is asked.
     */
    class AssetsFragmentPagerAdapter extends FragmentStatePagerAdapter {


        List<Fragment> mFragmentList;

        public AssetsFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragmentList = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

    }
}
