/*
 * Contract for the feedback screen: the model sends a feedback request as an Observable of Result,
 * the view exposes button enabling, and the presenter validates and submits through commit.
 */
package com.velrarex.wallet.business.tabmy.myhome.home;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.Result;

import io.reactivex.Observable;

public interface ToMeContract {

    interface Model extends BaseModel {

        Observable<Result> feedback(String title, String innerTitle, String type, String email);

    }


    interface View extends BaseView {
        void setButtonEnable(boolean enable);

    }


    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void commit(String email, String title, String innerTitle);
    }
}
