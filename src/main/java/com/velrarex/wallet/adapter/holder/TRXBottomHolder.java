/*
 * Shows a token's transaction history as a tab strip over a pager of AllTransferFragment pages:
 * All, Sent and Receive, plus a fourth deposit/withdraw page when not on Shasta and isMapping is
 * set. The constructor builds the page and tab lists and links tab and pager so each follows the
 * other. It also swaps in a placeholder for the pager on Shasta, and repeats that check whenever a
 * CONNECT event arrives. bindHolder stores new lists, pushes them to their pages and sizes the
 * pager for the visible one. Tab and page changes resize it through resetViewPagerHeight, and
 * checkHeight keeps it at least tall enough to reach the bottom of the window.
 */
package com.velrarex.wallet.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.TransferFragmentAdapter;
import com.velrarex.wallet.bean.TabEntity;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;
import com.velrarex.wallet.business.tabassets.transfer.AllTransferFragment;
import com.velrarex.wallet.customview.CommonTabLayout;
import com.velrarex.wallet.customview.NoScrollViewPager;
import com.velrarex.wallet.interfaces.OnSeletedListener;
import com.velrarex.wallet.utils.DensityUtils;
import com.velrarex.wallet.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.SpAPI;

public class TRXBottomHolder extends BaseHolder {
  private static final String TAG = "TRXBottomHolder";

  /**
   * Row heights used to estimate the pager height for a list: the first row counts as header, the
   * second adds the tail, and each further row adds one centre height.
   */
  public static final int ITEM_HEADER_HEIGHT = UIUtils.dip2px(115);

  public static final int ITEM_TAIL_HEIGHT = UIUtils.dip2px(240);

  public static final int ITEM_CENTER_HEIGHT = UIUtils.dip2px(105);

  /**
   * Pager height for an empty list; unlike the other sizes it is never raised by checkHeight.
   */
  public static final int ITEM_EMPTY_HEIGHT = UIUtils.dip2px(300);

  public static final int ITEM_HEADER_AND_TAIL_HEIGHT = ITEM_HEADER_HEIGHT + ITEM_TAIL_HEIGHT;

  @BindView(R.id.vp)
  NoScrollViewPager mViewPager;

  @BindView(R.id.ll_shasta)
  LinearLayout llShasta;

  @BindView(R.id.tablayout)
  CommonTabLayout mCommonTabLayout;

  /**
   * Tab titles in the same order as mList, so tab i and page i refer to the same list.
   */
  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

  private TransferFragmentAdapter transferFragmentAdapter;
  public List<AllTransferFragment> mList = new ArrayList<>();

  /**
   * Last lists and totals given to bindHolder; each stays null until a non-null list for that tab
   * arrives.
   */
  private List<TransactionHistoryBean> allList;
  private int allTotal;

  private List<TransactionHistoryBean> sentList;
  private int sentTotal;

  private List<TransactionHistoryBean> receiveList;
  private int receiveTotal;
  private List<TransactionHistoryBean> dwList;
  private int dwTotal;


  private boolean isMapping;
  protected FragmentActivity mContext;
  private String isTrx;
  private TokenBean token;
  public int statusBarheight;
  public int windowheight;
  private int navigationBarHeight;

