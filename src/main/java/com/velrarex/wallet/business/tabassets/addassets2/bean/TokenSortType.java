package com.velrarex.wallet.business.tabassets.addassets2.bean;

/** How the displayed tokens are ordered; the value is the index in the sort popup. */
public enum TokenSortType {
    /**
     * getTypeByValue maps popup indexes back through these numbers, so they must stay unique.
     */
    SORT_BY_NAME(0), SORT_BY_VALUE(1), SORT_BY_USER(2);

    private final int value;

    TokenSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 1 value, 2 user, anything else name. */
    public static TokenSortType getTypeByValue(int index) {
        for (TokenSortType type : values()) {
            if (type.value == index) {
                return type;
            }
        }
        // An index no type has, e.g. -1, gives name order.
        return SORT_BY_NAME;
    }
}
