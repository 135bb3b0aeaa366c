/*
 * Exposes the mobile-number hint string resource ID as a constant.
 */
package app.resources;

public final class StringIds {
    public static final int resourceId = R.string.mobile_number_hint;
}
