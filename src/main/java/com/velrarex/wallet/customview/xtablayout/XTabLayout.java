/*
 * Keeps the tabs in a list that matches the order of their TextViews in this horizontal
 * LinearLayout, and tracks one selected tab. A tap and a page change both go through select, which
 * reports a change or a repeat to the single listener. mark only moves the selected reference and
 * updates the views' state and colour, and is used where a selection is shown without a callback.
 */
package com.velrarex.wallet.customview.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of text tabs taken from a ViewPager's page titles and kept in step with it, or added one
 * by one (newTab, addTab): a tap selects the tab and tells the listener; paging selects the tab too.
 */
public class XTabLayout extends LinearLayout {
    /**
     * Same order as the child views; each tab's position is its index in this list.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * Null until a first tab is selected or marked.
     */
    private Tab selected;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, new TextView(getContext()));
            tab.view.setText(adapter.getPageTitle(i));
            tab.view.setGravity(Gravity.CENTER);
            // Padding is 24 raw pixels on each side, not dp.
            tab.view.setPadding(24, 0, 24, 0);
            tab.view.setOnClickListener(v -> select(tab));
            addView(tab.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against a page index beyond the tabs built from the adapter at setup.
                if (position < tabs.size()) {
                    select(tabs.get(position));
                }
            }
        });
        if (count > 0) {
            // mark rather than select, so the pager's current tab is shown without a listener
            // call.
            mark(tabs.get(viewPager.getCurrentItem()));
        }
    }

    /** A tab for addTab. */
    public Tab newTab() {
        // Stays -1 until addTab gives it an index.
        Tab tab = new Tab(-1, new TextView(getContext()));
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setPadding(24, 0, 24, 0);
        tab.view.setOnClickListener(v -> select(tab));
        return tab;
    }

    /** Adds the tab at the end; the first one added is selected. */
    public void addTab(Tab tab) {
        // The list size before adding becomes the position: the third tab added gets 2.
        tab.position = tabs.size();
        addView(tab.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabs.add(tab);
        if (selected == null) {
            select(tab);
        } else {
            // Re-marking gives the new tab the unselected state and colour.
            mark(selected);
        }
    }

    /** The strip has one listener: this one replaces any before. */
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(Tab tab) {
        // Touching the selected tab again reports a reselect and changes nothing.
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        // The new selection is in place before any callback; onTabUnselected for the old tab comes
        // before onTabSelected.
        mark(tab);
        if (listener != null) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    private void mark(Tab tab) {
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
            // Only the selected tab is black, all others gray.
            t.view.setTextColor(t == tab ? Color.BLACK : Color.GRAY);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        /**
         * Set by addTab for tabs from newTab; -1 before that.
         */
        private int position;
        final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public Tab setText(int resId) {
            view.setText(resId);
            return this;
        }
    }
}
