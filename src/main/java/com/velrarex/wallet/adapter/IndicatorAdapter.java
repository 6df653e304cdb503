/*
 * Builds a column of plain views, one per card, each with its size and bottom margin from
 * DensityUtils.dp2px(context, 6). notifyPosition stores the current card and rebinds every dot.
 * Only the dot at that position gets the selected state and the indicator_selected color.
 */
package com.velrarex.wallet.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.utils.DensityUtils;

/** One dot per card beside the card stack; the dot of the current card is marked. */
public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int count;
    /**
     * This starts at 0, so the first dot is marked before any call to notifyPosition.
     */
    private int position;

    public IndicatorAdapter(int count) {
        this.count = count;
    }

    public void notifyPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View dot = new View(parent.getContext());
        int size = DensityUtils.dp2px(parent.getContext(), 6);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        params.bottomMargin = size;
        dot.setLayoutParams(new RecyclerView.LayoutParams(params));
        return new RecyclerView.ViewHolder(dot) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parameter shadows the field: position is the row being bound, while this.position is
        // the current card.
        holder.itemView.setSelected(position == this.position);
        holder.itemView.setBackgroundResource(position == this.position ? R.color.indicator_selected
                : R.color.indicator_normal);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
