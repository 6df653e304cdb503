/*
 * Feeds each touch that lands on a row into a GestureDetector. When the detector reports a tap's
 * up event, the tap goes to onItemTapped and the touch is intercepted. A long press is matched to
 * the row under the press point and sent to onLongItemClick. Subclasses override onItemTapped to
 * send taps elsewhere.
 */
package com.velrarex.wallet.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
  private final OnItemClickListener listener;
  private final GestureDetector gestureDetector;

  public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
    this.listener = listener;
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector's onTouchEvent report the tap's up event as handled,
        // which is what onInterceptTouchEvent tests.
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
          // The position can be RecyclerView.NO_POSITION when the row is no longer bound to
          // adapter data.
          listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
      }
    });
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    View child = view.findChildViewUnder(e.getX(), e.getY());
    // Touches outside every row never reach the detector. Returning true claims the event for this
    // listener instead of the row's own views.
    if (child != null && gestureDetector.onTouchEvent(e)) {
      onItemTapped(view, child, e);
      return true;
    }
    return false;
  }

  /** A tap on a row. */
  protected void onItemTapped(RecyclerView view, View child, MotionEvent e) {
    listener.onItemClick(child, view.getChildAdapterPosition(child));
  }

  @Override
  public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onLongItemClick(View view, int position);
  }
}
