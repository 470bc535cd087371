package com.main.drinsta.utils.pull_to_refresh;

/**
 * Where a list is pulled to refresh it: at its top, or past its bottom for more.
 */
public enum SwipyRefreshLayoutDirection {
    /**
     * TOP is the default direction of SwipyRefreshLayout.
     */
    TOP,
    BOTTOM
}
