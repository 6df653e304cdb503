package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout (not served): a tab's title and icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
