/*
 * Holds fixed index constants and attribute ID arrays for reading styled attributes. The indices 0
 * to 3 line up with the four entries of styleableAttrsExtra.
 */
package app.resources;

public final class StyleableAttrs {
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 2;
    public static final int fourthIndex = 3;
    public static final int defaultIndex = 0;

    /**
     * Single-entry array, so only index 0 (firstIndex or defaultIndex) is in range for it.
     */
    public static final int[] styleableAttrs = new int[]{
            R.attr.colorPrimary
    };

    public static final int[] styleableAttrsExtra = new int[]{
            R.attr.spanCount,
            R.attr.viewType,
            R.attr.appReview,
            R.attr.textAllCaps
    };
}
