/*
 * Supplies a tab pager with the caller's fragments and two tab titles, freeze then unfreeze, which
 * are read from string resources. The page count follows the fragment list, but the titles do not.
 */
package com.velrarex.wallet.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.walletserver.StringTronUtil;

public class FreezeFragmentAdapter extends FragmentStatePagerAdapter {
    List<String> listTitle = new ArrayList<>();
    List<BaseFragment> mList;

    public FreezeFragmentAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.mList = list;
        // The titles are looked up only once, here, so a later change of language does not show
        // until a new adapter is built.
        listTitle.add(StringTronUtil.getResString(R.string.freeze));
        listTitle.add(StringTronUtil.getResString(R.string.unfreeze));
    }

    @Override
    public BaseFragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
