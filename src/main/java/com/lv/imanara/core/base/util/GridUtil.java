package com.lv.imanara.core.base.util;

/**
 * Lays a stamp card's stamps out in a grid of at most five columns that they fill exactly.
 */
public class GridUtil {

    private static final int MAX_COLUMNS = 5;

    private GridUtil() {
    }

    /**
     * The widest full grid for that many stamps, or null when none fits (the card then shows a
     * progress bar).
     */
    public static GridPattern getGridPattern(int stampCount) {
        if (stampCount <= 0) {
            return null;
        }
        if (stampCount <= MAX_COLUMNS) {
            return new GridPattern(1, stampCount);
        }
        for (int cols = MAX_COLUMNS; cols >= 2; cols--) {
            if (stampCount % cols == 0) {
                return new GridPattern(stampCount / cols, cols);
            }
        }
        return null;
    }
}
