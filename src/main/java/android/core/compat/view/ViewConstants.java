/*
 * Declares a final class with no fields or methods, so it holds no state.
 */
package android.core.compat.view;

public final class ViewConstants {
}
