/*
 * Static pass-throughs that read and set whether an AbsListView's selected-child-view flag is
 * enabled, forwarding straight to the list view.
 */
package unnamed;

import android.widget.AbsListView;

public abstract class SelectedChildViewHelper {
    public static boolean isChildSelectionEnabled(AbsListView absListView) {
        return absListView.isSelectedChildViewEnabled();
    }

    public static void setChildSelectionEnabled(AbsListView absListView, boolean enabled) {
        absListView.setSelectedChildViewEnabled(enabled);
    }
}
