/*
 * Drives the single-list market screen. dosome binds the adapter and pull-to-refresh and starts
 * the first load. Each load replaces list20 and then sorts or shows it, and done ends both
 * spinners whatever the outcome. dosome must run first, since the load callback and sort use the
 * adapter it creates.
 */
package com.velrarex.wallet.business.tabmarket.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.adapter.market.MarketAdapter;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.bean.RowsBean;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.customview.ptr.PtrDefaultHandler;
import com.velrarex.wallet.customview.ptr.PtrFrameLayout;
import com.velrarex.wallet.customview.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the TRC20 market and keeps it sorted the way the headers say. A reload keeps the sort:
 * the view's flag has already been flipped after the last sort, so the direction is its opposite.
 */
public class MarketPresenter extends MarketContract.Presenter {
  /**
   * The one list the adapter shows. Sorts reorder it in place, and getList20 hands out this same
   * instance.
   */
  private final ArrayList<RowsBean> list20 = new ArrayList<>();
  private MarketAdapter adapter;

  @Override
  protected void onStart() {
  }

  @Override
  void dosome() {
    adapter = new MarketAdapter();
    mView.getRcList().setLayoutManager(new LinearLayoutManager(mView.getIContext()));
    mView.getRcList().setAdapter(adapter);
    mView.getfPtrLayout().setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mView.getRcList(), header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getTRC20();
      }
    });
    getTRC20();
  }

  @Override
  void getTRC20() {
    // Without network no request goes out, but the spinners still stop and the view's failure
    // state is shown.
    if (!TronConfig.hasNet) {
      done();
      mView.noDataOrNoNet(mView.getType());
      return;
    }
    mRxManager.add(mModel.getTRC20()
        .subscribe(new ISubscriber<MarketOutput>(new ICallback<MarketOutput>() {
          @Override
          public void onResponse(String tag, MarketOutput result) {
            done();
            // The list is cleared first so a reload replaces rather than appends. Null rows leave
            // it empty, and the view then shows NO_DATA.
            list20.clear();
            if (result.rows != null) {
              list20.addAll(result.rows);
            }
            // Reapplies the last sort using the opposite of the flipped flag. After a
            // highest-first price sort, getPrice is false, so the reload calls sortPrice(true) and
            // keeps the highest first.
            if (mView.getSelectType() == MarketFragmentTwo.PAGETYPE.TYPE_PRICE.ordinal()) {
              sortPrice(!mView.getPrice());
            } else if (mView.getSelectType() == MarketFragmentTwo.PAGETYPE.TYPE_CHANGE.ordinal()) {
              sortChange(!mView.getChange());
            } else {
              adapter.notify(list20);
            }
            mView.noDataOrNoNet(list20.isEmpty() ? MarketFragmentTwo.NO_DATA : MarketFragmentTwo.NORMAL);
          }

          @Override
          public void onFailure(String tag, String message) {
            done();
            mView.noDataOrNoNet(mView.getType());
          }
        }, "getTRC20")));
  }

  /**
   * Ends both the loading dialog and the pull-to-refresh header, on success, on failure and on the
   * no-network path alike.
   */
  private void done() {
    mView.dismissLoading();
    mView.getfPtrLayout().refreshComplete();
  }

  @Override
  void cancle() {
    mRxManager.cancle();
    // Cancelling can come after the view is gone; then only the requests are dropped.
    if (mView != null) {
      done();
    }
  }

  @Override
  List<RowsBean> getList20() {
    return list20;
  }

  @Override
  void sortPrice(boolean price) {
    sort(Comparator.comparingDouble(row -> row.price), price);
  }

  @Override
  void sortChange(boolean change) {
    sort(Comparator.comparingDouble(row -> row.change), change);
  }

  private void sort(Comparator<RowsBean> lowFirst, boolean highFirst) {
    // Collections.sort is stable, so equal values keep their load order. Prices 0.5, 2, 1 give
    // 0.5, 1, 2 when false and 2, 1, 0.5 when true.
    Collections.sort(list20, highFirst ? lowFirst.reversed() : lowFirst);
    adapter.notify(list20);
  }
}
