/*
 * Declares the MVP contract for the history screen. The view exposes its list widgets and the
 * delete-bar updates. The model fetches history one page at a time and deletes entries by id. The
 * presenter declares the operations the activity calls.
 */
package com.velrarex.wallet.business.tabdapp.dapphistory;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.dapp.DappHistoryBean;
import com.velrarex.wallet.bean.dapp.DeletHistoryResponse;
import com.velrarex.wallet.customview.ptr.PtrFrameLayout;

import java.util.List;

import rx.Observable;

public interface DappHistoryContract {
  interface View extends BaseView {
      RecyclerView getRcList();
      PtrFrameLayout getRcFrame();
      void updateDeleteView(int sum);

      void reFreshBottom(boolean flag);

      void showRightView(boolean show);
      void refreshedData();
  }


  interface Model extends BaseModel {
    /**
     * The presenter passes 1-based page numbers with a page size of 20.
     */
    Observable<DappHistoryBean> getDappHistory(String address, int Page, int pageSize);

    /**
     * The model joins the ids into one comma-separated string before sending them.
     */
    Observable<DeletHistoryResponse> deletDappHistory(String address,List<String> dapp_ids);
  }


  abstract class Presenter extends BasePresenter<Model, View> {
    abstract void init();
    abstract void getData( String address);

    abstract void deleteData();

    abstract void changeShowState(boolean showState);

    abstract void selectItem(int position);

    abstract void selectAllItem(boolean isSelectAll);


    /**
     * The view compares the selection count with this value to detect that every item is selected.
     */
    abstract int getItemCount();

  }
}
