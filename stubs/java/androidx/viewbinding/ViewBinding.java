// Stand-in for androidx.viewbinding.ViewBinding: the real artifact is not served by any registry here;
// this plain version declares the one member the project's generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

/** A binding class: holds the views of one inflated layout. */
public interface ViewBinding {
    /** The outermost view of the bound layout. */
    View getRoot();
}
