/*
 * Defines the abstract contract for a contextual action mode. Subclasses supply the title,
 * subtitle, custom view, menu and lifecycle. The base class keeps only a free tag object and the
 * title-optional flag. ActionModeCallback is how a mode reports its lifecycle to its owner:
 * creation, preparation of the menu, item clicks and destruction.
 */
package app.actionbar;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode {

    private Object tag;
    private boolean titleOptional;

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    public abstract boolean isFloating();

    /**
     * Returns only the base flag; subclasses that override the setter also pass the value on to
     * their views.
     */
    public boolean isTitleOptional() {

        return titleOptional;
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Holds any caller object for the caller's own use; the mode never reads it.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public interface ActionModeCallback {
        public boolean onCreateActionMode(ActionMode mode, Menu menu);

        public boolean onPrepareActionMode(ActionMode mode, Menu menu);

        public boolean onActionItemClicked(ActionMode mode, MenuItem item);

        public void onDestroyActionMode(ActionMode mode);
    }

}
