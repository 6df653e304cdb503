/*
 * Pages over a supplied list of fragments in a FragmentStatePagerAdapter, with tab titles taken
 * from two string resources in page order.
 */
package com.velrarex.wallet.adapter.user;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.walletserver.StringTronUtil;

public class SelectedWalletPagerAdapter extends FragmentStatePagerAdapter {

    List<BaseFragment> mList;
    /**
     * Filled with two titles in the constructor; getPageTitle indexes it by page position.
     */
    List<String> listTitle = new ArrayList<>();

    public SelectedWalletPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.mList = list;
        listTitle.add(StringTronUtil.getResString(R.string.seletced_wallet2));
        listTitle.add(StringTronUtil.getResString(R.string.seletced_wallet3));
    }

    @Override
    public BaseFragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list only, and is 0 when that list is null.
        return mList == null ? 0 : mList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
