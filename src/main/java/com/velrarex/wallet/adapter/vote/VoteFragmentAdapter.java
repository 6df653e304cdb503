/*
 * Feeds a fragment pager with fragments supplied by the caller, and labels its tabs with two
 * titles that are read from string resources when the adapter is built.
 */
package com.velrarex.wallet.adapter.vote;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.walletserver.StringTronUtil;

public class VoteFragmentAdapter extends FragmentPagerAdapter {

  List<BaseFragment> mList;
  List<String>       listTitle = new ArrayList<>();

  public VoteFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> list) {
    super(fragmentManager);
    this.mList = list;
    listTitle.add(StringTronUtil.getResString(R.string.candidate));
    listTitle.add(StringTronUtil.getResString(R.string.my_votes));
  }

  @Override
  public BaseFragment getItem(int position) {
    return mList.get(position);
  }

  @Override
  public int getCount() {
    // A null list reports zero pages instead of failing.
    return mList == null ? 0 : mList.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Only two titles exist, so the fragment list should hold at most two entries; position 2 or
    // above would throw IndexOutOfBoundsException here.
    return listTitle.get(position);
  }
}
