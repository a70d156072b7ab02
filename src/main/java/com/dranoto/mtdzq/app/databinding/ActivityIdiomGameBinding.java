/*
 * Binds the activity_idiom_game layout: after inflation, bind locates eleven required child views
 * beneath a FrameLayout root and stores them in public final fields. Both inflate overloads end in
 * bind, and bind can also be called directly on a tree the caller already inflated. Lookups run in
 * field order and stop at the first absent id, which is reported through a NullPointerException
 * carrying its resource name, so a returned binding never has a null field.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ActivityIdiomGameBinding implements ViewBinding {
    /**
     * Private root; callers get it from getRoot, typed as FrameLayout.
     */
    private final FrameLayout rootView;
    public final ImageView btnIdiomBack;
    public final ImageView btnIdiomRule;
    public final LinearLayout layoutIdiomAnswer;
    /**
     * Typed as GridLayout, so the layout must declare this id on a GridLayout element for the
     * assignment in bind to succeed.
     */
    public final GridLayout layoutIdiomGrid;
    public final RelativeLayout layoutIdiomTitle;
    /**
     * The four answer text views are separate required fields; bind checks each one on its own, so
     * missing any one of them fails the whole bind.
     */
    public final TextView tvIdiomAnswer1;
    public final TextView tvIdiomAnswer2;
    public final TextView tvIdiomAnswer3;
    public final TextView tvIdiomAnswer4;
    public final TextView tvIdiomCountdown;
    public final TextView tvIdiomQuestion;

    /**
     * Private constructor; bind is the only path that creates a binding, and it does so after all
     * eleven lookups succeed.
     */
    private ActivityIdiomGameBinding(
            FrameLayout rootView,
            ImageView btnIdiomBack,
            ImageView btnIdiomRule,
            LinearLayout layoutIdiomAnswer,
            GridLayout layoutIdiomGrid,
            RelativeLayout layoutIdiomTitle,
            TextView tvIdiomAnswer1,
            TextView tvIdiomAnswer2,
            TextView tvIdiomAnswer3,
            TextView tvIdiomAnswer4,
            TextView tvIdiomCountdown,
            TextView tvIdiomQuestion) {
        this.rootView = rootView;
        this.btnIdiomBack = btnIdiomBack;
        this.btnIdiomRule = btnIdiomRule;
        this.layoutIdiomAnswer = layoutIdiomAnswer;
        this.layoutIdiomGrid = layoutIdiomGrid;
        this.layoutIdiomTitle = layoutIdiomTitle;
        this.tvIdiomAnswer1 = tvIdiomAnswer1;
        this.tvIdiomAnswer2 = tvIdiomAnswer2;
        this.tvIdiomAnswer3 = tvIdiomAnswer3;
        this.tvIdiomAnswer4 = tvIdiomAnswer4;
        this.tvIdiomCountdown = tvIdiomCountdown;
        this.tvIdiomQuestion = tvIdiomQuestion;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityIdiomGameBinding inflate(LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the tree is created detached and the
        // caller must add the root itself.
        return inflate(inflater, null, false);
    }

    public static ActivityIdiomGameBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView separately keeps the root
        // available for bind in both cases; with attachToParent true the parent must not be null.
        View root = inflater.inflate(R.layout.activity_idiom_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityIdiomGameBinding bind(View rootView) {
        int id;
        // Every lookup writes id first and breaks out of this block when the search returns null,
        // so code after the block sees the id of the missing view, for example
        // R.id.tvIdiomCountdown if that is the first one absent.
        missingId: {
            id = R.id.btnIdiomBack;
            ImageView btnIdiomBack = ViewBindings.findChildViewById(rootView, id);
            if (btnIdiomBack == null) {
                break missingId;
            }

            id = R.id.btnIdiomRule;
            ImageView btnIdiomRule = ViewBindings.findChildViewById(rootView, id);
            if (btnIdiomRule == null) {
                break missingId;
            }

            id = R.id.layoutIdiomAnswer;
            LinearLayout layoutIdiomAnswer = ViewBindings.findChildViewById(rootView, id);
            if (layoutIdiomAnswer == null) {
                break missingId;
            }

            id = R.id.layoutIdiomGrid;
            GridLayout layoutIdiomGrid = ViewBindings.findChildViewById(rootView, id);
            if (layoutIdiomGrid == null) {
                break missingId;
            }

            id = R.id.layoutIdiomTitle;
            RelativeLayout layoutIdiomTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutIdiomTitle == null) {
                break missingId;
            }

            id = R.id.tvIdiomAnswer1;
            TextView tvIdiomAnswer1 = ViewBindings.findChildViewById(rootView, id);
            if (tvIdiomAnswer1 == null) {
                break missingId;
            }

            id = R.id.tvIdiomAnswer2;
            TextView tvIdiomAnswer2 = ViewBindings.findChildViewById(rootView, id);
            if (tvIdiomAnswer2 == null) {
                break missingId;
            }

            id = R.id.tvIdiomAnswer3;
            TextView tvIdiomAnswer3 = ViewBindings.findChildViewById(rootView, id);
            if (tvIdiomAnswer3 == null) {
                break missingId;
            }

            id = R.id.tvIdiomAnswer4;
            TextView tvIdiomAnswer4 = ViewBindings.findChildViewById(rootView, id);
            if (tvIdiomAnswer4 == null) {
                break missingId;
            }

            id = R.id.tvIdiomCountdown;
            TextView tvIdiomCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvIdiomCountdown == null) {
                break missingId;
            }

            id = R.id.tvIdiomQuestion;
            TextView tvIdiomQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvIdiomQuestion == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the root cast throws
            // ClassCastException if the top element is not a FrameLayout.
            return new ActivityIdiomGameBinding(
                    (FrameLayout) rootView,
                    btnIdiomBack,
                    btnIdiomRule,
                    layoutIdiomAnswer,
                    layoutIdiomGrid,
                    layoutIdiomTitle,
                    tvIdiomAnswer1,
                    tvIdiomAnswer2,
                    tvIdiomAnswer3,
                    tvIdiomAnswer4,
                    tvIdiomCountdown,
                    tvIdiomQuestion);
        }
        // getResourceName gives a readable name for the failing id, so the error message names the
        // missing view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
