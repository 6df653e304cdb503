package com.velrarex.wallet.adapter.user;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.adapter.RecyclerItemClickListener;

/**
 * Taps on a wallet card: a tap on a clickable view inside the card goes to onInnerViewClicked,
 * any other tap on the card to the item listener.
 */
public abstract class WalletManagerItemClickListener extends RecyclerItemClickListener {

    public WalletManagerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        super(context, recyclerView, listener);
    }

    public abstract void onInnerViewClicked(View childView, int pos);

    @Override
    protected void onItemTapped(RecyclerView view, View child, MotionEvent e) {
        // Puts the tap point into the card's own coordinates by subtracting the card's position
        // and translation.
        View inner = clickableUnder(child, e.getX() - child.getLeft() - child.getTranslationX(),
        e.getY() - child.getTop() - child.getTranslationY());
        // A tap on the card itself, even if the card is clickable, goes to the item listener.
        if (inner != null && inner != child) {
            onInnerViewClicked(inner, view.getChildAdapterPosition(child));
        } else {
            super.onItemTapped(view, child, e);
        }
    }

    /** The innermost shown clickable view at the point (in the view's own coordinates). */
    private static View clickableUnder(View view, float x, float y) {
        // Views that are not VISIBLE, and points outside a view's bounds, never match.
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is checked first, since it is drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View found = clickableUnder(child, x - child.getLeft() - child.getTranslationX(), y - child.getTop() - child.getTranslationY());
                if (found != null) {
                    return found;
                }
            }
        }
        // A hit on a view with no clickable descendant counts only if that view is itself
        // clickable.
        return view.isClickable() ? view : null;
    }
}
