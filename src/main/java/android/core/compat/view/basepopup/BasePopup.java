/*
 * Declares two methods an implementer supplies, each returning a View.
 */
package android.core.compat.view.basepopup;

import android.view.View;

public interface BasePopup{
        View onCreatePopupView();
        View initAnimaView();
}
