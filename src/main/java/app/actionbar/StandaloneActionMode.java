/*
 * Implements an action mode drawn into a given ActionBarContextView. Title, subtitle and custom
 * view setters write straight to that view, and the getters read back from it. A MenuBuilder whose
 * callback is this object sends item selections and mode changes to the owner's
 * ActionModeCallback. The mode itself calls only the prepare, item-clicked and destroy callbacks.
 */
package app.actionbar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {
    private Context context;
    private ActionBarContextView contextView;
    private ActionModeCallback callback;
    private MenuBuilder menu;

    private WeakReference<View> customViewRef;
    private boolean finished;

    /**
     * Holds the isFloating constructor argument and is returned by isFloating.
     */
    private boolean titleOptional2;

    public StandaloneActionMode(Context context, ActionBarContextView contextView, ActionModeCallback callback, boolean isFloating) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        // The menu is built on the context view's Context, so it uses that view's theme rather
        // than the Context passed in.
        this.menu = new MenuBuilder(contextView.getContext()).setDefaultShowAsAction(1);
        this.menu.setCallback(this);
        this.titleOptional2 = isFloating;
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        // Only a weak reference is kept, so getCustomView can return null once the view is no
        // longer reachable elsewhere, even without a reset.
        customViewRef = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public void invalidate() {
        // Re-runs the owner's prepare callback on the same menu instance so that it can change
        // items in place.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public void finish() {
        // Makes finish idempotent: onDestroyActionMode fires at most once per mode, even if finish
        // is called again.
        if (finished) {
            return;
        }
        finished = true;
        contextView.sendAccessibilityEvent(32);
        callback.onDestroyActionMode(this);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Each call creates a new inflater tied to the context view's Context.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder builder, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder builder) {
        // After a menu mode change, the menu is prepared again before the overflow menu is opened,
        // so the overflow shows the refreshed items.
        invalidate();
        contextView.showOverflowMenu();
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // Stores the flag in the base class and also applies it to the context view, so
        // isTitleOptional and the view stay in step.
        super.setTitleOptional(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isFloating() {
        return titleOptional2;
    }

}
