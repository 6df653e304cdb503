/*
 * Feeds a fragment pager with history fragments supplied by the caller, and chooses two fixed tab
 * titles, in Chinese or English, from the stored language setting.
 */
package com.velrarex.wallet.adapter.vote;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrarex.wallet.business.tabmy.allhistory.TrxAllHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.SpAPI;

public class VoteNewFragmentAdapter extends FragmentPagerAdapter {

  List<TrxAllHistoryFragment> mList;
  List<String>                listTitle = new ArrayList<>();

  public VoteNewFragmentAdapter(FragmentManager fragmentManager,
      List<TrxAllHistoryFragment> list) {
    super(fragmentManager);
    this.mList = list;

    // The language is checked only once, here, so the titles keep this choice until a new adapter
    // is built; any value other than "2", including null, gives the English titles.
    if ("2".equals(SpAPI.THIS.useLanguage())) {
      listTitle.add("我的投票");
      listTitle.add("向超级代表投票");
    } else {
      listTitle.add("My vote");
      listTitle.add("Vote for SRs");
    }
  }

  @Override
  public TrxAllHistoryFragment getItem(int position) {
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