  /**
   * isMapping must be assigned before initData runs, since it decides whether the fourth page and
   * tab exist; initData uses the context parameter because mContext is not yet set.
   */
  public TRXBottomHolder(View itemView, Context context, OnSeletedListener onSeletedListener,
      String isTrx, boolean isMapping, TokenBean token) {
    super(itemView);
    this.isMapping = isMapping;
    initData(context);
    // context must be a FragmentActivity, or this cast throws.
    mContext = (FragmentActivity) context;
    this.isTrx = isTrx;
    this.token = token;
    this.statusBarheight = UIUtils.getStatusBarHeight();
    this.windowheight = UIUtils.getWindowHeight((Activity) context);
    this.navigationBarHeight = UIUtils.getNavigationBarHeight();
    // With at most four pages, a limit of three keeps every page's fragment alive whichever page
    // is shown.
    mViewPager.setOffscreenPageLimit(3);
    transferFragmentAdapter = new TransferFragmentAdapter(mContext.getSupportFragmentManager(), mList);
    mViewPager.setAdapter(transferFragmentAdapter);
    mViewPager.setCurrentItem(0);
    if (SpAPI.THIS.isShasta()) {
      llShasta.setVisibility(View.VISIBLE);
      mViewPager.setVisibility(View.GONE);
    } else {
      llShasta.setVisibility(View.GONE);
      mViewPager.setVisibility(View.VISIBLE);
    }
    rxManager = new RxManager();
    // Only the visibility is flipped here; the number of pages and tabs stays as initData built
    // it.
    rxManager.on("CONNECT", (o) -> {
      if (SpAPI.THIS.isShasta()) {
        llShasta.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
      } else {
        llShasta.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
      }
    });
    initTabLayout(onSeletedListener);
    // Swiping the pager moves the tab indicator and resizes the pager, mirroring the tab listener
    // set in initTabLayout.
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        mCommonTabLayout.setCurrentTab(position);
        resetViewPagerHeight(position, onSeletedListener);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }
    });
  }

  private final RxManager rxManager;

  /**
   * A null list leaves its page untouched, so callers can refresh one tab at a time, and only a
   * non-null allList dismisses every page's loading view. Pages run All, Sent, Receive, then
   * deposit/withdraw, so the receive list goes to page 2 and the sent list to page 1. The last
   * setList argument is 1 for receive and 2 for sent.
   */
  public void bindHolder(List<TransactionHistoryBean> allList, int allTotal,
      List<TransactionHistoryBean> receiveList, int receiveTotal,
      List<TransactionHistoryBean> sentList, int sentTotal,
      List<TransactionHistoryBean> dwList, int dwTotal,
      String isTrx) {
    if (allList != null) {
      for (int i = 0; i < mList.size(); i++) {
        mList.get(i).dismissLoadingPage();
      }
      this.allList = allList;
      this.allTotal = allTotal;
      // The pager is resized only when this list's tab is showing; other tabs are sized when they
      // are selected.
      if (mCommonTabLayout.getCurrentTab() == 0) {
        setVpHeight(this.allList);
      }
      AllTransferFragment item = transferFragmentAdapter.getItem(0);
      item.setList(allList, allTotal, isTrx, token, 0);
    }
    if (receiveList != null) {
      this.receiveList = receiveList;
      this.receiveTotal = receiveTotal;
      if (mCommonTabLayout.getCurrentTab() == 2) {
        setVpHeight(this.receiveList);
      }
      AllTransferFragment item = transferFragmentAdapter.getItem(2);
      item.setList(this.receiveList, receiveTotal, isTrx, token, 1);
    }
    if (sentList != null) {
      this.sentList = sentList;
      this.sentTotal = sentTotal;
      if (mCommonTabLayout.getCurrentTab() == 1) {
        setVpHeight(this.sentList);
      }
      AllTransferFragment item = transferFragmentAdapter.getItem(1);
      item.setList(this.sentList, sentTotal, isTrx, token, 2);
    }
    // Without the fourth fragment, getItem(3) would be out of range, so this asks whether initData
    // made it (the network may have changed since).
    if (dwList != null && mList.size() > 3) {
      this.dwList = dwList;
      this.dwTotal = dwTotal;
      if (mCommonTabLayout.getCurrentTab() == 3) {
        setVpHeight(this.dwList);
      }
      AllTransferFragment item = transferFragmentAdapter.getItem(3);
      item.setList(this.dwList, dwTotal, isTrx, token, 3);
    }
  }

  /**
   * Sizes the pager for one list: five rows give header + tail + three centre heights, two give
   * header + tail, and one gives the header alone. Those results go through checkHeight with the
   * holder's top in the window. An empty list gets ITEM_EMPTY_HEIGHT and returns early.
   */
  private void setVpHeight(List<TransactionHistoryBean> dataList) {
    int[] tabLayoutLocation = new int[2];
    if (itemView != null) {
      itemView.getLocationInWindow(tabLayoutLocation);
    }
    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
    int newH = ITEM_EMPTY_HEIGHT;
    if (dataList.size() >= 3) {
      newH = (ITEM_HEADER_AND_TAIL_HEIGHT) + (dataList.size() - 2) * ITEM_CENTER_HEIGHT;
    } else if (dataList.size() == 2) {
      newH = ITEM_HEADER_AND_TAIL_HEIGHT;
    } else if (dataList.size() == 1) {
      newH = ITEM_HEADER_HEIGHT;
    } else {
      layoutParams.height = newH;
      mViewPager.setLayoutParams(layoutParams);
      return;
    }
    newH = checkHeight(newH, tabLayoutLocation[1]);
    layoutParams.height = newH;
    mViewPager.setLayoutParams(layoutParams);
  }

  /**
   * Fills mList and mTabEntities in matching order, clearing both first so a repeat call does not
   * duplicate pages; the fourth label is deposit on the main chain and withdraw otherwise.
   */
  private void initData(Context context) {
    mList.clear();
    mList.add(AllTransferFragment.newInstance());
    mList.add(AllTransferFragment.newInstance());
    mList.add(AllTransferFragment.newInstance());
    if (!SpAPI.THIS.isShasta() && isMapping) {
      mList.add(AllTransferFragment.newInstance());
    }
    mTabEntities.clear();
    mTabEntities.add(
        new TabEntity(context.getResources().getString(R.string.transfer_all), 0, 0));
    mTabEntities.add(
        new TabEntity(context.getResources().getString(R.string.transfer_sent1), 0, 0));
    mTabEntities.add(
        new TabEntity(context.getResources().getString(R.string.transfer_receive1), 0, 0));
    if (!SpAPI.THIS.isShasta() && isMapping) {
      mTabEntities.add(
          new TabEntity(context.getResources()
              .getString(SpAPI.THIS.getCurrentChain().isMainChain ? R.string.deposit
                  : R.string.withdraw), 0, 0));
    }
  }

  /**
   * Selecting a tab resizes the pager and then moves it to that page, which also triggers the
   * page-change listener set in the constructor.
   */
  private void initTabLayout(OnSeletedListener onSeletedListener) {
    mCommonTabLayout.setTabData(mTabEntities);
    mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        resetViewPagerHeight(position, onSeletedListener);
        mViewPager.setCurrentItem(position);
      }

      @Override
      public void onTabReselect(int position) {
      }
    });
  }

  /**
   * Does nothing until allList has arrived. The chosen tab's row count, 0 if that list is still
   * null, picks the height as in setVpHeight. An empty tab gets ITEM_EMPTY_HEIGHT without
   * notifying the listener.
   */
  private void resetViewPagerHeight(int position, OnSeletedListener onSeletedListener) {
    //保存tablayout的坐标
    int[] tabLayoutLocation = new int[2];
    if (itemView != null) {
      itemView.getLocationInWindow(tabLayoutLocation);
    }
    if (allList == null) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
    int newH;
    int currentSize = allList.size();
    switch (position) {
      case 0:
        currentSize = allList.size();
        break;
      case 1:
        currentSize = sentList != null ? sentList.size() : 0;
        break;
      case 2:
        currentSize = receiveList != null ? receiveList.size() : 0;
        break;
      case 3:
        currentSize = dwList != null ? dwList.size() : 0;
        break;
      default:
        break;
    }
    newH = ITEM_EMPTY_HEIGHT;
    if (currentSize >= 3) {
      newH = (ITEM_HEADER_AND_TAIL_HEIGHT) + (currentSize - 2) * ITEM_CENTER_HEIGHT;
    } else if (currentSize == 2) {
      newH = ITEM_HEADER_AND_TAIL_HEIGHT;
    } else if (currentSize == 1) {
      newH = ITEM_HEADER_HEIGHT;
    } else {
      layoutParams.height = newH;
      mViewPager.setLayoutParams(layoutParams);
      return;
    }

    // The listener receives 0 for All, 2 for Sent, 1 for Receive and 3 for the fourth tab, the
    // same numbers bindHolder passes to each page's setList.
    switch (position) {
      case 0:
        if (onSeletedListener != null) {
          onSeletedListener.onSeleted(0);
        }
        if (allList != null) {
          newH = checkHeight(newH, tabLayoutLocation[1]);
          layoutParams.height = newH;
        }
        break;
      case 1:
        if (onSeletedListener != null) {
          onSeletedListener.onSeleted(2);
        }
        if (sentList != null) {
          newH = checkHeight(newH, tabLayoutLocation[1]);
          layoutParams.height = newH;
        }
        break;
      case 2:
        if (onSeletedListener != null) {
          onSeletedListener.onSeleted(1);
        }
        if (receiveList != null) {
          newH = checkHeight(newH, tabLayoutLocation[1]);
          layoutParams.height = newH;
        }
        break;
      case 3:
        if (onSeletedListener != null) {
          onSeletedListener.onSeleted(3);
        }
        if (dwList != null) {
          newH = checkHeight(newH, tabLayoutLocation[1]);
          layoutParams.height = newH;
        }
        break;
      default:
        break;
    }

    mViewPager.setLayoutParams(layoutParams);
  }


  /**
   * Returns the larger of newH and the room below the holder: window height minus the holder's
   * top, the navigation and status bar heights, and 74 plus 68 dp. With a window of 2000, top 600,
   * bars of 100 and 60, and the dp values at 222 and 204, the room is 814. A 500 px list then
   * becomes 814, while a 1400 px list stays 1400.
   */
  public int checkHeight(int newH, int scrollY) {
    int h = windowheight - scrollY - navigationBarHeight - statusBarheight -
        DensityUtils.dp2px(mContext, 74)
        - DensityUtils
        .dp2px(mContext, 68);
    LogUtils.d("TRXBottomHolder", "height:" + newH + " ,newHeight" + h + " ,top" + scrollY);
    if (newH < h) {
      return h;
    } else {
      return newH;
    }
  }

  public NoScrollViewPager getmViewPager() {
    return mViewPager;
  }

  /**
   * Passing 0 to checkHeight yields the remaining room, or 0 if that room is negative; every page
   * then shows its error view, whichever tab is active.
   */
  public void onFail() {
    int[] tabLayoutLocation = new int[2];
    if (itemView != null) {
      itemView.getLocationInWindow(tabLayoutLocation);
    }
    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
    layoutParams.height = checkHeight(0, tabLayoutLocation[1]);
    mViewPager.setLayoutParams(layoutParams);
    for (int i = 0; i < mList.size(); i++) {
      mList.get(i).showErrorPage();
    }
  }

  /**
   * index is a page position in mList; 3 exists only when the fourth page was created.
   */
  public void setIsBottom(boolean isBottom, int index) {
    mList.get(index).setBottom(isBottom);
  }

  /**
   * Clearing the RxManager ends the CONNECT subscription, so later events no longer touch this
   * holder's views.
   */
  public void onDestroy() {
    if (rxManager != null) {
      rxManager.clear();
    }
  }
}
