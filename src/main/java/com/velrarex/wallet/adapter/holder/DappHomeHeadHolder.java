/*
 * Shows a header banner carousel: bindView turns the DappBean entries into ImageFragment pages,
 * hands them to an auto-playing InnerViewPager with a card transition and links a
 * ViewPagerIndicator. A RxManager subscription relays banner clicks to a web-view event that
 * carries the clicked entry, and onDestory clears that subscription.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.RollPagerAdapter;
import com.velrarex.wallet.bean.dapp.DappHomeBean;
import com.velrarex.wallet.bean.dapp.FormateDappBean;
import com.velrarex.wallet.business.tabdapp.ImageFragment;
import com.velrarex.wallet.customview.CardTransformer;
import com.velrarex.wallet.customview.InnerViewPager;
import com.velrarex.wallet.customview.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class DappHomeHeadHolder extends BaseHolder {
  @BindView(R.id.ll)
  ViewPagerIndicator ll;
  @BindView(R.id.view_pager)
  InnerViewPager viewPager;

  private RollPagerAdapter adapter;
  private List<DappHomeBean.DataBeanXXX.DappBean.DataBeanXX> data;
  private List<Fragment> fragmentList = new ArrayList<>();

  private RxManager rxManager = new RxManager();

  public DappHomeHeadHolder(View itemView, Context context) {
    super(itemView);


    // The event value is cast to Integer and used as an index into data, so it must fall within
    // the list set by the latest bindView.
    rxManager.on("dapp_click_banner", o -> {
      Integer position = (Integer) o;
      rxManager.post("dapp_to_webview", data.get(position));
    });

  }

  public void bindView(FormateDappBean needBean, FragmentManager childFragmentManager) {
    // A null data list becomes empty, which gives no pages.
    data = needBean.getBean().getData() == null ? new ArrayList<>() : needBean.getBean().getData();
    initFragment();
    adapter = new RollPagerAdapter(childFragmentManager, fragmentList);
    viewPager.setNestedpParent((ViewGroup) viewPager.getParent());
    viewPager.setAdapter(adapter);
    viewPager.setPageTransformer(true, new CardTransformer());//设置切换动画
    viewPager.setCurrentItem(0);
    // Autoplay gets the full page count, repeated copies included, while the indicator gets half
    // of it, the number of distinct banners; for 7 entries, 5 are added twice, giving 10 pages and
    // 5 indicator dots.
    viewPager.setAutoPlay(true, fragmentList.size());
    ll.setupWithViewPager(viewPager, fragmentList.size() / 2);
  }

  private void initFragment() {
    // Cleared first so that repeated bindView calls do not pile up pages.
    fragmentList.clear();
    // the banner pages are added twice, at most five each time
    for (int i = 0; i < data.size() && i < 5; i++) {
      ImageFragment fragment = ImageFragment
          .newInstance(i, data.get(i).getImage_url(),
              data.get(i).getHome_url(), data.get(i).getName(), data.get(i).getId());
      fragmentList.add(fragment);
    }
    for (int i = 0; i < data.size() && i < 5; i++) {
      ImageFragment fragment = ImageFragment
          .newInstance(i, data.get(i).getImage_url(),
              data.get(i).getHome_url(), data.get(i).getName(), data.get(i).getId());
      fragmentList.add(fragment);
    }
  }

  public InnerViewPager getViewPager() {
    return viewPager;
  }

  public void onDestory(){
    if(rxManager!=null){
      rxManager.clear();
    }
  }
}
