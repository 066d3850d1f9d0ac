/*
 * Holds the resource id constant named view_tree_lifecycle_owner; the class cannot be
 * instantiated.
 */
package androidx.lifecycle.runtime;

public final class R$id {

    public static final int view_tree_lifecycle_owner = 2131363295;

    private R$id() {
    }
}
