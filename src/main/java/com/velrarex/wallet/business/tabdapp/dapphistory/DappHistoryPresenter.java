/*
 * Owns the history list and its paging. init must run first, because it creates the adapter and
 * RecyclerViewUtil that the response callback uses. Pull-to-refresh resets page to 1, and
 * scrolling to the end increments it. Both then call the private getData, which reuses the address
 * stored by the public getData. A first-page response replaces the list and resets the view's
 * delete bar, while later pages append to it. Deletion takes the selected ids from the adapter,
 * then posts them to the server and ignores the result.
 */
package com.velrarex.wallet.business.tabdapp.dapphistory;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.adapter.dapp.DappHistoryAdapter;
import com.velrarex.wallet.bean.dapp.DappHistoryBean;
import com.velrarex.wallet.bean.dapp.DeletHistoryResponse;
import com.velrarex.wallet.customview.RecyclerViewUtil;
import com.velrarex.wallet.customview.ptr.PtrDefaultHandler;
import com.velrarex.wallet.customview.ptr.PtrFrameLayout;
import com.velrarex.wallet.customview.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DappHistoryPresenter extends DappHistoryContract.Presenter {
  /**
   * Keys into the map returned by adapter.deleteDapp. Only KEY_SELECTED_DAPP is read here.
   */
  public static final  int KEY_SELECTED_URL = 0;
  public static final  int KEY_SELECTED_DAPP = 1;
  private DappHistoryAdapter adapter;
  private boolean isShowSelect = false;
  private List<DappHistoryBean.DataBean> list;
  private String address;
  /**
   * The 1-based page number of the most recent request, fetched 20 items at a time.
   */
  private int page = 1;
  private RecyclerViewUtil recyclerViewUtil;

  public DappHistoryPresenter() {
    list = new ArrayList<>();
  }



  @Override
  void init() {
    mView.getRcList()
        .setLayoutManager(new LinearLayoutManager(mView.getIContext(), LinearLayoutManager.VERTICAL, false));
    adapter = new DappHistoryAdapter(list);
    mView.getRcList()
        .setAdapter(adapter);
    adapter.setOnItemSelect(new DappHistoryAdapter.OnItemSelect() {
      @Override
      public void onItemSelect(int sum) {
      }
    });
    mView.getRcFrame()
        .setPtrHandler(new PtrHandler() {

          @Override
          public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

            // Pull-to-refresh starts only when PtrDefaultHandler judges the RecyclerView able to
            // be pulled down.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, mView.getRcList(),
                header);
          }
          @Override
          public void onRefreshBegin(PtrFrameLayout frame) {
            page = 1;
            getData();
          }

        });

    recyclerViewUtil = new RecyclerViewUtil(mView.getRcList());
    recyclerViewUtil.setRecyclerViewLoadMoreListener(new RecyclerViewUtil.RecyclerViewLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Load-more is switched off before page is incremented, so further scroll events cannot
        // fire another request while this one runs. Both the success and failure paths switch it
        // back on.
        recyclerViewUtil.setLoadMoreEnable(false);
        page++;
        getData();
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

      }
    });
  }

  @Override
  void getData( String address) {
    this.address=address;
    getData();
  }

  private void getData() {


    mRxManager.add(mModel.getDappHistory(address, page, 20)
        .subscribe(new ISubscriber<DappHistoryBean>(new ICallback<DappHistoryBean>() {
          @Override
          public void onResponse(String tag, DappHistoryBean result) {
            mView.dismissLoadingPage();
            mView.getRcFrame()
                .refreshComplete();
            // A null first page hides the edit bar and the right text and leaves the list
            // untouched. A null later page changes nothing and leaves load-more disabled.
            if (result.getData() == null && page == 1) {
              mView.reFreshBottom(false);
              mView.showRightView(false);
            } else if (result.getData() != null) {
              if (page == 1) {
                // The old list is cleared, then the field is pointed at the response's list.
                // notify below hands the new list to the adapter, and getItemCount counts it.
                list.clear();
                list = result.getData();
                mView.refreshedData();
              } else {
                list.addAll(result.getData());
              }
              // The edit text is shown only when the accumulated list has items.
              if (list.size() == 0) {
                mView.showRightView(false);
              } else {
                mView.showRightView(true);
              }
              adapter.notify(list);

              recyclerViewUtil.setLoadMoreEnable(true);
            }
          }
          @Override
          public void onFailure(String tag, String message) {
            // Page keeps its current value, so a reload from the error page requests the same page
            // again.
            mView.dismissLoadingPage();
            mView.showErrorPage();
            recyclerViewUtil.setLoadMoreEnable(true);
            mView.getRcFrame()
                .refreshComplete();
          }
        }, "getDappHistoryList")));

  }

  @Override
  protected void onStart() {


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adapter != null) {
      adapter.onDestory();
    }
  }

  @Override
  void deleteData() {
   // The adapter's list count is checked right after, and when it reaches 0 the edit bar and right
   // text are hidden.
   Map<Integer, List<String>> selected = adapter.deleteDapp();
    List<String> dappIds = selected.get(KEY_SELECTED_DAPP);
    if (adapter.getListCount() == 0) {
      mView.reFreshBottom(false);
    }
    // The response and the failure are both ignored, so the screen does not change when the
    // request finishes.
    mRxManager.add(mModel.deletDappHistory(address, dappIds)
        .subscribe(new ISubscriber<DeletHistoryResponse>(new ICallback<DeletHistoryResponse>() {
          @Override
          public void onResponse(String tag, DeletHistoryResponse result) {
          }
          @Override
          public void onFailure(String tag, String message) {
          }
        }, "deleteList")));
  }
  @Override
  void changeShowState(boolean showState) {
    adapter.changeSelectState(showState);
  }

  @Override
  void selectItem(int position) {

  }

  @Override
  void selectAllItem(boolean isSelectAll) {
    adapter.selectAllItem(isSelectAll);
  }

  @Override
  int getItemCount() {
    // Counts the presenter's own list, with 0 when the list is null.
    return list == null ? 0 : list.size();
  }
}
