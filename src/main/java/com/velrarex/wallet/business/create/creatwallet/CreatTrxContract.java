/*
 * Ties the create-wallet screen, its presenter and its model together: the view exposes field text
 * and error toggles, the model saves a wallet, and the presenter's creat drives both.
 * CreatTrxActivity, CreatTrxPresenter and CreatTrxModel fill the three roles.
 */
package com.velrarex.wallet.business.create.creatwallet;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;

public interface CreatTrxContract {

    interface Model extends BaseModel {
        void saveWallet(String name, String password);
    }

    interface View extends BaseView {
        String getName();

        String getPassword();

        String getConfirmPassword();

        void showErrorName(boolean isShow, String text);

        void showPassword(boolean isShow);

        void showConfirmPassword(boolean isShow);
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        /**
         * Nothing is done when the presenter starts; all work happens in creat.
         */
        @Override
        protected void onStart() {

        }

        abstract void creat();
    }
}
