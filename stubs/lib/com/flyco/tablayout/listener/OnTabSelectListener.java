package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout (not served): tab taps. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
