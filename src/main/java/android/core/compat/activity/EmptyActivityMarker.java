/*
 * Declares an empty final class that holds no state or behaviour.
 */
package android.core.compat.activity;

public final class EmptyActivityMarker {
}
