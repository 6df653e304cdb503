package com.velrarex.tron_base.frame.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/** A RecyclerView row whose @BindView fields are bound to its item view. */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
        // Binds in the constructor, once per row view rather than per bind.
        ButterKnife.bind(this, itemView);
    }
}
