/*
 * Shows a two-page wallet picker under a tab strip, where each page is a SelectedWalletFragment
 * built with index 0 or 1. processData creates both fragments, gives them to the pager adapter,
 * links the tabs to the pager and selects the first page. On every page change, the matching
 * fragment is asked to redraw its list from data it already holds. The back button in the header
 * closes the screen.
 */
package com.velrarex.wallet.business.tabmy.walletseleted;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.user.SelectedWalletPagerAdapter;
import com.velrarex.wallet.customview.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectedWalletActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.xTablayout)
    XTabLayout xTablayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;


    private SelectedWalletPagerAdapter fragmentAdapter;

    @Override
    protected void setLayout() {
        setView(R.layout.ac_selected, 1);
        setHeaderBar(getString(R.string.seletced_wallet));
    }


    /**
     * Starts this screen with no extras, so the caller needs no wallet data.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectedWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void processData() {
        // List order fixes tab and page order. onPageSelected maps position 0 to this fragment and
        // position 1 to the next one, so reordering the list means changing that switch as well.
        SelectedWalletFragment creatfg = SelectedWalletFragment.newInstance(0);
        SelectedWalletFragment importfg = SelectedWalletFragment.newInstance(1);

        List<BaseFragment> list = new ArrayList<>();
        list.add(creatfg);
        list.add(importfg);
        fragmentAdapter = new SelectedWalletPagerAdapter(getSupportFragmentManager()
                , list);
        vpContent.setAdapter(fragmentAdapter);
        xTablayout.setupWithViewPager(vpContent);
        // Opens on page 0, the index 0 fragment.
        vpContent.setCurrentItem(0);
        // Only onPageSelected does work here. The other two callbacks are required by the
        // interface and left empty.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes refresh from stored data only and send no network request.
                // Positions other than 0 and 1 are ignored, matching the two pages added above.
                switch (position) {
                    case 0:
                        if (creatfg != null) {
                            creatfg.notifyData();
                        }
                        break;
                    case 1:
                        if (importfg != null) {
                            importfg.notifyData();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onLeftButtonClick() {
        // The base handling runs first, then finish closes this activity.
        super.onLeftButtonClick();
        finish();
    }
}
