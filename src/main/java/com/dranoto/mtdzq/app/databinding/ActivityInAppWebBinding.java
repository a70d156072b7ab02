/*
 * Binds the activity_in_app_web layout, whose root is a LinearLayout, to typed fields for its
 * three required children: btnInAppWebBack, tvInAppWebTitle and the WebView webInApp. The inflate
 * overloads build the tree and pass it to bind, which fails with a NullPointerException naming the
 * first child id it cannot find.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ActivityInAppWebBinding implements ViewBinding {
    /**
     * The root is a LinearLayout; getRoot returns it with that type and bind casts to it.
     */
    private final LinearLayout rootView;
    public final ImageView btnInAppWebBack;
    public final TextView tvInAppWebTitle;
    public final WebView webInApp;

    private ActivityInAppWebBinding(
            LinearLayout rootView,
            ImageView btnInAppWebBack,
            TextView tvInAppWebTitle,
            WebView webInApp) {
        this.rootView = rootView;
        this.btnInAppWebBack = btnInAppWebBack;
        this.tvInAppWebTitle = tvInAppWebTitle;
        this.webInApp = webInApp;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityInAppWebBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityInAppWebBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached; attachment happens only through addView, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_in_app_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityInAppWebBinding bind(View rootView) {
        int id;
        // A null lookup breaks out with id set to that view's id, skipping construction and
        // reaching the error path below.
        missingId: {
            id = R.id.btnInAppWebBack;
            ImageView btnInAppWebBack = ViewBindings.findChildViewById(rootView, id);
            if (btnInAppWebBack == null) {
                break missingId;
            }

            id = R.id.tvInAppWebTitle;
            TextView tvInAppWebTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInAppWebTitle == null) {
                break missingId;
            }

            id = R.id.webInApp;
            WebView webInApp = ViewBindings.findChildViewById(rootView, id);
            if (webInApp == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new ActivityInAppWebBinding(
                    (LinearLayout) rootView,
                    btnInAppWebBack,
                    tvInAppWebTitle,
                    webInApp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
