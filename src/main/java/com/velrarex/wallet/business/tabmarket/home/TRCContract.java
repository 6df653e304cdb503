package com.velrarex.wallet.business.tabmarket.home;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.bean.RowsBean;

import java.util.List;

import rx.Observable;

/**
 * Contract of one market tab (TRCFragment): type 1 lists the TRC10 tokens, type 2 the TRC20 ones.
 */
public interface TRCContract {
  interface View extends BaseView {
    /** A list of the given type arrived; the tab shows it if it is its own type. */
    void showList(int type, List<RowsBean> list);
  }

  interface Model extends BaseModel {
    /**
     * The type goes to the server as given; TRCPresenter passes only 1 or 2.
     */
    Observable<MarketOutput> getMarketTokens(int type);
  }

  abstract class Presenter extends BasePresenter<Model, View> {
    public abstract void getTRC10List();

    public abstract void getTRC20();

    /** Stops the running loads. */
    public abstract void cancle();
  }
}
