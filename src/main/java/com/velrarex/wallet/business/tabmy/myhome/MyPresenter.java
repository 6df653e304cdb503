/*
 * Presenter for MyContract; its onStart hook performs no work.
 */
package com.velrarex.wallet.business.tabmy.myhome;

public class MyPresenter extends MyContract.Presenter {

    @Override
    protected void onStart() {


    }



}
