/*
 * Feeds a tab pager with transfer-list fragments and three titles: all, received and sent. The
 * titles are built once, in the constructor. The received and sent labels come from resources only
 * when the stored language setting is "2"; otherwise fixed English text is used.
 */
package com.velrarex.wallet.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.transfer.AllTransferFragment;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.StringTronUtil;

public class TransferFragmentAdapter extends FragmentPagerAdapter {
    List<AllTransferFragment> mList;

    List<String> listTitle = new ArrayList<>();

    public TransferFragmentAdapter(FragmentManager fm, List<AllTransferFragment> list) {
        super(fm);
        this.mList = list;
        listTitle.add(StringTronUtil.getResString(R.string.transfer_all));
        if ("2".equals(SpAPI.THIS.useLanguage())) {
            listTitle.add(StringTronUtil.getResString(R.string.transfer_receive));
        } else {
            listTitle.add("Received");
        }
        if ("2".equals(SpAPI.THIS.useLanguage())) {
            listTitle.add(StringTronUtil.getResString(R.string.transfer_sent));

        } else {
            listTitle.add("Sent");
        }
    }

    @Override
    public AllTransferFragment getItem(int position) {
        try {
            return mList.get(position);
        } catch (Exception e) {
            // An out-of-range position is reported, and the last fragment stands in for it; for
            // example, position 5 with three fragments returns index 2.
            Sentry.capture(e);
            return mList.get(mList.size() - 1);
        }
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
