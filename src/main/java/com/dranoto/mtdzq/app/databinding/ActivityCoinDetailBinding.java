/*
 * Holds typed references to the seven required children of the activity_coin_detail layout under a
 * FrameLayout root. Inflation goes through the three-argument inflate, which always inflates
 * without attaching, optionally adds the root to the given parent, and passes it to bind. bind
 * resolves the children in declaration order and either returns a fully populated holder or throws
 * a NullPointerException naming the first id it could not find.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ActivityCoinDetailBinding implements ViewBinding {
    /**
     * Root of the inflated tree; getRoot returns it typed as FrameLayout.
     */
    private final FrameLayout rootView;
    public final ImageView btnDetailBack;
    public final ImageView imgDetailBottomIndicator;
    public final LinearLayout layoutDetailList;
    public final RelativeLayout layoutDetailTabs;
    public final ScrollView scrollDetailContent;
    public final TextView tabCoin;
    public final TextView tabRedPacket;

    /**
     * Only bind calls this, after confirming that each of the seven views exists.
     */
    private ActivityCoinDetailBinding(
            FrameLayout rootView,
            ImageView btnDetailBack,
            ImageView imgDetailBottomIndicator,
            LinearLayout layoutDetailList,
            RelativeLayout layoutDetailTabs,
            ScrollView scrollDetailContent,
            TextView tabCoin,
            TextView tabRedPacket) {
        this.rootView = rootView;
        this.btnDetailBack = btnDetailBack;
        this.imgDetailBottomIndicator = imgDetailBottomIndicator;
        this.layoutDetailList = layoutDetailList;
        this.layoutDetailTabs = layoutDetailTabs;
        this.scrollDetailContent = scrollDetailContent;
        this.tabCoin = tabCoin;
        this.tabRedPacket = tabRedPacket;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityCoinDetailBinding inflate(LayoutInflater inflater) {
        // Shortcut for inflating a detached tree with no parent.
        return inflate(inflater, null, false);
    }

    public static ActivityCoinDetailBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true; a true attachToParent with
        // a null parent fails at parent.addView.
        View root = inflater.inflate(R.layout.activity_coin_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCoinDetailBinding bind(View rootView) {
        int id;
        // A break from this labeled block skips the constructor and falls through to the error
        // path with id still holding the id that was not found; for example, if tabCoin is absent,
        // id equals R.id.tabCoin and tabRedPacket is never looked up.
        missingId: {
            id = R.id.btnDetailBack;
            ImageView btnDetailBack = ViewBindings.findChildViewById(rootView, id);
            if (btnDetailBack == null) {
                break missingId;
            }

            id = R.id.imgDetailBottomIndicator;
            ImageView imgDetailBottomIndicator = ViewBindings.findChildViewById(rootView, id);
            if (imgDetailBottomIndicator == null) {
                break missingId;
            }

            id = R.id.layoutDetailList;
            LinearLayout layoutDetailList = ViewBindings.findChildViewById(rootView, id);
            if (layoutDetailList == null) {
                break missingId;
            }

            id = R.id.layoutDetailTabs;
            RelativeLayout layoutDetailTabs = ViewBindings.findChildViewById(rootView, id);
            if (layoutDetailTabs == null) {
                break missingId;
            }

            id = R.id.scrollDetailContent;
            ScrollView scrollDetailContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollDetailContent == null) {
                break missingId;
            }

            id = R.id.tabCoin;
            TextView tabCoin = ViewBindings.findChildViewById(rootView, id);
            if (tabCoin == null) {
                break missingId;
            }

            id = R.id.tabRedPacket;
            TextView tabRedPacket = ViewBindings.findChildViewById(rootView, id);
            if (tabRedPacket == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a FrameLayout; otherwise it throws
            // ClassCastException instead of the missing-view error.
            return new ActivityCoinDetailBinding(
                    (FrameLayout) rootView,
                    btnDetailBack,
                    imgDetailBottomIndicator,
                    layoutDetailList,
                    layoutDetailTabs,
                    scrollDetailContent,
                    tabCoin,
                    tabRedPacket);
        }
        // Converts the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
