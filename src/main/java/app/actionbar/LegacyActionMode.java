/*
 * Declares a deprecated two-method action mode interface for invalidating and finishing.
 */
package app.actionbar;

@Deprecated
public interface LegacyActionMode {

    public void invalidate();

    public void finish();
}
