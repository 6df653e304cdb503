/*
 * Orders witnesses by how early the keyword appears in their name, ignoring case, so names that
 * start with it come first. Names that are empty or lack the keyword all get the same largest
 * index, so they tie with each other at the end. A null on either side compares as equal.
 */
package com.velrarex.wallet.business.tabassets.vote.adapter;

import android.text.TextUtils;

import com.velrarex.wallet.bean.vote.WitnessOutput;

import java.util.Comparator;

public class SRSelectSearchComparator implements Comparator<WitnessOutput.DataBean> {

    private final String keyWord;

    public SRSelectSearchComparator(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public int compare(WitnessOutput.DataBean o1, WitnessOutput.DataBean o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        // Witnesses without a name sort last
        int indexOfo1 = Integer.MAX_VALUE;
        int indexOfo2 = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(o1.getName())) {
            indexOfo1 = o1.getName().toLowerCase().indexOf(keyWord.toLowerCase());
        }
        if (!TextUtils.isEmpty(o2.getName())) {
            indexOfo2 = o2.getName().toLowerCase().indexOf(keyWord.toLowerCase());
        }
        // Names without the keyword (-1) sort last too, after every match.
        if (indexOfo1 < 0) {
            indexOfo1 = Integer.MAX_VALUE;
        }
        if (indexOfo2 < 0) {
            indexOfo2 = Integer.MAX_VALUE;
        }
        // Keyword "tr" puts "Tron" (index 0) before "Astro" (index 2), and both come before
        // "Nova", which has no match.
        return Integer.compare(indexOfo1, indexOfo2);
    }
}
