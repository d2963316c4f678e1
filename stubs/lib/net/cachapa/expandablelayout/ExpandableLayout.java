/*
 * Stand-in for the ExpandableLayout library (net.cachapa.expandablelayout), which no registry here
 * serves. It carries only what the app names: the view type and its listener with the
 * one-argument onExpansionUpdate that HomeActivity implements. It does not animate anything.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
