/*
 * Shows a horizontally auto-playing, looping card banner built from the list inside a
 * FormateDappBean and turns page taps into RxBus events. bindView stores that list in a field, and
 * the click listener reads the field when the tap happens, so taps always resolve against the list
 * from the latest bind. The same list is passed to the pager's create call, which keeps the event
 * payload and the displayed page on one index. getViewPager hands the configured pager to outside
 * code.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.RxBus;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.dapp.DappHomeBean;
import com.velrarex.wallet.bean.dapp.FormateDappBean;
import com.velrarex.wallet.customview.ViewPagerIndicator;
import com.velrarex.wallet.customview.bannerview.BannerViewPager;
import com.velrarex.wallet.customview.bannerview.transform.CardTransformer;
import com.velrarex.wallet.utils.UIUtils;

import java.util.List;

public class DappHomeHeadHolderV2 extends BaseHolder
{
    @BindView(R.id.ll)
    ViewPagerIndicator ll;
    @BindView(R.id.view_pager)
    BannerViewPager viewPager;

    private List<DappHomeBean.DataBeanXXX.DappBean.DataBeanXX> list;

    public DappHomeHeadHolderV2(View itemView, Context mContext)
    {
        super(itemView);

    }

    public void bindView(FormateDappBean bean)
    {
        // Kept in a field because the click listener below reads it later, after bindView has
        // returned.
        list = bean.getBean().getData();

        viewPager.setVerticalFadingEdgeEnabled(false);
        viewPager.setOnPageClickListener(new BannerViewPager.OnPageClickListener()
        {
            @Override
            public void onPageClick(int position)
            {
                // The tapped entry itself, not its index, is sent under the "dapp_to_webview" key,
                // so a subscriber gets the whole data object.
                RxBus.getInstance().post("dapp_to_webview", list.get(position));
            }
        });

        // The builder settings must come before create, which receives the data. Pages flip every
        // 6000 ms with a 500 ms scroll animation, and neighbouring cards sit 15dp apart with 15dp
        // of them showing.
        viewPager.setAutoPlay(true)
                .setCanLoop(true)
                .setScrollDuration(500)
                .setOrientation(LinearLayout.HORIZONTAL)
                .setInterval(6000)
                .setPageTransformer(new CardTransformer())
                .setAdapter(new ImageResourceAdapter(0))
                .setPageMargin(UIUtils.dip2px(15))
                .setRevealWidth(UIUtils.dip2px(15))
                .setPageStyle(8)
                .create(bean.getBean().getData());

        viewPager.setNestedScrollingEnabled(false);

    }

    public BannerViewPager getViewPager()
    {
        return viewPager;
    }
}
