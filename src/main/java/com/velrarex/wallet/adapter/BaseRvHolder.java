/*
 * A generic view holder that binds one Data item; onBind does nothing unless a subclass overrides
 * it.
 */
package com.velrarex.wallet.adapter;

import android.view.View;

import com.velrarex.tron_base.frame.base.BaseHolder;

public class BaseRvHolder<Data> extends BaseHolder {


    public BaseRvHolder(View view) {
        super(view);
    }


    public void onBind(Data t, boolean b) {

    }
}
