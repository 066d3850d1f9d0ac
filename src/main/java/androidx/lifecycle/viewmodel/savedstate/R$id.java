/*
 * Holds the resource id constants named for the view-tree saved-state registry owner and
 * view-model store owner; the class cannot be instantiated.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {

    public static final int view_tree_saved_state_registry_owner = 2131363296;
    public static final int view_tree_view_model_store_owner = 2131363297;

    private R$id() {
    }
}
