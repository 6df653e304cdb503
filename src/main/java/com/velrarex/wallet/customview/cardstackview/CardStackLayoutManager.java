/*
 * Turns RecyclerView vertical scroll deltas into a drag of the top card and settles that drag when
 * scrolling goes idle. scrollVerticallyBy accumulates the drag in offset and reports it to the
 * listener. onScrollStateChanged decides from offset whether topPosition advances, clears offset
 * and requests a layout. onLayoutChildren then rebuilds the stack from topPosition and announces a
 * new top card once. topPosition, offset and appeared are the state these three methods share.
 */
package com.velrarex.wallet.customview.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out the top card and up to visibleCount - 1 cards behind it, each shifted by the
 * translation interval. Dragging moves the top card; a drag past a quarter of the height swipes
 * it off and the next card comes on top (onCardSwiped, then onCardAppeared), a shorter one puts
 * it back (onCardCanceled).
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private boolean canScrollVertical = true;
    private int visibleCount = 3;
    private float translationInterval;
    private List<Direction> directions = Direction.VERTICAL;
    /**
     * Adapter position of the card on top; swipes raise it by one, and scrollToPosition sets it
     * directly.
     */
    private int topPosition;
    /**
     * Last position reported through onCardAppeared; starting at -1 makes the first non-empty
     * layout report.
     */
    private int appeared = -1;
    /**
     * Pending vertical drag of the top card in pixels, negative upward; zero whenever no drag is
     * pending.
     */
    private float offset;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout starts over: all views go to scrap and the window is rebuilt from
        // topPosition, so an empty adapter leaves no cards at all.
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            return;
        }
        // Clamps after items were removed or after scrollToPosition went past the end, so the top
        // card is always a real position.
        topPosition = Math.min(topPosition, state.getItemCount() - 1);
        // Deepest card laid out: with topPosition 2, visibleCount 3 and 10 items it is min(5, 10)
        // - 1 = 4; with topPosition 8 it is min(11, 10) - 1 = 9, so only two cards show.
        int last = Math.min(topPosition + visibleCount, state.getItemCount()) - 1;
        // Back cards first, so the top card is drawn over them and found first under a touch.
        for (int position = last; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecoratedWithMargins(card, left, top, left + getDecoratedMeasuredWidth(card),
                    top + getDecoratedMeasuredHeight(card));
            // With BottomAndRight a card n places behind the top is pushed right and down by n
            // intervals; with None every card sits exactly under the top one.
            float shift = stackFrom == StackFrom.BottomAndRight ? (position - topPosition) * translationInterval : 0;
            card.setTranslationX(shift);
            // The top card keeps the pending drag, so a relayout in mid-drag does not snap it
            // back.
            card.setTranslationY(position == topPosition ? offset : shift);
        }
        // Fires only when topPosition differs from the last report, so repeated layouts of the
        // same stack stay silent.
        if (appeared != topPosition) {
            appeared = topPosition;
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // Cards are swiped off vertically only (Direction has no horizontal ways).
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && (directions.contains(Direction.Top) || directions.contains(Direction.Bottom));
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive dy drives offset negative, which is read as a drag toward Top.
        offset -= dy;
        View top = findViewByPosition(topPosition);
        if (top != null) {
            top.setTranslationY(offset);
        }
        // The ratio is drag distance over the manager's height, capped at 1: offset -200 with
        // height 800 gives 0.25; Math.max avoids dividing by a zero height.
        listener.onCardDragging(offset < 0 ? Direction.Top : Direction.Bottom,
                Math.min(1f, Math.abs(offset) / Math.max(1, getHeight())));
        // Reporting all of dy as consumed means RecyclerView never finds an edge that stops the
        // drag.
        return dy;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only the end of a gesture that left a pending drag is settled.
        if (state != RecyclerView.SCROLL_STATE_IDLE || offset == 0) {
            return;
        }
        Direction direction = offset < 0 ? Direction.Top : Direction.Bottom;
        // With height 800 the threshold is 200 px: offset -250 swipes Top if Top is allowed; the
        // last card never swipes off because no card would follow it.
        boolean swiped = Math.abs(offset) > getHeight() / 4f && directions.contains(direction)
                && topPosition + 1 < getItemCount();
        // Cleared before the callbacks and requestLayout, so the next layout puts every card back
        // at rest.
        offset = 0;
        if (swiped) {
            // Fired while topPosition still names the outgoing card.
            listener.onCardDisappeared(findViewByPosition(topPosition), topPosition);
            topPosition++;
            listener.onCardSwiped(direction);
        } else {
            listener.onCardCanceled();
        }
        requestLayout();
    }

    @Override
    public void scrollToPosition(int position) {
        // A position past the end is clamped to the last item by the next layout.
        topPosition = position;
        offset = 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Jumps at once; no animation is run.
        scrollToPosition(position);
    }
}
