/*
 * Exposes one dimension resource ID, the auth text size, as a constant.
 */
package app.resources;

public final class DimenIds {
    public static final int resourceId = R.dimen.auth_text_size;
}
