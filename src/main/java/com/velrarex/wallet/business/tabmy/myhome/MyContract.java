/*
 * Empty contract that pairs a model and a view with the shared base presenter, declaring no
 * screen-specific operations.
 */
package com.velrarex.wallet.business.tabmy.myhome;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;

public interface MyContract {

    interface Model extends BaseModel {
    }


    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<Model, View> {
    }
}
