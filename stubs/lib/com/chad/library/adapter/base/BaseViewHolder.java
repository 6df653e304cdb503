/*
 * Stands for BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served
 * from Maven Central: a row holder that sets texts and passes child clicks to its adapter's
 * OnItemChildClickListener. Only the members the app calls.
 */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // A viewId missing from the row throws here; the library skips it.
        View view = itemView.findViewById(viewId);
        view.setOnClickListener(v -> {
            if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getAdapterPosition());
            }
        });
        return this;
    }
}
