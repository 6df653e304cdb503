package com.velrarex.wallet.business.tabmarket.home;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.bean.RowsBean;
import com.velrarex.wallet.customview.ptr.PtrHTFrameLayout;

import java.util.List;

import rx.Observable;

/**
 * Contract of the single-list market screen (MarketFragmentTwo): the TRC20 tokens, sortable by
 * price or by change.
 */
public interface MarketContract {
  interface View extends BaseView {
    /**
     * The presenter sets the layout manager and adapter on this list in dosome().
     */
    RecyclerView getRcList();

    PtrHTFrameLayout getfPtrLayout();

    RelativeLayout getRlEmptyView();

    RelativeLayout getRlNonetView();

    TextView getTvName();

    /** NO_NET, NO_DATA or NORMAL of MarketFragmentTwo. */
    void noDataOrNoNet(int noDataOrNoNet);

    void showLoading(boolean isLoading);

    void refresh();

    /** The state shown when a load fails. */
    int getType();

    /** The column sorted by: 0 none, 1 price, 2 change. */
    int getSelectType();

    /** The flags of the headers, flipped after each sort. */
    boolean getPrice();

    /**
     * Same rule as getPrice, for the change column.
     */
    boolean getChange();
  }

  interface Model extends BaseModel {
    Observable<MarketOutput> getTRC20();
  }

  abstract class Presenter extends BasePresenter<Model, View> {
    /** Sets up the list and pull-to-refresh, then loads. */
    abstract void dosome();

    abstract void getTRC20();

    /**
     * Stops the running load and, while the view is attached, ends loading and refresh.
     */
    abstract void cancle();

    /**
     * The same list the adapter shows; sorts reorder it in place.
     */
    abstract List<RowsBean> getList20();

    /** false sorts the lowest price first, true the highest. */
    abstract void sortPrice(boolean price);

    /**
     * false sorts the lowest change first, true the highest.
     */
    abstract void sortChange(boolean change);
  }
}
